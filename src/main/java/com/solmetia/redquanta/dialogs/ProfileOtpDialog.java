/*
 * Shows a title-less OTP entry dialog that fills its code field from incoming SMS while it is open
 * and reports the code through PinEntered. The constructor registers an SMS_RECEIVED receiver,
 * builds the view and shows the dialog itself, so callers only construct it. A completed pin goes
 * to onPinEntered and then dismisses the dialog. Dismissal unregisters the receiver before
 * onDismissed runs, so a pin entry is followed by onDismissed.
 */
package com.solmetia.redquanta.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.views.OtpEditText;

public class ProfileOtpDialog extends AppCompatDialog  {

    OtpEditText etOtp;

    /**
     * For each PDU of an incoming SMS, when the sender's display address contains RDQUNTA, puts
     * the four characters at indexes 4 to 7 of the body into etOtp. A body shorter than eight
     * characters makes substring throw outside the inner try, so the outer catch ends the loop for
     * the remaining PDUs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("message received", "message received");
            Toast.makeText(getContext(), "received", Toast.LENGTH_SHORT).show();
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;

            if (bundle != null) {
                try {
                    // The PDUs arrive as raw byte arrays under the pdus extra; a missing extra
                    // leaves pdus null, and the outer catch swallows the resulting exception.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    msgs = new SmsMessage[pdus.length];

                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                        String mobNumber = msgs[i].getDisplayOriginatingAddress();
                        String message = msgs[i].getDisplayMessageBody();
                        Log.e("phoneNumber", mobNumber + ":" + message);
                        String message_extracted = message.substring(4,8);
                        try {
                            if (mobNumber.contains("RDQUNTA")) {
                                etOtp.setText(message_extracted);
                            }
                        } catch(Exception e) {e.printStackTrace();}
                    }

                } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
        }
    };

    /**
     * The receiver is registered here and unregistered in the dismiss listener, so it listens from
     * construction until dismissal. supportRequestWindowFeature has to run before setContentView,
     * because window features cannot be requested once content is added.
     */
    public ProfileOtpDialog(Context context, String mobile_no, PinEntered pinEntered) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony" + ".SMS_RECEIVED");
        getContext().registerReceiver(receiver, filter);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        setContentView(R.layout.dialog_otp_profile);
        // The dialog takes six sevenths of the screen width, rounded down by integer division: a
        // 1080-pixel-wide screen gives 6480 / 7 = 925 pixels.
        getWindow().setLayout((6 * width) / 7, LinearLayout.LayoutParams.WRAP_CONTENT);
        etOtp = (OtpEditText) findViewById(R.id.et_otp);
        etOtp.setOnPinEnteredListener(new OtpEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                pinEntered.onPinEntered(str.toString());
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                pinEntered.onDismissed();
            }
        });
        show();
    }

    /**
     * Wraps any listener so the SMS receiver is unregistered first. The constructor's own call
     * goes through this override, and a later call replaces that listener but still unregisters.
     */
    public void setOnDismissListener(OnDismissListener dismissListener){
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getContext().unregisterReceiver(receiver);
                dismissListener.onDismiss(dialogInterface);
            }
        });

    }

    public interface PinEntered {
        public void onPinEntered(String pin);

        public void onDismissed();
    }

}
