/*
 * The constructor sizes and shows the dialog, then immediately requests an OTP for the number.
 * There is no submit button: signIn runs when the OtpEditText reports an entered pin. signIn
 * blocks the screen with the host activity's progress dialog, and each outcome clears it. Success
 * stores the user and restarts into HomeActivity, a rejected pin clears the field, and a network
 * failure shows a FailureDialog.
 */
package com.solmetia.redquanta.dialogs;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.User;
import com.solmetia.redquanta.utils.RQUtil;
import com.solmetia.redquanta.views.OtpEditText;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mobile sign-in from LoginFragment. Opening it asks the server to send an OTP to the number; the
 * entered pin goes to signInNew with login_type "mobile". On status 1 the user is stored under
 * "user" and HomeActivity opens in a fresh task, as on the other login paths.
 */
public class OtpDialog extends AppCompatDialog {

    OtpEditText etOtp;

    /**
     * Host activity, used for strings, the progress dialog and starting HomeActivity.
     */
    private BaseActivity baseActivity;
    private String mobileNo;

    public OtpDialog(BaseActivity baseActivity, String mobile) {
        super(baseActivity);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.baseActivity = baseActivity;
        mobileNo = mobile;
        DisplayMetrics dm = baseActivity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        setContentView(R.layout.dialog_otp);
        // Width is six sevenths of the screen in integer math: a 1080 px wide screen gives 6480 /
        // 7 = 925 px, and the height follows the content.
        getWindow().setLayout((6 * width) / 7, LinearLayout.LayoutParams.WRAP_CONTENT);
        RQUtil.setText(baseActivity.getString(R.string.dlg_otp_sent_to, mobileNo), (TextView) findViewById(R.id.txt_message), baseActivity);
        etOtp = (OtpEditText) findViewById(R.id.et_otp);
        etOtp.setOnPinEnteredListener(new OtpEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                signIn(str.toString());
            }
        });
        // Shown before the OTP request, so the number is on screen while the code is being sent.
        show();
        sendOtp();
    }

    private void sendOtp() {
        RedquantaApplication.getInstance().getRestClient().sendOtp(mobileNo).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // a failure is shown by the client (BaseModel.isCompleted); the dialog stays open
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void signIn(String otp) {
        // Each attempt builds a fresh map from the stored number and the pin just entered.
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("mobile", mobileNo);
        stringMap.put("otp", otp);
        stringMap.put("login_type", "mobile");
        stringMap.put("transactionType", "1");
        baseActivity.showProgressDialog();
        RedquantaApplication.getInstance().getRestClient().signInNew(stringMap).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                baseActivity.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                    // The whole User reply is stored as Gson JSON through saveStringSp under the
                    // "user" key.
                    RedquantaApplication.getInstance().saveStringSp("user", new Gson().toJson(response.body()));
                    Intent intent = new Intent(baseActivity, HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK finishes every activity in the current task, so
                    // Back from HomeActivity cannot return to the login screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dismiss();
                    baseActivity.startActivity(intent);
                } else {
                    // wrong pin: clear it so it can be typed again
                    etOtp.setText("");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // The progress dialog is dismissed in both callbacks, so a failed request does not
                // leave the screen blocked.
                baseActivity.dismissProgressDialog();
                t.printStackTrace();
                new FailureDialog(baseActivity, baseActivity.getString(R.string.please_try_again));
            }
        });
    }
}
