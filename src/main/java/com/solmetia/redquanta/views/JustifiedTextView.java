package com.solmetia.redquanta.views;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose paragraphs are justified (stretched to both edges) where the platform supports
 * it (Android 8.0 and later); older versions show it left-aligned. It is a plain TextView, not an
 * AppCompat one, because callers build it with the application context.
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
