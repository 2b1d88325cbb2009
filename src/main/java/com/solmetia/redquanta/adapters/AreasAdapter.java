package com.solmetia.redquanta.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.models.Search.SearchAreaModel;

import java.util.ArrayList;

/**
 * Area suggestions of the search screen's location field, one row_area row per area name.
 */
public class AreasAdapter extends BaseAdapter {

    private ArrayList<SearchAreaModel> mValues;
    BaseActivity context;

    public AreasAdapter(BaseActivity context, ArrayList<SearchAreaModel> areas) {
        this.context = context;
        this.mValues = areas;
    }

    /**
     * Swaps in the new suggestions; the caller's list is kept, not copied.
     */
    public void update_list(ArrayList<SearchAreaModel> areas) {
        mValues = areas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    /**
     * Returns the SearchAreaModel at position; the search screen casts it back.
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_area, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_area_name.setText(mValues.get(position).getArea_name());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_area_name;

        ViewHolder(View view) {
            tv_area_name = view.findViewById(R.id.tv_area_name);
        }
    }
}
