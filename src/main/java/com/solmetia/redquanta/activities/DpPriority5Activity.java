/*
 * Edits the travel and shopper-habit section of a dynamic profile, sent to the server as model
 * "5". onCreate parses a Priority5 object from the JSON string in the intent extra "data", binds
 * the views, then setData copies its answers into two choice spinners and eight text fields.
 * Tapping either date field opens a day picker whose result is written back into that field. Save
 * checks that every field is filled, then posts all values as a string map and closes the screen
 * only when the server reports status 1.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.SingleDaySelectorDialog;
import com.solmetia.redquanta.interfaces.DateInterface;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.IndiaProfile.Choice;
import com.solmetia.redquanta.models.dynamicprofile.Priority5;
import com.solmetia.redquanta.utils.RQUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DpPriority5Activity extends BaseActivity implements View.OnClickListener {

    private Spinner spInternationalTravel;
    private Spinner spDomesticTravel;
    private EditText etLastDomesticDate;
    private EditText etLastDomesticPlace;
    private EditText etLastInternationalDate;
    private EditText etLastInternationalPlace;
    private EditText etGoodTime;
    private EditText etBrands;
    private EditText etIrritatingExperience;
    private EditText etHobbies;
    /**
     * Parsed once in onCreate and only read afterwards; user edits live in the views, not in this
     * object.
     */
    Priority5 priority5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_priority5);

        // A missing or malformed "data" extra leaves this null or throws, and setData dereferences
        // it without checks, so callers must pass a full Priority5 JSON.
        priority5 = new Gson().fromJson(getIntent().getStringExtra("data"), Priority5.class);
        spInternationalTravel = findViewById(R.id.sp_international_travel);
        spDomesticTravel = findViewById(R.id.sp_domestic_travel);
        etLastDomesticDate = findViewById(R.id.et_last_domestic_travel_date);
        etLastDomesticPlace = findViewById(R.id.et_domestic_travel_location);
        etLastInternationalDate = findViewById(R.id.et_last_international_travel_date);
        etLastInternationalPlace = findViewById(R.id.et_international_travel_location);
        // Both date fields route taps to onClick, which opens a picker for whichever field was
        // tapped.
        etLastDomesticDate.setOnClickListener(this);
        etLastInternationalDate.setOnClickListener(this);
        etGoodTime = findViewById(R.id.et_good_time);
        etBrands = findViewById(R.id.et_brands);
        etIrritatingExperience = findViewById(R.id.et_irritating_experience);
        etHobbies = findViewById(R.id.et_hobbies);
        // Must run after every findViewById above, because it writes into all of these views.
        setData();

        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * Binds the choices to the spinner and selects the one whose id, as a string, equals the
     * stored answer ignoring case, e.g. answer "3" selects the Choice with id 3.
     */
    private void setSpinner(List<Choice> choices, Spinner spinner, String answer) {
        ArrayAdapterGt<Choice> adapterGt = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, choices);
        adapterGt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterGt);
        for (Choice choice : choices) {
            // The loop does not stop at a match, so if several ids match, the last one stays
            // selected.
            if (answer != null && answer.equalsIgnoreCase(choice.getId().toString())) {
                spinner.setSelection(adapterGt.getPosition(choice));
            }
        }
    }

    private void setData() {
        // Stored dates are shown as day-month-year, e.g. 5 March 2021 becomes "05-03-2021".
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // An unset travel answer passes null, which setSpinner leaves on the first item.
        setSpinner(priority5.getTravelDetails().getInternationalTravelDetails().getChoices(), spInternationalTravel
                , Objects.toString(priority5.getTravelDetails().getInternationalTravelDetails().getAnswer(), null));
        setSpinner(priority5.getTravelDetails().getDomesticTravelDetails().getChoices(), spDomesticTravel
                , Objects.toString(priority5.getTravelDetails().getDomesticTravelDetails().getAnswer(), null));

        // The place fields are filled unconditionally, while each date field is filled only when a
        // date is stored, since formatting a null date would throw.
        RQUtil.setText(priority5.getTravelDetails().getInternationalTravelDetails().getLastInternationalTravelPlace(),
                etLastInternationalPlace, this);
        if (priority5.getTravelDetails().getInternationalTravelDetails().getLastInternationalTravelDate() != null) {
            RQUtil.setText(dateFormat.format(
                    priority5.getTravelDetails().getInternationalTravelDetails().getLastInternationalTravelDate()),
                    etLastInternationalDate, this);
        }

        RQUtil.setText(priority5.getTravelDetails().getDomesticTravelDetails().getLastDomesticTravelPlace(),
                etLastDomesticPlace, this);
        if (priority5.getTravelDetails().getDomesticTravelDetails().getLastDomesticTravelDate() != null) {
            RQUtil.setText(dateFormat.format(
                    priority5.getTravelDetails().getDomesticTravelDetails().getLastDomesticTravelDate()),
                    etLastDomesticDate, this);
        }

        // The four free-text answers map in order to the good-time, brands, irritating-experience
        // and hobbies fields.
        RQUtil.setText(priority5.getOthers().getQuestion1().getAnswer(), etGoodTime, this);
        RQUtil.setText(priority5.getOthers().getQuestion2().getAnswer(), etBrands, this);
        RQUtil.setText(priority5.getOthers().getQuestion3().getAnswer(), etIrritatingExperience, this);
        RQUtil.setText(priority5.getOthers().getQuestion4().getAnswer(), etHobbies, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // A choice id of zero or less counts as unanswered, so a placeholder choice with
                // such an id blocks saving just like an empty text field.
                if (((Choice) spInternationalTravel.getSelectedItem()).getId() <= 0
                        || etLastInternationalPlace.getText().length() <= 0
                        || etLastInternationalDate.getText().length() <= 0
                        || ((Choice) spDomesticTravel.getSelectedItem()).getId() <= 0
                        || etLastDomesticPlace.getText().length() <= 0
                        || etLastDomesticDate.getText().length() <= 0
                        || etGoodTime.getText().length() <= 0
                        || etBrands.getText().length() <= 0
                        || etIrritatingExperience.getText().length() <= 0
                        || etHobbies.getText().length() <= 0
                        ) {
                    new FailureDialog(this, getString(R.string.error_fill_all_details));

                } else {
                    save();
                }

                break;
            case R.id.et_last_domestic_travel_date:
                // The picked date string replaces whatever the field held; the field is not
                // checked again until save.
                new SingleDaySelectorDialog(this, "-", new DateInterface() {
                    @Override
                    public void date(String date) {
                        etLastDomesticDate.setText(date);
                    }
                });
                break;
            case R.id.et_last_international_travel_date:
                new SingleDaySelectorDialog(this, "-", new DateInterface() {
                    @Override
                    public void date(String date) {
                        etLastInternationalDate.setText(date);
                    }
                });
                break;

        }
    }

    /**
     * Builds the request from the current view contents, not from priority5, so any edit made on
     * screen is what is sent.
     */
    private void save() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // The model name "5" here and the "5" argument to dynamicProfile both identify this
        // profile section.
        map.put("modelName", "5");
        map.put("lastDomesticTravelDate", etLastDomesticDate.getText().toString());
        // Frequencies are sent as the selected Choice id, the same id that setSpinner matched
        // against the stored answer.
        map.put("frequencyOfDomesticTravel", ((Choice) spDomesticTravel.getSelectedItem()).getId().toString());
        map.put("lastDomesticTravelPlace", etLastDomesticPlace.getText().toString());
        map.put("lastInternationalTravelDate", etLastInternationalDate.getText().toString());
        map.put("frequencyOfInternationalTravel", ((Choice) spInternationalTravel.getSelectedItem()).getId().toString());
        map.put("lastInternationalTravelPlace", etLastInternationalPlace.getText().toString());
        map.put("shopperIdea", etGoodTime.getText().toString());
        map.put("shopperBrand", etBrands.getText().toString());
        map.put("shopperExperience", etIrritatingExperience.getText().toString());
        map.put("ShopperHobbies", etHobbies.getText().toString());


        // The call runs asynchronously; the progress dialog opened above stays up until one of the
        // two callbacks dismisses it.
        RedquantaApplication.getInstance().getRestClient().dynamicProfile(map, "5").enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dismissProgressDialog();
                // Only an HTTP success whose body has status 1 closes the screen; any other
                // response just hides the progress dialog and leaves the form as it was.
                if (response.isSuccessful())
                    if (response.body().getStatus() == 1) {
                        finish();
                    }

            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                // On a network failure the user is told and stays on the form.
                t.printStackTrace();
                dismissProgressDialog();
                new FailureDialog(DpPriority5Activity.this, getString(R.string.please_try_again));

            }
        });
    }


}
