/*
 * Collects a subject and a feedback message, checks that both are non-blank, and posts them to the
 * server. Both fields can be prefilled from the "subject" and "body" extras. A reply with status 1
 * shows the server's message in a dialog, and any dismissal of that dialog finishes the activity.
 * An HTTP error or a network failure shows a retry dialog instead.
 */
package com.solmetia.redquanta.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityWriteFeedback extends BaseActivity implements View.OnClickListener {
    private EditText edt_feedback;
    private EditText edt_subject;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_feedback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_feedback));

        edt_feedback = (EditText) findViewById(R.id.edt_feedback);
        edt_subject = (EditText) findViewById(R.id.edt_subject);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The body is prefilled only when a subject extra is present.
        if (getIntent().hasExtra("subject")) {
            RQUtil.setText(getIntent().getStringExtra("subject"), edt_subject, this);
            RQUtil.setText(getIntent().getStringExtra("body"), edt_feedback, this);
        }

        btn_submit.setOnClickListener(this);
    }

    /* Check the Id of the menu item */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                // There is no break, so after finishing the call falls through to the superclass.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit_feedback();
                break;
        }
    }

    private void submit_feedback() {

        // Whitespace-only input counts as blank. The subject is checked first, so at most one
        // field shows an error per tap, and no request is sent until both fields pass.
        if (edt_subject.getText().toString().trim().equalsIgnoreCase("")) {
            edt_subject.setError(getResources().getString(R.string.error_subject));
            return;
        }
        if (edt_feedback.getText().toString().trim().equalsIgnoreCase("")) {
            edt_feedback.setError(getResources().getString(R.string.error_feedback));
            return;
        }
        showProgressDialog();
        // The request sends the trimmed texts under the keys "subject" and "feedback".
        HashMap<String, String> dataRequestParams = new HashMap<>();
        dataRequestParams.put("subject", edt_subject.getText().toString().trim());
        dataRequestParams.put("feedback", edt_feedback.getText().toString().trim());
        Call<BaseModel> call = restService.myFeedback(dataRequestParams);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // A successful reply whose status is not 1 only closes the progress dialog and
                    // leaves the screen open.
                    if (response.body().getStatus() == 1) {
                        final AlertDialog alertBox = new AlertDialog.Builder(ActivityWriteFeedback.this)
                                .setMessage(response.body().getMessage())
                                .setPositiveButton(android.R.string.ok, null)
                                .create();

                        // Finishing on dismiss closes the screen whether the user taps OK or
                        // dismisses the dialog another way.
                        alertBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                finish();
                            }
                        });
                        alertBox.show();
                    }
                } else
                    new FailureDialog(ActivityWriteFeedback.this, getString(R.string.please_try_again));
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                dismissProgressDialog();
                new FailureDialog(ActivityWriteFeedback.this, getString(R.string.please_try_again));
            }
        });
    }


}
