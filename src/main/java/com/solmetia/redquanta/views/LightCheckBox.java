package com.solmetia.redquanta.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A CheckBox whose label uses the light weight of the system sans-serif font.
 */
public class LightCheckBox extends AppCompatCheckBox {

    public LightCheckBox(Context context) {
        super(context);
        init();
    }

    public LightCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
