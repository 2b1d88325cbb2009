// Stand-in for the month/year picker library (com.twinkle94.monthyearpicker): no package registry
// serves it, so this small local dialog takes its place, with the same constructor and listener.
package com.twinkle94.monthyearpicker.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * A dialog with two wheels, month and year, starting at the current month. OK calls the listener
 * with the year and the zero-based month (0 = January, as Calendar.MONTH); Cancel calls nothing.
 * The wheels carry the tags "month" and "year".
 */
public class YearMonthPickerDialog {
    private static final int MIN_YEAR = 1950;
    private static final int YEARS_AHEAD = 20;

    public interface OnDateSetListener {
        void onYearMonthSet(int year, int month);
    }

    private final AlertDialog dialog;

    public YearMonthPickerDialog(Context context, final OnDateSetListener onDateSetListener) {
        Calendar now = Calendar.getInstance();

        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setTag("month");
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // getShortMonths() has a 13th, empty entry for lunar calendars.
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        monthPicker.setValue(now.get(Calendar.MONTH));

        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setTag("year");
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(now.get(Calendar.YEAR) + YEARS_AHEAD);
        yearPicker.setValue(now.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        monthPicker.clearFocus();
                        yearPicker.clearFocus();
                        if (onDateSetListener != null) {
                            onDateSetListener.onYearMonthSet(yearPicker.getValue(), monthPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
