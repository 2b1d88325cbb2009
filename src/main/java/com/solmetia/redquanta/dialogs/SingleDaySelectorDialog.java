/*
 * Shows a title-less date picker that starts at today and reports each date the user changes to as
 * a zero-padded day, month and year string, joined by the caller's separator.
 */
package com.solmetia.redquanta.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.interfaces.DateInterface;

import java.util.Calendar;

public class SingleDaySelectorDialog extends Dialog {

	DatePicker datePicker;
	public SingleDaySelectorDialog(Context context, final String separator, final DateInterface dateInterface) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_single_day_selector);
		show();
		datePicker = (DatePicker) findViewById(R.id.date_picker);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        String sd = "";
                        if(day<10) {
                            sd = sd + "" + "0";
                        }
                        sd = sd + day + separator;
                        if(month<9) {
                            sd = sd + "0";
                        }
                        sd = sd + (month+1) + separator + year;
                        dateInterface.date(sd);
                    }
                });
		// OK only dismisses; each chosen date has already been delivered when it changed.
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
	
	/**
	 * The month is zero-based here, as in DatePicker.
	 */
	public void setDate(int year, int month, int day) {
		datePicker.updateDate(year, month, day);
	}

}
