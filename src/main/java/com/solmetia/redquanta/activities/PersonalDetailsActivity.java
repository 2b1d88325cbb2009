/*
 * Shows the user's personal details, parsed from a JSON "profile" intent extra, and saves the
 * user's edits. onCreate fills the fields and wires the Save button, which posts names, phone, zip
 * and, only when it changed, the email. If the server answers with an OTP request, a dialog
 * collects a pin, and a second call validates it before success is reported. The progress dialog
 * opened on save stays up until a network callback or dismissal of the OTP dialog closes it.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.ProfileOtpDialog;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.IndiaProfile.DpGeneralResponse;
import com.solmetia.redquanta.models.PostProfileResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalDetailsActivity extends BaseActivity {

    /**
     * Editable fields whose text is read when Save is pressed.
     */
    private EditText etFirstName, etLastName, etEmail, etPhone, etZip;
    /**
     * Gender and date of birth are display only and are not sent on save.
     */
    private TextView tvGender, tvDob, tv_zip_header;
    /**
     * Parsed profile; its email is the baseline that decides whether an email change is sent.
     */
    private DpGeneralResponse dpGeneralResponse;

    private City city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.personal_details));

        etEmail = (EditText) findViewById(R.id.et_email);
        etZip = (EditText) findViewById(R.id.et_zip);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etFirstName = (EditText) findViewById(R.id.et_first_name);
        etLastName = (EditText) findViewById(R.id.et_last_name);
        tvDob = (TextView) findViewById(R.id.txt_dob);
        tvGender = (TextView) findViewById(R.id.txt_gender);

        tv_zip_header = (TextView) findViewById(R.id.tv_zip_header);

        // Current location from the application; only its country name is used, to choose the zip
        // field label.
        city = RedquantaApplication.getInstance().getCurrentLocation();

        // Any country other than India (ignoring case) relabels the field as a zip code; for India
        // the layout's own header text stays.
        if (!city.getCountryName().equalsIgnoreCase("india")) {
            tv_zip_header.setText(getResources().getString(R.string.zip_code));
        }


        dpGeneralResponse = new Gson().fromJson(getIntent().getStringExtra("profile"), DpGeneralResponse.class);

        // Without a parsed profile, no fields are filled and no save button is wired; the user is
        // logged out instead.
        if (dpGeneralResponse == null) {
            //some error occurred
            RedquantaApplication.getInstance().logout();

        } else {

            etEmail.setText(dpGeneralResponse.getEmail());
            etZip.setText(dpGeneralResponse.getZip());


            etPhone.setText(dpGeneralResponse.getMobilePhoneNumber());
            RQUtil.setText(dpGeneralResponse.getFirstName(), etFirstName, PersonalDetailsActivity.this);
            RQUtil.setText(dpGeneralResponse.getLastName(), etLastName, PersonalDetailsActivity.this);
            // Gender code 1 shows male; every other value shows female.
            if (dpGeneralResponse.getGender() == 1) {
                tvGender.setText(getString(R.string.male));
            } else {
                tvGender.setText(getString(R.string.female));
            }

            // Day, abbreviated month and four-digit year, using the device's default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
            tvDob.setText(dateFormat.format(dpGeneralResponse.getDob()));


            findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("firstName", etFirstName.getText().toString());
                    params.put("lastName", etLastName.getText().toString());
                    // Email is sent only when it differs from the loaded one ignoring case, so a
                    // change in letter case alone is not sent.
                    if (!etEmail.getText().toString().equalsIgnoreCase(dpGeneralResponse.getEmail())) {
                        params.put("email", etEmail.getText().toString());
                    }
                    params.put("mobilePhoneNumber", etPhone.getText().toString());
                    params.put("zip", etZip.getText().toString());

                    showProgressDialog();
                    restService.saveProfileDetails(params, "1").enqueue(new Callback<PostProfileResponse>() {
                        @Override
                        public void onResponse(Call<PostProfileResponse> call, final Response<PostProfileResponse> response) {

                            if (response.isSuccessful() && response.body().getStatus() == 1) {

                                // An OTP request keeps the progress dialog showing while the pin
                                // dialog is open; it closes only when validation answers or the
                                // pin dialog is dismissed.
                                if (response.body().getIsOtpModal() == 1) {
                                    new ProfileOtpDialog(PersonalDetailsActivity.this, response.body().getMobilePhoneNumber(), new ProfileOtpDialog.PinEntered() {
                                        @Override
                                        public void onPinEntered(String pin) {
                                            restService.otpValidation(pin).enqueue(new Callback<BaseModel>() {
                                                @Override
                                                public void onResponse(Call<BaseModel> call, Response<BaseModel> otpResponse) {
                                                    dismissProgressDialog();
                                                    // A failed validation status closes the progress
                                                    // dialog but shows nothing and leaves the result
                                                    // unset.
                                                    if (otpResponse.isSuccessful() && otpResponse.body().getStatus() == 1) {
                                                        new SuccessDialog(PersonalDetailsActivity.this, PersonalDetailsActivity.this.getString(R.string.pd_updated_successfully));
                                                        PersonalDetailsActivity.this.setResult(RESULT_OK);

                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<BaseModel> call, Throwable t) {
                                                    dismissProgressDialog();
                                                    new FailureDialog(PersonalDetailsActivity.this, getString(R.string.please_try_again));
                                                }
                                            });
                                        }

                                        @Override
                                        public void onDismissed() {
                                            dismissProgressDialog();
                                        }
                                    });
                                } else {
                                    // Without an OTP step, RESULT_OK is set before the success
                                    // dialog, so the calling screen sees the update even if the
                                    // user leaves right away.
                                    dismissProgressDialog();
                                    PersonalDetailsActivity.this.setResult(RESULT_OK);
                                    new SuccessDialog(PersonalDetailsActivity.this, PersonalDetailsActivity.this.getString(R.string.pd_updated_successfully));
                                }
                            } else {
                                // A non-success status closes the progress dialog with no message.
                                dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<PostProfileResponse> call, Throwable t) {
                            dismissProgressDialog();
                            new FailureDialog(PersonalDetailsActivity.this, getString(R.string.please_try_again));
                        }
                    });

                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            // No other items are handled here, so every item still reaches the superclass.
            case android.R.id.home:
                finish();

        }
        return super.onOptionsItemSelected(item);
    }
}
