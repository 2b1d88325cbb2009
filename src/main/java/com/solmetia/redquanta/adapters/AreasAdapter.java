/*
 * Feeds SearchAreaModel entries to the location field's suggestion list: update_list swaps the
 * whole list, and getView shows each row as its area name instead of toString().
 */
package com.solmetia.redquanta.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.models.Search.SearchAreaModel;

import java.util.ArrayList;

/**
 * Area suggestions of the search screen's location field, one row_search row per area name.
 */
public class AreasAdapter extends ArrayAdapter<SearchAreaModel> {

    public AreasAdapter(BaseActivity context, ArrayList<SearchAreaModel> areas) {
        super(context, R.layout.row_search, areas);
    }

    /**
     * clear then addAll replaces all rows, so an empty list leaves no suggestions.
     */
    public void update_list(ArrayList<SearchAreaModel> areas) {
        clear();
        addAll(areas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates row_search and casts its root to TextView; the default toString
        // text is then replaced by the area name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getArea_name());
        return view;
    }
}
