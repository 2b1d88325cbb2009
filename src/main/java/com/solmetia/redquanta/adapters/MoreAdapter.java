/*
 * Shows Assignment rows with customer name, location, amount, date, distance, a self-assign or
 * apply label and a brand image, and opens AssignmentDetailActivity when a row is tapped. The
 * constructor takes its rows from the MoreAssignmentResponse and reads the current location once
 * from RedquantaApplication. That City then decides the currency sign on every bind, while
 * setItems refills the rows in place and redraws the whole list.
 */
package com.solmetia.redquanta.adapters;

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
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.models.Assignment;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.MoreAssignmentResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {

    /**
     * Backing list for every position, taken from the response's getAssignments; setItems refills
     * this same object, which is why it can stay final.
     */
    private final List<Assignment> mValues;
    BaseActivity context;
    private MoreAssignmentResponse moreAssignmentResponse;
    /**
     * Read only in the constructor, so a later location change does not alter the currency sign
     * until a new adapter is made.
     */
    private City city;

    public MoreAdapter(MoreAssignmentResponse moreAssignmentResponse, BaseActivity context) {
        mValues = moreAssignmentResponse.getAssignments();
        this.context = context;
        this.moreAssignmentResponse = moreAssignmentResponse;
        this.city = RedquantaApplication.getInstance().getCurrentLocation();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_more, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Clears and refills the backing list, then notifyDataSetChanged rebinds every visible row
     * because no finer change is reported.
     */
    public void setItems(List<Assignment> assignments) {
        mValues.clear();
        mValues.addAll(assignments);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        Assignment x = mValues.get(position);

        RQUtil.setText(x.getCustomerName(), holder.tv_shop_banner, context);
        RQUtil.setText(x.getLocation(), holder.tv_shop_name, context);

        // A total whose integer part is 0 (0, or 0.4, since intValue truncates) shows the
        // reimbursement text instead. Otherwise the stored city's country name, matched to "india"
        // ignoring case, gives "₹ 250" and any other country gives "$ 250".
        if(x.getTotalAmount().intValue() == 0){
            RQUtil.setText(x.getReimbursement(), holder.tv_amount, context);
        } else {
            if (city.getCountryName().equalsIgnoreCase("india")) {
                holder.tv_amount.setText("₹ " + x.getTotalAmount());
            } else {
                holder.tv_amount.setText("$ " + x.getTotalAmount());
            }
        }

        RQUtil.setText(x.getDateToShow(), holder.tv_date, context);

        // The distance is multiplied by 1.61 before RQUtil.precision formats it to one decimal and
        // the km suffix is appended; a distance of 2 becomes 3.22 before formatting.
        holder.tv_distance.setText(RQUtil.precision(1, (float) (x.getDistance()*1.61)) + context.getString(R.string.km));

        if (x.getSelfAssign()) {
            holder.tv_selfassign.setText(context.getResources().getString(R.string.txt_self_assign_tag));
        } else {
            holder.tv_selfassign.setText(context.getResources().getString(R.string.txt_apply_now));
        }

        // A null or empty customer image URL falls back to the response-level image URL.
        if(x.getCustomerImageUrl() != null && x.getCustomerImageUrl().length() > 0){
            RedquantaApplication.getInstance().picasso.load(x.getCustomerImageUrl()).into(holder.ivBrand);
        } else {
            RedquantaApplication.getInstance().picasso.load(moreAssignmentResponse.getImageUrl()).into(holder.ivBrand);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads holder.mItem at click time, so the extras describe the item the recycled
                // holder is bound to now; the shop id is sent as a String.
                Intent spec = new Intent(context, AssignmentDetailActivity.class);
                spec.putExtra("shop_id", "" + holder.mItem.getShopId());
                spec.putExtra("customer_name", holder.mItem.getCustomerName());

                context.startActivity(spec);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * Finds every row view once per inflated layout so binding only sets values; mItem is
     * rewritten on each bind and read by the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public TextView tv_shop_banner;
        public TextView tv_shop_name;
        public TextView tv_amount;
        public TextView tv_distance;
        public TextView tv_date;
        public TextView tv_selfassign;
        public ImageView ivBrand;

        public Assignment mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            ivBrand = (ImageView) itemView.findViewById(R.id.iv_brand);
            tv_shop_banner = itemView.findViewById(R.id.tv_shop_banner);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_selfassign = itemView.findViewById(R.id.tv_selfassign);
        }

    }
}
