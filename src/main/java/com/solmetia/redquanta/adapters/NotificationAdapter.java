/*
 * Shows notifications with a title, body, formatted creation date, a type icon and a background
 * that marks read or unread. The rows come from the NotificationResponse given to the constructor;
 * setItems refills them and clear empties them, each followed by a full redraw.
 */
package com.solmetia.redquanta.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.models.Notification;
import com.solmetia.redquanta.models.NotificationResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * Taken from getNotifications and refilled or emptied in place by setItems and clear.
     */
    private final List<Notification> mValues;
    BaseActivity context;

    public NotificationAdapter(NotificationResponse notificationResponse, BaseActivity context) {
        mValues = notificationResponse.getNotifications();
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);
        return new ViewHolder(view);
    }

    public void setItems(List<Notification> items) {
        mValues.clear();
        mValues.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        Notification x = holder.mItem;
        // Built on each bind with the default locale: abbreviated month, day, 12-hour time and an
        // AM/PM marker, so getDateCreated must return a value SimpleDateFormat.format accepts,
        // such as a Date.
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd hh:mm aa");

        RQUtil.setText(x.getShortText(), holder.tv_title, context);
        RQUtil.setText(x.getLongText(), holder.tv_detail, context);
        RQUtil.setText(inputFormat.format(x.getDateCreated()), holder.tv_date, context);

        // Types 1 to 5, 7 and 8 have their own icons; 6 and every other value fall to the generic
        // notification icon. Each path sets an image, so a recycled row never keeps the previous
        // icon.
        switch (x.getNotificationType()) {
            case 1:
                holder.imgvw_type.setImageResource(R.drawable.profile_update);
                break;

            case 2:
                holder.imgvw_type.setImageResource(R.drawable.promotions);
                break;

            case 3:
                holder.imgvw_type.setImageResource(R.drawable.new_assignment);
                break;

            case 4:
                holder.imgvw_type.setImageResource(R.drawable.rejected_application);
                break;

            case 5:
                holder.imgvw_type.setImageResource(R.drawable.payment_done);
                break;

            case 7:
                holder.imgvw_type.setImageResource(R.drawable.report_submission);
                break;

            case 8:
                holder.imgvw_type.setImageResource(R.drawable.report_accepted);
                break;

            default:
                holder.imgvw_type.setImageResource(R.drawable.notification);
                break;

        }

        // Read items get a white background and unread ones light gray; setting both cases keeps a
        // recycled row from carrying over the old state.
        if (x.getIsRead()) {
            holder.ll_main.setBackgroundResource(R.color.white);
        } else {
            holder.ll_main.setBackgroundResource(R.color.lightGray);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Empties the list and redraws, leaving getItemCount at 0.
     */
    public void clear() {
        mValues.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the title, detail, date, icon and background container once per inflated row so
     * binding only assigns values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        TextView tv_title;
        TextView tv_detail;
        TextView tv_date;
        ImageView imgvw_type;
        LinearLayout ll_main;

        public Notification mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_date = itemView.findViewById(R.id.tv_date);
            imgvw_type = itemView.findViewById(R.id.imgvw_type);
            ll_main = itemView.findViewById(R.id.ll_main);
        }

    }
}
