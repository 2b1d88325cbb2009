/*
 * Shows a list of payments in a RecyclerView with one summary header in front of them. Adapter
 * position 0 is always the header, which shows paid and unpaid totals from the PaymentsResponse
 * and holds a filter spinner whose selections go to the listener given at construction. Every
 * later position p shows payment p - 1. The rows share the payment list taken from the response,
 * the location read once in the constructor and the showFilter flag. setItems and showFilter
 * change that state and then rebind everything with notifyDataSetChanged.
 */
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
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.Payment;
import com.solmetia.redquanta.models.PaymentsResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.List;

public class PaymentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the very list object getPaymentList returned, so setItems empties and refills that
     * same object rather than replacing it.
     */
    private final List<Payment> mValues;
    BaseActivity context;
    private PaymentsResponse paymentsResponse;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;
    /**
     * Read once at construction; the currency sign on rows follows this country name, so a later
     * location change only shows in a new adapter.
     */
    City city;
    private boolean showFilter = true;

    public PaymentsAdapter(PaymentsResponse paymentsResponse, BaseActivity context, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        mValues = paymentsResponse.getPaymentList();
        this.context = context;
        this.paymentsResponse = paymentsResponse;
        this.onItemSelectedListener = onItemSelectedListener;
        city = RedquantaApplication.getInstance().getCurrentLocation();
    }

    /**
     * notifyDataSetChanged rebinds every position, including the header at 0, which is the only
     * view that reads this flag.
     */
    public void showFilter(boolean showFilter) {
        this.showFilter = showFilter;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than VIEW_HEADER is inflated as a payment row.
        if(viewType != VIEW_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment, parent, false);
            return new ViewHolder(view);
        }
        else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_payments, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    /**
     * Replaces the contents in place so mValues can stay final; an empty list leaves only the
     * header on screen.
     */
    public void setItems(List<Payment> payments) {
        mValues.clear();
        mValues.addAll(payments);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if(viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder)viewHolder;
            // Shifted by one because the header takes position 0: position 1 binds payment 0,
            // position 3 binds payment 2.
            holder.payment = mValues.get(position - 1);
            holder.tv_shop_id.setText("" + holder.payment.getShopId());
            RQUtil.setText(holder.payment.getCustomerName(), holder.tv_project, context);
            RQUtil.setText(holder.payment.getShopDate(), holder.tv_date, context);
            // Rupee sign when the stored country name is India in any case, dollar sign otherwise;
            // the header uses the response's currency string instead.
            if(city.getCountryName().equalsIgnoreCase("india"))
            holder.tv_amount.setText("₹ " + holder.payment.getTotalAmount());
            else
                holder.tv_amount.setText("$ " + holder.payment.getTotalAmount());

            // Picasso loads the customer image asynchronously into the row's image view.
            RedquantaApplication.getInstance().picasso.load(holder.payment.getCustomerImageUrl())
                    .into(holder.iv_brand);
            RQUtil.setText(holder.payment.getStatus(), holder.tv_status, context);
            // Only a status of Unpaid, in any case, gets the primary color; every other status
            // text is shown green.
            if(holder.payment.getStatus().equalsIgnoreCase("Unpaid")){
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            else{
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.greenText));
            }
        }
        else{
            HeaderViewHolder holder = (HeaderViewHolder)viewHolder;
            holder.tv_paid.setText(paymentsResponse.getCountryCurrency() + " " + paymentsResponse.getTotalPaidAmount());
            holder.tv_unpaid.setText(paymentsResponse.getCountryCurrency() + " " + paymentsResponse.getTotalUnpaidAmount());
            // The filter row is hidden with GONE so it takes no space in the header when switched
            // off.
            if(showFilter) {
                holder.llFilter.setVisibility(View.VISIBLE);
            }
            else{
                holder.llFilter.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so 3 payments give 4 items and an empty list still shows
        // the totals.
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
        public TextView tv_status, tv_project, tv_date, tv_amount, tv_shop_id;

        public Payment payment;
        public ImageView iv_brand;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_shop_id = (TextView) mView.findViewById(R.id.tv_shop_id);
            tv_project = (TextView) mView.findViewById(R.id.tv_project);
            tv_amount = (TextView) mView.findViewById(R.id.tv_amount);
            tv_date = (TextView) mView.findViewById(R.id.tv_date);
            tv_status = (TextView) mView.findViewById(R.id.tv_status);
            iv_brand = (ImageView) mView.findViewById(R.id.iv_brand);
        }


    }

    /**
     * The spinner gets the adapter's listener once when the header is created; rebinding a
     * recycled header does not set it again.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final View mView;

        public TextView tv_paid,tv_unpaid;
        public final View llFilter;
        public Spinner sp_filter;

        public HeaderViewHolder(View view) {

            super(view);
            mView = view;

            tv_paid = (TextView) mView.findViewById(R.id.tv_paid);
            tv_unpaid = (TextView) mView.findViewById(R.id.tv_unpaid);
            sp_filter = (Spinner)mView.findViewById(R.id.sp_filter);
            sp_filter.setOnItemSelectedListener(onItemSelectedListener);
            llFilter = mView.findViewById(R.id.ll_filter);

        }

    }
}
