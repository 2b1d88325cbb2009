/*
 * Lists the user's missions as Shop rows followed by one footer row that drives paging.
 * getItemCount reports one extra position and getItemViewType marks that last position as the
 * progress footer. Binding the footer calls OnLoadMoreInterface so the host can fetch the next
 * page, which addItems appends; a page of fewer than 10 results ends paging and hides the footer.
 * Tapping a row opens ActivityMission with the Shop as JSON, and the cancel label opens
 * MissionCancelDialog with the host's cancel callback.
 */
package com.solmetia.redquanta.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.ActivityMission;
import com.solmetia.redquanta.dialogs.MissionCancelDialog;
import com.solmetia.redquanta.models.MyMissionResponse;
import com.solmetia.redquanta.models.Shop;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.List;

public class MyMissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer at position mValues.size(); VIEW_ITEM covers every real row before
     * it.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;

    private final List<Shop> mValues;
    Activity context;
    /**
     * True once a page shorter than 10 items has arrived; while false, each footer bind asks for
     * another page.
     */
    boolean mIsLastPage = false;
    MissionCancelDialog.OnMissionCancelled onMissionCancelled;

    private OnLoadMoreInterface onLoadMoreInterface;

    public MyMissionAdapter(MyMissionResponse myMissionResponse, Activity context,
                            MissionCancelDialog.OnMissionCancelled onMissionCancelled,
                            OnLoadMoreInterface onLoadMoreInterface) {
        mValues = myMissionResponse.getResults();
        // A first page of 10 or more keeps paging open; with 0 results the list holds only the
        // footer, which is then hidden.
        if (myMissionResponse.getResults().size() < 10) {
            mIsLastPage=true;
        }
        this.context = context;
        this.onMissionCancelled = onMissionCancelled;
        this.onLoadMoreInterface = onLoadMoreInterface;
    }

    @Override
    public int getItemViewType(int position) {
        return (mValues.size() == position ? VIEW_PROG : VIEW_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_ITEM){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_mission, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_progress_bar, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    public void setItems (List<Shop> assignmentList) {
        // A reload starts paging afresh: a full first page lets the footer ask for more again.
        mIsLastPage = assignmentList.size() < 10;

        mValues.clear();
        mValues.addAll(assignmentList);
        notifyDataSetChanged();
    }

    /**
     * Appends a page: pages of 10, 10 and 5 give 25 rows, the first two keep paging open and the
     * third sets mIsLastPage so the footer at position 25 is hidden. This method never sets the
     * flag back to false; only setItems does.
     */
    public void addItems (List<Shop> assignmentList) {
        if (assignmentList.size() < 10)
            mIsLastPage = true;

        mValues.addAll(assignmentList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) vh;

            holder.mItem = mValues.get(position);

            Shop x = mValues.get(position);

            RQUtil.setText(x.getCustomerName(), holder.tv_shop_banner, context);
            RQUtil.setText(x.getLocation(), holder.tv_shop_name, context);
            holder.tv_id.setText(x.getShopId() + "");

            RQUtil.setText(x.getVisitDate(), holder.tv_date, context);
            RQUtil.setText(x.getCity(), holder.tv_location, context);

            RedquantaApplication.getInstance().picasso.load(x.getImageUrl()).into(holder.ivBrand);

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent specific = new Intent(context, ActivityMission.class);
                    // The bound Shop is serialized with Gson and passed as a JSON String under the
                    // "shop" extra.
                    specific.putExtra("shop", new Gson().toJson(holder.mItem));
                    context.startActivity(specific);

                }
            });
            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the shop id as a String and the cancel callback given to
                    // the constructor.
                    new MissionCancelDialog(context, holder.mItem.getShopId() + "", onMissionCancelled);
                }
            });

        } else {
            // Any holder that is not a row ViewHolder is the footer, since onCreateViewHolder
            // creates only these two kinds.
            ProgressViewHolder proHolder = (ProgressViewHolder) vh;
            if (mIsLastPage) {
                proHolder.footerProgressBar.setVisibility(View.GONE);
            } else {
                // Runs on each bind of the footer while mIsLastPage is false, and the spinner
                // stays visible until a short page arrives and the footer is bound again.
                onLoadMoreInterface.getLoadMoreCallBack();
                proHolder.footerProgressBar.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra position for the footer: 25 missions give a count of 26, and an empty list
        // still gives 1.
        return mValues.size()+1;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar footerProgressBar;

        public ProgressViewHolder(View v) {
            super(v);
            footerProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public TextView tv_shop_banner;
        public TextView tv_shop_name;
        public TextView tv_location;
        public TextView tv_date;
        public TextView tv_id;
        public TextView tv_cancel;

        public ImageView ivBrand;

        public Toolbar toolbar;

        public Shop mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            ivBrand = (ImageView) itemView.findViewById(R.id.iv_brand);
            tv_shop_banner = itemView.findViewById(R.id.tv_shop_banner);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_id = itemView.findViewById(R.id.tv_id);
            tv_cancel = itemView.findViewById(R.id.tv_cancel);
        }

    }

    /**
     * Load More Interface
     */
    public interface OnLoadMoreInterface {
        /**
         * Called without arguments from the footer bind; the adapter itself fetches nothing.
         */
        void getLoadMoreCallBack();
    }
}
