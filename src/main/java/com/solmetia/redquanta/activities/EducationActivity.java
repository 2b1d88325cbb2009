/*
 * Shows and saves the user's education details: the highest degree held, chosen from a spinner,
 * plus institute name, area of study and passing year. onCreate binds the views and starts
 * getData, which fetches the saved values asynchronously and, on a response with status 1, fills
 * the text fields, builds the degree adapter and preselects the stored degree. The save button
 * posts the current values as profile section "6" and shows a success dialog carrying the server's
 * message when the reply has status 1.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.models.IndiaProfile.Choice;
import com.solmetia.redquanta.models.IndiaProfile.DpEducationResponse;
import com.solmetia.redquanta.models.PostProfileResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EducationActivity extends BaseActivity {

    /**
     * Created only inside the getData callback, so it stays null until the server has answered
     * with status 1.
     */
    ArrayAdapterGt<Choice> degreeAdapter;
    Spinner spDegree;
    EditText etInstituteName, etArea, etYear;
    /**
     * Held after a successful load; save reads the views rather than this object.
     */
    DpEducationResponse dpEducationResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);

        // Enables the up arrow, which onOptionsItemSelected handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.education));


        spDegree = findViewById(R.id.sp_degree);
        etInstituteName = findViewById(R.id.et_institute);
        etArea = findViewById(R.id.et_area);
        etYear = findViewById(R.id.et_year);

        // Starts the asynchronous load; the save button is wired before any data arrives, which is
        // why save guards against an empty spinner.
        getData();
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

    }

    private void getData() {
        showProgressDialog();
        restService.dpEducation().enqueue(new Callback<DpEducationResponse>() {
            @Override
            public void onResponse(Call<DpEducationResponse> call, Response<DpEducationResponse> response) {
                dismissProgressDialog();
                // On a non-success HTTP code or a status other than 1 the fields stay empty and no
                // message is shown.
                if (response.isSuccessful())
                    if (response.body().getStatus() == 1) {
                        dpEducationResponse = response.body();

                        RQUtil.setText(dpEducationResponse.getInstituteName(), etInstituteName, EducationActivity.this);
                        RQUtil.setText(dpEducationResponse.getAreaOfStudy(), etArea, EducationActivity.this);
                        RQUtil.setText(dpEducationResponse.getPassingYear(), etYear, EducationActivity.this);

                        degreeAdapter = new ArrayAdapterGt<Choice>(EducationActivity.this, android.R.layout.simple_spinner_item, dpEducationResponse.getHighestDegreeHeld().getChoices());
                        degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spDegree.setAdapter(degreeAdapter);
                        for (Choice choice : dpEducationResponse.getHighestDegreeHeld().getChoices()) {
                            // Matches the stored answer against each choice id as a string
                            // ignoring case, e.g. answer "2" selects the choice with id 2; with a
                            // null answer the spinner keeps its default item.
                            if (dpEducationResponse.getHighestDegreeHeld().getAnswer() != null && dpEducationResponse.getHighestDegreeHeld().getAnswer().equalsIgnoreCase("" + choice.getId())) {
                                spDegree.setSelection(degreeAdapter.getPosition(choice));
                            }
                        }

                    }

            }

            @Override
            public void onFailure(Call<DpEducationResponse> call, Throwable t) {
                // A failed load only hides the progress dialog, leaving the form empty and the
                // spinner without an adapter.
                dismissProgressDialog();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Closing on the up arrow does not save; super is still called so the framework can
            // handle the item too.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // The spinner has no selected item until getData has set the adapter, so saving before the
        // load completes would otherwise fail when reading the Choice id.
        if (spDegree.getSelectedItem() == null) {
            new FailureDialog(this, getString(R.string.general_error));
            return;
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Only the degree is required here; the text fields are sent as typed, empty strings
        // included.
        map.put("highestDegreeHeld", (((Choice) spDegree.getSelectedItem()).getId().toString()));
        map.put("instituteName", etInstituteName.getText().toString());
        map.put("passingYear", etYear.getText().toString());
        map.put("areaOfStudy", etArea.getText().toString());

        // Section "6" identifies the education part of the profile on the server.
        restService.saveProfileDetails(map, "6").enqueue(new Callback<PostProfileResponse>() {
            @Override
            public void onResponse(Call<PostProfileResponse> call, Response<PostProfileResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful())
                    if (response.body().getStatus() == 1) {
                        // On success the screen stays open and only a dialog with the server's
                        // message is shown.
                        new SuccessDialog(EducationActivity.this, response.body().getMessage());
                    }
            }

            @Override
            public void onFailure(Call<PostProfileResponse> call, Throwable t) {
                // A network failure only hides the progress dialog; nothing tells the user the
                // save did not happen.
                dismissProgressDialog();
            }
        });
    }
}
