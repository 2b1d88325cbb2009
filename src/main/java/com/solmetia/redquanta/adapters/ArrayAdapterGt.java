package com.solmetia.redquanta.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A typed ArrayAdapter for spinners: each row shows the element's toString(), and getItem and
 * getPosition work with the element type.
 */
public class ArrayAdapterGt<T> extends ArrayAdapter<T> {

    public ArrayAdapterGt(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
