/*
 * Information popup with the same lifecycle as FailureDialog but the dialog_info layout: the
 * constructor inflates it, fills the message and shows it, and OK dismisses it.
 */
package com.solmetia.redquanta.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.utils.RQUtil;

public class InfoDialog extends AppCompatDialog  {

    TextView txtMessage;

    public InfoDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_info);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        txtMessage = (TextView) findViewById(R.id.txt_message);
        // Activity contexts go through RQUtil.setText; any other context gets the raw string.
        if(context instanceof Activity) {
            RQUtil.setText(message, txtMessage, (Activity) context);
        } else {
            txtMessage.setText(message);
        }
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        try {
            show();
        }catch (Exception e) {e.printStackTrace();}
    }

}
