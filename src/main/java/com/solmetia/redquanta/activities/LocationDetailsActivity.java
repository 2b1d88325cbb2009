/*
 * Shows and edits a user's location profile: country, state, city, an optional area, hometown,
 * alternate phone, a zip and four nearby zips. getData fetches the saved profile, fills each
 * spinner with its choices, selects the saved answer, fills the text fields, and only then
 * attaches the selection listener. Picking a country fetches its states, and picking a state
 * fetches its cities; each reply replaces both the adapter and the choices cached in
 * dpLocationResponse. save reads the current selections and text into a string map, posts it, and
 * on success reloads everything through getData.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.models.IndiaProfile.Choice;
import com.solmetia.redquanta.models.IndiaProfile.CityResponse;
import com.solmetia.redquanta.models.IndiaProfile.DpLocationResponse;
import com.solmetia.redquanta.models.IndiaProfile.StateResponse;
import com.solmetia.redquanta.models.PostProfileResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationDetailsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{
    Spinner spCountry, spState, spCity, spArea;
    EditText etHomeTown, etAlternateMobile, etZip, etZip1, etZip2, etZip3, etZip4;
    /**
     * Last profile loaded by getData. Its state and city choice lists are overwritten whenever a
     * new list is fetched, and their answers are reused to reselect the saved value.
     */
    DpLocationResponse dpLocationResponse;
    /**
     * Adapters are rebuilt rather than updated each time a list arrives, so these fields point at
     * the adapter the matching spinner currently shows. onItemSelected reads items by position
     * through them.
     */
    ArrayAdapterGt<Choice> countryAdapter, areaAdapter, cityAdapter, stateAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.location));
        spCountry = findViewById(R.id.sp_country);
        spState   = findViewById(R.id.sp_state);
        spCity    = findViewById(R.id.sp_city);
        spArea    = findViewById(R.id.sp_area);
        etHomeTown= findViewById(R.id.et_hometown);
        etAlternateMobile= findViewById(R.id.et_alternate_mobile);
        etZip               = findViewById(R.id.et_zip);
        etZip1              = findViewById(R.id.et_zip1);
        etZip2              = findViewById(R.id.et_zip2);
        etZip3              = findViewById(R.id.et_zip3);
        etZip4              = findViewById(R.id.et_zip4);
        // The user cannot change the country. Its value comes only from the loaded profile, and
        // save still sends it back.
        spCountry.setEnabled(false);
        // The request is asynchronous, so every field stays empty until the response arrives and
        // fills it.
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
            restService.dpLocation().enqueue(new Callback<DpLocationResponse>() {
                @Override
                public void onResponse(Call<DpLocationResponse> call, Response<DpLocationResponse> response) {
                    dismissProgressDialog();
                    // The && short-circuit means body() is read only for a successful HTTP reply.
                    // A failed reply or a status other than 1 closes the progress dialog and
                    // leaves every field as it was, with no message.
                    if(response.isSuccessful() && response.body().getStatus() == 1){
                        dpLocationResponse = response.body();
                        RQUtil.setText(dpLocationResponse.getZip(), etZip, LocationDetailsActivity.this);
                        countryAdapter = new ArrayAdapterGt(LocationDetailsActivity.this, android.R.layout.simple_spinner_item, dpLocationResponse.getCountry().getChoices());
                        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spCountry.setAdapter(countryAdapter);
                        // There is no break, so if more than one choice carries the answer id, the
                        // last match wins. If none matches, the spinner stays on its first item.
                        for(Choice choice : dpLocationResponse.getCountry().getChoices()){
                            if(Objects.equals(dpLocationResponse.getCountry().getAnswer(), choice.getId())){
                                spCountry.setSelection(countryAdapter.getPosition(choice));
                            }
                        }
                        stateAdapter = new ArrayAdapterGt(LocationDetailsActivity.this, android.R.layout.simple_spinner_item, dpLocationResponse.getState().getChoices());
                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spState.setAdapter(stateAdapter);
                        for(Choice choice : dpLocationResponse.getState().getChoices()){
                            if(Objects.equals(dpLocationResponse.getState().getAnswer(), choice.getId())){
                                spState.setSelection(stateAdapter.getPosition(choice));
                            }
                        }
                        cityAdapter = new ArrayAdapterGt(LocationDetailsActivity.this, android.R.layout.simple_spinner_item, dpLocationResponse.getCity().getChoices());
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spCity.setAdapter(cityAdapter);
                        for(Choice choice : dpLocationResponse.getCity().getChoices()){
                            // Unlike the Objects.equals checks above, this compares both ids
                            // through intValue(). The city answer must therefore be non-null here.
                            if(dpLocationResponse.getCity().getAnswer().intValue() == choice.getId().intValue()){
                                spCity.setSelection(cityAdapter.getPosition(choice));
                            }
                        }
                        // Area is optional in the response. When it is absent, the area spinner
                        // keeps whatever adapter it already had (none on the first load), and save
                        // then leaves the area key out.
                        if(dpLocationResponse.getArea() != null){
                            areaAdapter = new ArrayAdapterGt(LocationDetailsActivity.this, android.R.layout.simple_spinner_item, dpLocationResponse.getArea().getChoices());
                            areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spArea.setAdapter(areaAdapter);
                            for(Choice choice : dpLocationResponse.getArea().getChoices()){
                                if(dpLocationResponse.getArea().getAnswer().intValue() == choice.getId().intValue()){
                                    spArea.setSelection(areaAdapter.getPosition(choice));
                                }
                            }
                        }
                        // Listeners are attached only after every spinner has its adapter and
                        // saved selection and dpLocationResponse is set, because onItemSelected
                        // reads that field. The area spinner gets no listener.
                        spCountry.setOnItemSelectedListener(LocationDetailsActivity.this);
                        spState.setOnItemSelectedListener(LocationDetailsActivity.this);
                        spCity.setOnItemSelectedListener(LocationDetailsActivity.this);
                        RQUtil.setText(dpLocationResponse.getHomeTown(), etHomeTown,LocationDetailsActivity.this);
                        RQUtil.setText(dpLocationResponse.getSecondaryPhoneNumber(), etAlternateMobile,LocationDetailsActivity.this);
                        RQUtil.setText(dpLocationResponse.getNearByZip1(), etZip1,LocationDetailsActivity.this);
                        RQUtil.setText(dpLocationResponse.getNearByZip2(), etZip2,LocationDetailsActivity.this);
                        RQUtil.setText(dpLocationResponse.getNearByZip3(), etZip3,LocationDetailsActivity.this);
                        RQUtil.setText(dpLocationResponse.getNearByZip4(), etZip4,LocationDetailsActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<DpLocationResponse> call, Throwable t) {
                    t.printStackTrace();
                    // A network failure only closes the dialog. The screen stays unfilled and no
                    // message is shown.
                    dismissProgressDialog();
                }
            });
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen, and the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only country and state trigger follow-up requests. The city spinner also uses this
        // listener but matches no case. A state change does not clear or reload the area list.
        switch (parent.getId()){
            case R.id.sp_country:
                // The chosen country's id is sent as a string, and the reply replaces the whole
                // state list.
                restService.getStates(countryAdapter.getItem(position).getId().toString()).enqueue(new Callback<StateResponse>() {
                    @Override
                    public void onResponse(Call<StateResponse> call, Response<StateResponse> response) {
                        if(response.isSuccessful() && response.body().getStatus() == 1){
                            stateAdapter = new ArrayAdapterGt(LocationDetailsActivity.this, android.R.layout.simple_spinner_item, response.body().getState().getChoices());
                            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spState.setAdapter(stateAdapter);
                            // The cached list is swapped so the reselection loop below checks the
                            // new states. The saved state answer is reselected only if it appears
                            // in this country's list; otherwise the first state is shown.
                            dpLocationResponse.getState().setChoices(response.body().getState().getChoices());
                            for(Choice choice : dpLocationResponse.getState().getChoices()){
                                if(Objects.equals(dpLocationResponse.getState().getAnswer(), choice.getId())){
                                    spState.setSelection(stateAdapter.getPosition(choice));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StateResponse> call, Throwable t) {
                        // A failed state request only logs the error, so the previous state list
                        // stays in place.
                        t.printStackTrace();
                    }
                });
                break;
            case R.id.sp_state:
                // The same pattern one level down: the chosen state's id fetches its cities, which
                // replace both the city adapter and the cached city choices.
                restService.getCities(stateAdapter.getItem(position).getId().toString()).enqueue(new Callback<CityResponse>() {
                    @Override
                    public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                        if(response.isSuccessful() && response.body().getStatus() == 1){
                            cityAdapter = new ArrayAdapterGt(LocationDetailsActivity.this , android.R.layout.simple_spinner_item, response.body().getCity().getChoices());
                            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spCity.setAdapter(cityAdapter);
                            dpLocationResponse.getCity().setChoices(response.body().getCity().getChoices());
                            for(Choice choice : dpLocationResponse.getCity().getChoices()){
                                // The saved city answer is reselected only if it belongs to the
                                // newly chosen state. For example, if the state changes to one
                                // whose cities do not include that id, the first city is shown
                                // instead.
                                if(dpLocationResponse.getCity().getAnswer().intValue() == choice.getId().intValue()){
                                    spCity.setSelection(cityAdapter.getPosition(choice));
                                }
                            }
                        }
                    }

                    // A failed city request is ignored silently, leaving the previous city list
                    // showing.
                    @Override
                    public void onFailure(Call<CityResponse> call, Throwable t) {

                    }
                });
                break;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Country, state and city are required. Each selected Choice's id is written to the map as a
     * string.
     */
    private void save() {
        showProgressDialog();
        try {
            HashMap<String, String> map = new HashMap<>();

            // If a spinner has no items, getSelectedItem() returns null and the cast call throws.
            // The catch below then closes the progress dialog and shows the general error dialog.
            map.put("stateId", ((Choice) spState.getSelectedItem()).getId().toString());
            map.put("countryId", ((Choice) spCountry.getSelectedItem()).getId().toString());
            map.put("cityId", ((Choice) spCity.getSelectedItem()).getId().toString());

            // Area is sent only when its spinner has at least one item, so a profile without areas
            // posts no area key instead of throwing.
            if (spArea.getAdapter() != null && spArea.getAdapter().getCount() > 0) {
                map.put("area", ((Choice) spArea.getSelectedItem()).getId().toString());
            }
            // Text fields are sent exactly as typed, including empty strings. No format check is
            // made on the zips or the phone number here.
            map.put("zip", etZip.getText().toString());
            map.put("homeTown", etHomeTown.getText().toString());
            map.put("nearByZip1", etZip1.getText().toString());
            map.put("nearByZip2", etZip2.getText().toString());
            map.put("nearByZip3", etZip3.getText().toString());
            map.put("nearByZip4", etZip4.getText().toString());
            map.put("secondaryPhoneNumber", etAlternateMobile.getText().toString());

            // The progress dialog opened at the top stays up until one of these callbacks, or the
            // catch block, closes it.
            restService.saveProfileDetails(map, "3").enqueue(new Callback<PostProfileResponse>() {
                @Override
                public void onResponse(Call<PostProfileResponse> call, Response<PostProfileResponse> response) {
                    dismissProgressDialog();
                    // A reply that is not successful or has a status other than 1 closes the
                    // dialog with no message. On success, getData reopens the progress dialog and
                    // reloads every list and field from the server.
                    if (response.isSuccessful() && response.body().getStatus() == 1) {
                        new SuccessDialog(LocationDetailsActivity.this, getString(R.string.ld_updated_sucessfully));
                        getData();
                    }
                }

                @Override
                public void onFailure(Call<PostProfileResponse> call, Throwable t) {
                    // Unlike a rejected reply, a transport failure shows a retry message.
                    dismissProgressDialog();
                    new FailureDialog(LocationDetailsActivity.this, getString(R.string.please_try_again));
                }
            });
        }catch (Exception e){
            // An exception here happens while the map is being built, before any request is sent.
            // No callback will run, so the dialog must be closed here too.
            dismissProgressDialog();
            new FailureDialog(LocationDetailsActivity.this, getString(R.string.general_error));
        }
    }
}
