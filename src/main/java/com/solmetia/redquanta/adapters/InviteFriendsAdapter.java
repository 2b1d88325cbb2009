/*
 * Turns an InviteFriendsResponse into RecyclerView rows and routes two kinds of taps from them.
 * The share button builds a plain-text ACTION_SEND chooser from the row's promotion. Banner rows
 * start another screen from the hosting activity. The promotions live in the adapter's own list,
 * which the constructor fills and setItems replaces wholesale. Every bind rewrites image
 * visibility, the banner label and the row click, because holders are reused across positions.
 */
package com.solmetia.redquanta.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.InviteFriendsActivity;
import com.solmetia.redquanta.activities.ReferAndEarnActivity;
import com.solmetia.redquanta.models.InviteFriendsResponse;
import com.solmetia.redquanta.models.PromotionDetailsArray;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the invite promotions, one row_promotion row each. Every row's button shares the invite
 * through the system chooser; a row whose refer_status is true is the refer-and-earn banner, and
 * tapping it opens ReferAndEarnActivity.
 */
public class InviteFriendsAdapter extends RecyclerView.Adapter<InviteFriendsAdapter.ViewHolder> {

    /**
     * The adapter's own copy of the rows; it is never null, so getItemCount and onBindViewHolder
     * need no null check.
     */
    private final List<PromotionDetailsArray> mValues = new ArrayList<>();
    /**
     * Hosting screen: both click paths start activities from it, and share reads the chooser title
     * from its resources.
     */
    InviteFriendsActivity context;

    public InviteFriendsAdapter(InviteFriendsResponse inviteFriendsResponse, InviteFriendsActivity context) {
        // An absent promotions key is shown as no rows.
        if (inviteFriendsResponse.getPromotionDetailsArray() != null) {
            mValues.addAll(inviteFriendsResponse.getPromotionDetailsArray());
        }
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView adds the view itself; passing the
        // parent lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_promotion, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces all rows, and a null list empties the adapter; notifyDataSetChanged rebinds every
     * visible row since no per-item diff is computed.
     */
    public void setItems(List<PromotionDetailsArray> promotions) {
        mValues.clear();
        if (promotions != null) {
            mValues.addAll(promotions);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept on the holder so the share click can read the item bound to it at the time of the
        // tap.
        holder.mItem = mValues.get(position);
        PromotionDetailsArray x = holder.mItem;

        RQUtil.setText(x.getTitle(), holder.tv_title, context);
        RQUtil.setText(x.getDescription(), holder.tv_description, context);

        // Picasso rejects an empty path, so a promotion without an image hides the image view.
        if (x.getImageUrl() != null && x.getImageUrl().length() > 0) {
            holder.iv_promotion.setVisibility(View.VISIBLE);
            RedquantaApplication.getInstance().picasso.load(x.getImageUrl()).into(holder.iv_promotion);
        } else {
            // Cancels any load still pending from the holder's earlier position, which would
            // otherwise finish into this hidden view.
            RedquantaApplication.getInstance().picasso.cancelRequest(holder.iv_promotion);
            holder.iv_promotion.setVisibility(View.GONE);
        }

        // Boolean.TRUE.equals treats a missing refer_status (null) as false instead of throwing on
        // unboxing.
        if (Boolean.TRUE.equals(x.getReferStatus())) {
            holder.tv_refer.setVisibility(View.VISIBLE);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ReferAndEarnActivity.class));
                }
            });
        } else {
            // Cleared so a recycled banner row does not keep its click.
            holder.tv_refer.setVisibility(View.GONE);
            holder.mView.setOnClickListener(null);
            // setOnClickListener makes a view clickable even when given null, so clickability is
            // reset explicitly here.
            holder.mView.setClickable(false);
        }

        // Set on every bind, replacing the previous listener, so each holder has exactly one share
        // handler.
        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads holder.mItem at click time, so a recycled holder shares what it shows.
                share(holder.mItem);
            }
        });
    }

    /**
     * Shares the promotion's title and description, and its refer_url when it has one, as plain
     * text through the chooser.
     */
    private void share(PromotionDetailsArray promotion) {
        // Separators go only between parts already present: title "Win", no description and
        // refer_url "u" give "Win\nu", and an empty title adds no leading newline.
        StringBuilder text = new StringBuilder();
        if (promotion.getTitle() != null) {
            text.append(promotion.getTitle());
        }
        if (promotion.getDescription() != null) {
            if (text.length() > 0) text.append("\n");
            text.append(promotion.getDescription());
        }
        if (promotion.getReferUrl() != null && promotion.getReferUrl().length() > 0) {
            if (text.length() > 0) text.append("\n");
            text.append(promotion.getReferUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The subject is null when the promotion has no title; the text still carries whatever
        // parts exist.
        send.putExtra(Intent.EXTRA_SUBJECT, promotion.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // createChooser shows the picker titled invite_friend every time rather than going to a
        // default share target.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.invite_friend)));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row, plus the item last bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public TextView tv_title;
        public TextView tv_description;
        public TextView tv_refer;
        public ImageView iv_promotion;
        public Button btn_share;

        /**
         * Written by onBindViewHolder and read by the share listener when tapped.
         */
        public PromotionDetailsArray mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_refer = itemView.findViewById(R.id.tv_refer);
            iv_promotion = itemView.findViewById(R.id.iv_promotion);
            btn_share = itemView.findViewById(R.id.btn_share);
        }

    }
}
