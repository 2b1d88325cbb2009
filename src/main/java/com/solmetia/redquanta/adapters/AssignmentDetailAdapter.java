/*
 * The constructor flattens the response once into the parallel titles and bodies lists. Positions
 * 0 to n-1 index those lists, and position n is the footer. The footer binds the terms link and
 * the Apply button. apply posts the shop id and then opens general training or shows a success
 * dialog.
 */
package com.solmetia.redquanta.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.ActivityWebView;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.activities.GeneralTrainingActivity;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.models.AssignmentDetailResponse;
import com.solmetia.redquanta.models.GeneralTrainingResponse;
import com.solmetia.redquanta.models.InstructionsFieldsArray;
import com.solmetia.redquanta.models.More;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "details" tab of an assignment: one row_assignment_detail row (title + text) per section,
 * in the order description, instructions, each instructions field, each "more" item, terms, and
 * then one footer_assignment_detail row with the terms-page link and the Apply button. Sections
 * whose text is empty are left out.
 */
public class AssignmentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types for section rows and the single footer, as chosen by getItemViewType.
     */
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_FOOTER = 1;

    /**
     * titles and bodies are parallel, with one index per section; addSection adds to both or to
     * neither, so their sizes always match.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    /**
     * Kept for the footer's terms page, the self-assign flag and the shop id used by apply.
     */
    private AssignmentDetailResponse assignmentDetailResponse;
    BaseActivity context;

    public AssignmentDetailAdapter(AssignmentDetailResponse assignmentDetailResponse, BaseActivity context) {
        this.assignmentDetailResponse = assignmentDetailResponse;
        this.context = context;

        // The long description, or the short one when there is no long one.
        String description = assignmentDetailResponse.getLongDesc();
        // Whitespace counts as empty here, so a long description of "  " falls back to the short
        // one.
        if (isEmpty(description)) {
            description = assignmentDetailResponse.getSmallDesc();
        }
        addSection(context.getString(R.string.assignment_description), description);
        addSection(context.getString(R.string.instructions), assignmentDetailResponse.getInstructions());
        // Null arrays from the reply are skipped; their fields add rows in reply order.
        if (assignmentDetailResponse.getInstructionsFieldsArray() != null) {
            for (InstructionsFieldsArray field : assignmentDetailResponse.getInstructionsFieldsArray()) {
                addSection(field.getTitle(), field.getDescription());
            }
        }
        if (assignmentDetailResponse.getMore() != null) {
            for (More more : assignmentDetailResponse.getMore()) {
                addSection(more.getTitle(), more.getDescription());
            }
        }
        addSection(context.getString(R.string.assignment_terms), assignmentDetailResponse.getTermsConditions());
    }

    /**
     * Only the body decides: a section with a blank body is dropped even when it has a title.
     */
    private void addSection(String title, String body) {
        if (isEmpty(body)) {
            return;
        }
        titles.add(title);
        bodies.add(body);
    }

    private static boolean isEmpty(String text) {
        // trim makes text of only spaces or newlines count as empty.
        return text == null || text.trim().length() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last section, matching the +1 in getItemCount.
        return position == titles.size() ? VIEW_FOOTER : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_assignment_detail, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_assignment_detail, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) vh;
            // Only positions below titles.size() get an item holder, so these indexes are always
            // in range.
            RQUtil.setText(titles.get(position), holder.tv_title, context);
            RQUtil.setText(bodies.get(position), holder.tv_description, context);
        } else {
            FooterViewHolder holder = (FooterViewHolder) vh;
            // final so the click listener can capture it.
            final String termsPage = assignmentDetailResponse.getTermsConditionsPage();
            // Visibility is set in both branches because a recycled footer holder may keep the
            // state from an earlier bind.
            if (isEmpty(termsPage)) {
                holder.tv_terms_page.setVisibility(View.GONE);
            } else {
                holder.tv_terms_page.setVisibility(View.VISIBLE);
                holder.tv_terms_page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActivityWebView.class);
                        intent.putExtra("url", termsPage);
                        intent.putExtra("title", context.getString(R.string.assignment_terms));
                        context.startActivity(intent);
                    }
                });
            }

            // Self-assigned shops are taken at once; the others are applied for.
            if (Boolean.TRUE.equals(assignmentDetailResponse.getIsSelfAssigned())) {
                // getIsSelfAssigned is a Boolean; TRUE.equals treats null like false, so the
                // button shows "apply now".
                holder.btn_apply.setText(context.getString(R.string.txt_self_assign_tag));
            } else {
                holder.btn_apply.setText(context.getString(R.string.txt_apply_now));
            }
            // The listener is set again on each bind and replaces the earlier one.
            holder.btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    apply();
                }
            });
        }
    }

    /**
     * Applies for the shop. A status other than 1 is reported by the REST client itself. On
     * status 1 the user either has to pass general training first (GeneralTrainingActivity gets
     * the reply as JSON in "object") or sees the reply message.
     */
    private void apply() {
        // The progress dialog is closed in both callbacks.
        context.showProgressDialog();
        // The numeric shop id is sent as a string, so 42 becomes "42".
        context.restService.applyAssignment("" + assignmentDetailResponse.getShopId()).enqueue(new Callback<GeneralTrainingResponse>() {
            @Override
            public void onResponse(Call<GeneralTrainingResponse> call, Response<GeneralTrainingResponse> response) {
                context.dismissProgressDialog();
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    GeneralTrainingResponse generalTrainingResponse = response.body();
                    // A null flag counts as no training required.
                    if (Boolean.TRUE.equals(generalTrainingResponse.getGeneralTrainingRequired())) {
                        Intent intent = new Intent(context, GeneralTrainingActivity.class);
                        // Unboxed to an int extra; the training screen also gets the self-assign
                        // flag and the reply JSON.
                        intent.putExtra("shop_id", assignmentDetailResponse.getShopId().intValue());
                        intent.putExtra("shop_name", assignmentDetailResponse.getCustomerName());
                        intent.putExtra("isIs_self_assigned", Boolean.TRUE.equals(assignmentDetailResponse.getIsSelfAssigned()));
                        intent.putExtra("type", "general_training");
                        intent.putExtra("object", new Gson().toJson(generalTrainingResponse));
                        context.startActivity(intent);
                    } else {
                        new SuccessDialog(context, generalTrainingResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralTrainingResponse> call, Throwable t) {
                // A network failure only logs the error and closes the dialog; the user sees no
                // message.
                t.printStackTrace();
                context.dismissProgressDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more for the footer, so the Apply button shows even with no sections.
        return titles.size() + 1;
    }

    /**
     * Holder for one title-and-text section row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_description;

        public ViewHolder(View view) {
            super(view);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_description = itemView.findViewById(R.id.tv_description);
        }
    }

    /**
     * Holder for the footer with the terms link and the Apply button.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_terms_page;
        public Button btn_apply;

        public FooterViewHolder(View view) {
            super(view);
            tv_terms_page = itemView.findViewById(R.id.tv_terms_page);
            btn_apply = itemView.findViewById(R.id.btn_apply);
        }
    }
}
