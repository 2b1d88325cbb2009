/*
 * Shows discover entries, each joining customer info (header, name, image, assignment count) with
 * shop info (location, amount, date, distance, self-assign flag), and opens
 * AssignmentDetailActivity for the tapped entry. The current location is read once in the
 * constructor and chooses the currency sign for every bind. setItems refills the list handed to
 * the constructor, and onBindViewHolder reads each entry through its getCustomerInfo and
 * getShopInfo parts.
 */
package com.solmetia.redquanta.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.AssignmentDetailActivity;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.CustomerList;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.List;

public class MyDiscoverRecyclerViewAdapter extends RecyclerView.Adapter<MyDiscoverRecyclerViewAdapter.ViewHolder> {

    /**
     * The very list object passed to the constructor, so setItems changes the caller's list as
     * well.
     */
    private final List<CustomerList> mValues;
    Activity context;
    /**
     * Read once at construction; only its country name is used, to pick the currency sign.
     */
    City city;

    public MyDiscoverRecyclerViewAdapter(List<CustomerList> items, Activity context) {
        mValues = items;
        this.context = context;
        this.city = RedquantaApplication.getInstance().getCurrentLocation();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_discover, parent, false);
        return new ViewHolder(view);
    }

    public void setItems (List<CustomerList> assignmentList) {
        mValues.clear();
        mValues.addAll(assignmentList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        CustomerList assignment = mValues.get(position);

        RQUtil.setText(assignment.getCustomerInfo().getHeaderTitle(), holder.tv_shop_banner, context);
        // Name and location share one line joined by a comma, for example "Name, Location".
        RQUtil.setText(assignment.getCustomerInfo().getCustomerName() + ", " + assignment.getShopInfo().getLocation(), holder.tv_shop_name, context);

        // A total whose integer part is 0 shows the reimbursement text; otherwise a country name
        // equal to "india" ignoring case gives a rupee prefix and any other gives a dollar prefix,
        // such as "$ 40".
        if(assignment.getShopInfo().getTotalAmount().intValue() == 0){
            RQUtil.setText(assignment.getShopInfo().getReimbursement(), holder.tv_amount, context);
        } else {
            if (city.getCountryName().equalsIgnoreCase("india")) {
                holder.tv_amount.setText("₹ " + assignment.getShopInfo().getTotalAmount());
            } else {
                holder.tv_amount.setText("$ " + assignment.getShopInfo().getTotalAmount());
            }
        }

        RQUtil.setText(assignment.getShopInfo().getDateToShow(), holder.tv_date, context);

        // The distance is used as given; multiplying by 1.0 only turns it into a double before the
        // float cast for RQUtil.precision with one decimal.
        holder.tv_distance.setText(RQUtil.precision(1, (float) (assignment.getShopInfo().getDistance()*1.0)) + context.getString(R.string.km));

        // The self-assign flag is a String here, so only "true" in any letter case picks the
        // self-assign label; every other value shows apply now.
        if(assignment.getShopInfo().getSelfAssign().equalsIgnoreCase("true")) {
            holder.tv_selfassign.setText(context.getResources().getString(R.string.txt_self_assign_tag));
        } else {
            holder.tv_selfassign.setText(context.getResources().getString(R.string.txt_apply_now));
        }

        RedquantaApplication.getInstance().picasso.load(assignment.getCustomerInfo().getImageUrl()).into(holder.ivBrand);

        // Shows how many further assignments the customer has beyond this one: a total of 4
        // displays "3", and a total of 1 displays "0".
        holder.tv_more_count.setText(String.valueOf(assignment.getCustomerInfo().getTotalAssignmentCount().intValue()-1));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends shop id and customer id as Strings plus the customer name, all read from
                // holder.mItem at click time so a recycled holder opens its current entry.
                Intent spec = new Intent(context, AssignmentDetailActivity.class);
                spec.putExtra("shop_id", "" + holder.mItem.getShopInfo().getShopId());
                spec.putExtra("customer_id", "" + holder.mItem.getCustomerInfo().getCustomerId());
                spec.putExtra("customer_name", holder.mItem.getCustomerInfo().getCustomerName());

                context.startActivity(spec);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * Holds the looked-up row views so onBindViewHolder only assigns values; mItem is the entry
     * last bound to this row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public TextView tv_shop_banner;
        public TextView tv_shop_name;
        public TextView tv_amount;
        public TextView tv_distance;
        public TextView tv_more;
        public TextView tv_date;
        public TextView tv_selfassign;
        public TextView tv_more_count;

        public ImageView ivBrand;

        public CustomerList mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            ivBrand = (ImageView) itemView.findViewById(R.id.iv_brand);
            tv_shop_banner = (TextView) itemView.findViewById(R.id.tv_shop_banner);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_selfassign = itemView.findViewById(R.id.tv_selfassign);
            tv_more_count = itemView.findViewById(R.id.tv_more_count);
        }

    }
}
