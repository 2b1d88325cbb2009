/*
 * Reads the pin length from the layout, caps input to it with a LengthFilter, and watches the text
 * so the registered listener hears the pin whenever the text reaches exactly that length. Its only
 * constructor takes an AttributeSet, as layout inflation supplies, and init uses it without a null
 * check.
 */
package com.solmetia.redquanta.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A numeric field for a one-time password. Once it holds the full pin (android:maxLength from the
 * layout, else 4 digits) the OnPinEnteredListener gets the pin.
 */
public class OtpEditText extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_PIN_LENGTH = 4;

    private int pinLength = DEFAULT_PIN_LENGTH;
    private OnPinEnteredListener onPinEnteredListener;

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        pinLength = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_PIN_LENGTH);
        if (attrs.getAttributeValue(ANDROID_NS, "inputType") == null) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // setFilters replaces any filters already set, so this LengthFilter is the only one; it
        // also cuts pasted text down to pinLength.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly pinLength characters, so deleting and
                // retyping the last digit calls the listener again; a listener set after the text
                // is already complete is not called until it changes.
                if (onPinEnteredListener != null && s.length() == pinLength) {
                    onPinEnteredListener.onPinEntered(s);
                }
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener onPinEnteredListener) {
        this.onPinEnteredListener = onPinEnteredListener;
    }

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }
}
