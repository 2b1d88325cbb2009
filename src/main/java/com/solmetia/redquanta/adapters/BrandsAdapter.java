/*
 * Feeds BrandObject matches to the brand field's suggestion list: update_list swaps the whole
 * list, and getView shows each row as its brand name instead of toString().
 */
package com.solmetia.redquanta.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.models.Search.BrandObject;

import java.util.ArrayList;

/**
 * Brand matches of the search screen's brand field, one row_search row per brand name.
 */
public class BrandsAdapter extends ArrayAdapter<BrandObject> {

    public BrandsAdapter(BaseActivity context, ArrayList<BrandObject> brands) {
        super(context, R.layout.row_search, brands);
    }

    /**
     * clear then addAll replaces every row, so an empty list leaves no matches.
     */
    public void update_list(ArrayList<BrandObject> brands) {
        clear();
        addAll(brands);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates row_search and casts its root to TextView; the default toString
        // text is then replaced by the brand name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getBrand_name());
        return view;
    }
}
