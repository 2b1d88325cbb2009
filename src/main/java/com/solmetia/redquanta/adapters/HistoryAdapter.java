package com.solmetia.redquanta.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.models.Activity;
import com.solmetia.redquanta.models.ActivityStatusResponse;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one header row with the filter spinner (0 all, 1 reviewed, 2 pending) at position 0, then
 * one row per activity, so adapter position p shows activity p - 1.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Activity> mValues = new ArrayList<>();
    BaseActivity context;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;
    /**
     * Read once in the constructor, like PaymentsAdapter, for the currency symbol on rows.
     */
    City city;
    /**
     * The filter position last passed on. A spinner reports its selection when it is first laid
     * out; only a change from this value is passed to the caller, so that first report and a
     * rebuilt header do not start another request.
     */
    private int selectedFilter = 0;

    public HistoryAdapter(ActivityStatusResponse activityStatusResponse, BaseActivity context, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        // An absent "activities" key leaves the list null; it is shown as no rows.
        if (activityStatusResponse.getActivities() != null) {
            mValues.addAll(activityStatusResponse.getActivities());
        }
        this.context = context;
        this.onItemSelectedListener = onItemSelectedListener;
        city = RedquantaApplication.getInstance().getCurrentLocation();
    }

    /**
     * Replaces the rows; the header keeps its spinner position.
     */
    public void setItems(List<Activity> activities) {
        mValues.clear();
        if (activities != null) {
            mValues.addAll(activities);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != VIEW_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_history, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.activity = mValues.get(position - 1);
            Activity x = holder.activity;

            RQUtil.setText(x.getCustomerName(), holder.tv_customer_name, context);
            RQUtil.setText(context.getString(R.string.history_shop_id, "" + x.getShopId()), holder.tv_shop_id, context);
            RQUtil.setText(x.getDateOfAudit(), holder.tv_date, context);
            RQUtil.setText(x.getApplicationStatus(), holder.tv_status, context);
            // No amount is shown when the reply has none.
            if (x.getTotalAmount() == null) {
                holder.tv_amount.setText("");
            } else if (city.getCountryName().equalsIgnoreCase("india")) {
                holder.tv_amount.setText("₹ " + x.getTotalAmount());
            } else {
                holder.tv_amount.setText("$ " + x.getTotalAmount());
            }
            // Picasso rejects an empty path, so a row without an image shows none.
            if (x.getCustomerImageUrl() != null && x.getCustomerImageUrl().length() > 0) {
                RedquantaApplication.getInstance().picasso.load(x.getCustomerImageUrl()).into(holder.iv_brand);
            } else {
                RedquantaApplication.getInstance().picasso.cancelRequest(holder.iv_brand);
                holder.iv_brand.setImageDrawable(null);
            }
        } else {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.sp_filter.setSelection(selectedFilter, false);
        }
    }

    @Override
    public int getItemCount() {
        // One more for the header, so an empty list still shows the filter.
        return mValues.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_HEADER;
        }
        return VIEW_ITEM;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView tv_customer_name, tv_shop_id, tv_date, tv_amount, tv_status;
        public ImageView iv_brand;

        public Activity activity;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_customer_name = (TextView) mView.findViewById(R.id.tv_customer_name);
            tv_shop_id = (TextView) mView.findViewById(R.id.tv_shop_id);
            tv_date = (TextView) mView.findViewById(R.id.tv_date);
            tv_amount = (TextView) mView.findViewById(R.id.tv_amount);
            tv_status = (TextView) mView.findViewById(R.id.tv_status);
            iv_brand = (ImageView) mView.findViewById(R.id.iv_brand);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public Spinner sp_filter;

        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
            sp_filter = (Spinner) mView.findViewById(R.id.sp_filter);
            // Attached once, when the holder is created, not on each bind.
            sp_filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == selectedFilter) {
                        return;
                    }
                    selectedFilter = position;
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    onItemSelectedListener.onNothingSelected(parent);
                }
            });
        }
    }
}
