package com.solmetia.redquanta.adapters;

import android.widget.ArrayAdapter;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.BaseActivity;

/**
 * The fixed category list shown on the search screen before anything is typed, one row_search
 * row per name. The caller maps the row position to a category id.
 */
public class DefaultCategoriesAdapter extends ArrayAdapter<String> {

    public DefaultCategoriesAdapter(BaseActivity context, String[] categories) {
        super(context, R.layout.row_search, categories);
    }
}
