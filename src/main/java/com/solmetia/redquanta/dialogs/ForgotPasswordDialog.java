/*
 * Self-showing dialog: the constructor wires Cancel and Send, then shows it. Send checks the
 * trimmed email locally before any request. It then disables itself while the request runs and
 * re-enables in both callbacks, so only one request is in flight at a time.
 */
package com.solmetia.redquanta.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.models.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for the account's email and calls forgotPassword(email). On status 1 the reply's message is
 * shown in a SuccessDialog and this dialog closes.
 */
public class ForgotPasswordDialog extends AppCompatDialog {

    EditText etEmail;

    public ForgotPasswordDialog(final Context context) {
        super(context);
        setContentView(R.layout.dialog_forgot_password);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        etEmail = (EditText) findViewById(R.id.et_email);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        final View btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so an email made only of spaces counts as empty.
                String email = etEmail.getText().toString().trim();
                // Empty input stops here with a FailureDialog, and no request is sent.
                if (email.length() == 0) {
                    new FailureDialog(context, context.getString(R.string.enter_your_email));
                    return;
                }
                // Disabled before enqueue so repeated taps cannot send duplicate requests.
                btnSend.setEnabled(false);
                RedquantaApplication.getInstance().getRestClient().forgotPassword(email).enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                        btnSend.setEnabled(true);
                        // Any reply other than a successful body with status 1 keeps the dialog
                        // open with the email still entered, so the user can send again.
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                            new SuccessDialog(context, response.body().getMessage());
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        // A network failure only re-enables Send; nothing is shown to the user
                        // from here.
                        btnSend.setEnabled(true);
                        t.printStackTrace();
                    }
                });
            }
        });
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
