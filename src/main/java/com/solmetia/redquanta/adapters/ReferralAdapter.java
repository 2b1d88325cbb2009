/*
 * Binds ReferralList offers into the shared row_promotion layout, using it as a read-only card.
 * Once per inflated row, the holder hides the share button and forces the fee label visible. Each
 * bind fills the title, a two-line description, the fee and the brand image. The fee's currency
 * symbol is chosen on every bind from the application's current location.
 */
package com.solmetia.redquanta.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.models.ReferralList;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the refer-and-earn offers, one row_promotion row each: the brands, the purpose, who to
 * refer (city, age, gender) and the referral fee.
 */
public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ViewHolder> {

    /**
     * Copied from the constructor argument; a null list gives zero rows.
     */
    private final List<ReferralList> mValues = new ArrayList<>();
    BaseActivity context;

    public ReferralAdapter(List<ReferralList> referrals, BaseActivity context) {
        if (referrals != null) {
            mValues.addAll(referrals);
        }
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_promotion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ReferralList x = mValues.get(position);
        RQUtil.setText(x.getBrands(), holder.tv_title, context);
        // Example: purpose "Dine", city "Pune", age "25" and gender "F" give "Dine", then a new
        // line reading "Pune · 25 · F".
        RQUtil.setText(x.getPurpose() + "\n" + x.getCity() + " · " + x.getAge() + " · " + x.getGender(), holder.tv_description, context);
        // The country name is compared ignoring case: "India" or "INDIA" gives "₹ ", and any other
        // country gives "$ ".
        String currency = RedquantaApplication.getInstance().getCurrentLocation().getCountryName().equalsIgnoreCase("india") ? "₹ " : "$ ";
        // Currency and fee are joined first, so a fee of 50 in India becomes "₹ 50" as the
        // referral_fee format argument.
        holder.tv_refer.setText(context.getString(R.string.referral_fee, currency + x.getReferralFees()));
        if (x.getBrandsImageUrl() != null && x.getBrandsImageUrl().length() > 0) {
            RedquantaApplication.getInstance().picasso.load(x.getBrandsImageUrl()).into(holder.iv_promotion);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_description, tv_refer;
        public ImageView iv_promotion;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_description = view.findViewById(R.id.tv_description);
            tv_refer = view.findViewById(R.id.tv_refer);
            // Set once here rather than in onBindViewHolder, since every row of this adapter shows
            // the fee and hides the share button.
            tv_refer.setVisibility(View.VISIBLE);
            iv_promotion = view.findViewById(R.id.iv_promotion);
            view.findViewById(R.id.btn_share).setVisibility(View.GONE);
        }
    }
}
