package com.solmetia.redquanta.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.models.Search.BrandObject;

import java.util.ArrayList;

/**
 * Brand matches of the search screen's brand field, one row_brand row per brand name.
 */
public class BrandsAdapter extends BaseAdapter {

    private ArrayList<BrandObject> mValues;
    BaseActivity context;

    public BrandsAdapter(BaseActivity context, ArrayList<BrandObject> brands) {
        this.context = context;
        this.mValues = brands;
    }

    /**
     * Swaps in the new matches; the caller's list is kept, not copied.
     */
    public void update_list(ArrayList<BrandObject> brands) {
        mValues = brands;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    /**
     * Returns the BrandObject at position; the search screen casts it back.
     */
    @Override
    public Object getItem(int position) {
        return mValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_brand, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_brand_name.setText(mValues.get(position).getBrand_name());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_brand_name;

        ViewHolder(View view) {
            tv_brand_name = view.findViewById(R.id.tv_brand_name);
        }
    }
}
