package com.solmetia.redquanta.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.BaseActivity;

/**
 * The fixed category list shown on the search screen before anything is typed, one row_category
 * row per name. The caller maps the row position to a category id.
 */
public class DefaultCategoriesAdapter extends BaseAdapter {

    private final String[] mValues;
    BaseActivity context;

    public DefaultCategoriesAdapter(BaseActivity context, String[] categories) {
        this.context = context;
        this.mValues = categories;
    }

    @Override
    public int getCount() {
        return mValues.length;
    }

    @Override
    public Object getItem(int position) {
        return mValues[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_category_name.setText(mValues[position]);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_category_name;

        ViewHolder(View view) {
            tv_category_name = view.findViewById(R.id.tv_category_name);
        }
    }
}
