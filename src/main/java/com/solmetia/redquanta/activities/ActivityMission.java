/*
 * Runs a per-shop mission checklist. It reads a shop passed as JSON, shows which steps are done
 * (instructions, optional training, check-in, check-out, questionnaire), and lets the user advance
 * each step through click handlers that call REST endpoints or launch child activities. A
 * fused-location client is connected in onStart and disconnected in onStop. Once connected, it
 * streams high-accuracy fixes into lat and lng, which check-in and check-out send to the server.
 * The step booleans are the shared state: server responses and activity results set them, and the
 * questionnaire and the final submission check them before going ahead.
 */
package com.solmetia.redquanta.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.InfoDialog;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.Shop;
import com.solmetia.redquanta.models.Training.InstructionAndTrainingCompleteResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMission extends BaseActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private View rl_notes;
    private View rl_instruction;
    private View rl_training;
    private View rl_checkin;
    private View rl_checkout;
    private View rl_start_mission;
    private Button btn_submit;
    /**
     * Both stay 0 until the first location fix arrives; check-in and check-out treat lat == 0 as
     * "no fix yet" and try to obtain a location instead of calling the server.
     */
    private double lat = 0, lng = 0;
    private Shop shop;
    /**
     * Stays null when Play Services are unavailable, which is why onStart and onStop check it
     * before connecting or disconnecting.
     */
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Follows the connection callbacks: true after onConnected, false after a suspension or a
     * failure.
     */
    boolean is_connected = false;
    private LocationRequest mlocationrequest;
    /**
     * Used when a connection-failure resolution is launched; a RESULT_OK for this code makes
     * onActivityResult reconnect the client.
     */
    private final int PLAY_SERVICES_RESOLUTION_REQUEST = 900;
    /**
     * Request codes that let onActivityResult tell the child activities' results apart.
     */
    private int REQ_TRAINING = 1005;
    private int REQ_QUESTION = 1006;
    private int REQ_SHARE = 1007;
    /**
     * Step flags: set_status seeds them from the shop; server callbacks and activity results set
     * them to true; start_question and submit_mission check them.
     */
    private boolean instruction_read = false;
    private boolean training_done = false;
    private boolean checkin_done = false;
    private boolean checkout_done = false;
    private boolean question_done = false;

    /**
     * Each image shows the check icon when its step is done and is cleared otherwise.
     */
    private ImageView imgvw_instruction;
    private ImageView imgvw_training;
    private ImageView imgvw_checkin;
    private ImageView imgvw_checkout;
    private ImageView imgvw_startmission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.mission));
        imgvw_checkin = findViewById(R.id.imgvw_checkin);
        imgvw_checkout = findViewById(R.id.imgvw_checkout);
        imgvw_instruction = findViewById(R.id.imgvw_instruction);
        imgvw_training = findViewById(R.id.imgvw_training);
        imgvw_startmission = findViewById(R.id.imgvw_startmission);
        rl_instruction = findViewById(R.id.rl_instruction);
        rl_training = findViewById(R.id.rl_training);
        rl_checkin = findViewById(R.id.rl_checkin);
        rl_checkout = findViewById(R.id.rl_checkout);
        rl_start_mission = findViewById(R.id.rl_start_mission);
        rl_notes = findViewById(R.id.rl_notes);

        btn_submit = findViewById(R.id.btn_submit);

        // If the "shop" extra is missing, Gson returns null and the null check below logs the user
        // out instead of showing the checklist.
        shop = new Gson().fromJson(getIntent().getStringExtra("shop"), Shop.class);

        // Fixes are requested at high accuracy every 10 seconds but accepted as often as every 5
        // seconds when available.
        mlocationrequest = LocationRequest.create();
        mlocationrequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mlocationrequest.setFastestInterval(5 * 1000);
        mlocationrequest.setInterval(10 * 1000);

        // Without Play Services no location can be obtained, so the screen shows a toast and
        // closes.
        if (RQUtil.checkPlayServices(this)) {
            mGoogleApiClient = new GoogleApiClient.Builder(this, this, this)
                    .addApi(LocationServices.API)
                    .build();
        } else {
            RQUtil.show_toast(this, getResources().getString(R.string.no_play_services));
            finish();
        }

        findViewById(R.id.rl_notes).setOnClickListener(this);
        findViewById(R.id.rl_instruction).setOnClickListener(this);
        findViewById(R.id.rl_training).setOnClickListener(this);
        findViewById(R.id.rl_checkin).setOnClickListener(this);
        findViewById(R.id.rl_checkout).setOnClickListener(this);
        findViewById(R.id.rl_start_mission).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // The training row is shown only when the shop requires training; set_status then restores
        // every step's icon and flag from the shop.
        if (shop != null) {
            if (shop.getIsTrainingRequired()) {
                rl_training.setVisibility(View.VISIBLE);
            } else rl_training.setVisibility(View.GONE);
            set_status();
        } else application.logout();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_training:
                // Training that is already complete is not relaunched; a toast tells the user
                // instead.
                if (training_done == false)
                    start_training(shop.getShopId());
                else
                    RQUtil.show_toast(this, getResources().getString(R.string.txt_training_done));
                break;
            case R.id.rl_checkout:
                do_checkout();
                break;
            case R.id.rl_start_mission:
                start_question(shop.getShopId());
                break;
            case R.id.rl_instruction:
                show_instructions();
                break;
            case R.id.rl_checkin:
                // When training is required, check-in is refused until training_done is true;
                // otherwise check-in is tried directly.
                if (shop.getIsTrainingRequired()) {
                    if (training_done)
                        do_checkin();
                    else
                        RQUtil.show_toast(this, getResources().getString(R.string.error_please_complete_remaining_targets));
                } else {
                    do_checkin();
                }
                break;
            case R.id.btn_submit:
                submit_mission();
                break;
            case R.id.rl_notes:
                Intent intent = new Intent(this, ActivityNotes.class);
                intent.putExtra("shop_id", shop.getShopId());
                intent.putExtra("application_id", shop.getApplicationId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i("Mission", "onConnected");
        getlocation();
        is_connected = true;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("Mission", "onConnectionSuspended");
        is_connected = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("Mission", "onConnectionFailed");
        is_connected = false;
        // When Play Services offers a resolution, it is started for result; onActivityResult
        // reconnects if the user resolves it.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, PLAY_SERVICES_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Finishes the screen with a toast when neither fine nor coarse location permission is
     * granted. Otherwise it registers loc_listener with the fused provider if the client is
     * connected, or shows a retry dialog.
     */
    private void getlocation() {
        if (mGoogleApiClient != null && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            RQUtil.show_toast(this, getResources().getString(R.string.error_enable_location));
            finish();
            return;
        }
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mlocationrequest, loc_listener);
        } else new FailureDialog(this, getString(R.string.please_try_again));
    }

    /**
     * Opens the shopper guideline URL in a web view and, on the first open only, reports
     * instruction completion (type 1) right away without waiting for the page to be read.
     */
    private void show_instructions() {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("url", shop.getShopperGuidelineUrl());
        intent.putExtra("title", getString(R.string.instructions));
        startActivity(intent);
        if (!instruction_read)
            training_instruction_done(1);
    }

    /**
     * Type 1 marks instructions and any other value (2 comes from onActivityResult) marks
     * training. The flag and icon change only on a successful response with status 1; otherwise
     * nothing changes and the step can be retried.
     */
    private void training_instruction_done(final int type) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("shop_id", String.valueOf(shop.getShopId()));
        restService.instructionAndTrainingComplete(map).enqueue(new Callback<InstructionAndTrainingCompleteResponse>() {
            @Override
            public void onResponse(Call<InstructionAndTrainingCompleteResponse> call, Response<InstructionAndTrainingCompleteResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (type == 1) {
                            instruction_read = true;
                            imgvw_instruction.setImageResource(R.drawable.sharp_check_circle_outline_black_36);
                        } else {
                            training_done = true;
                            imgvw_training.setImageResource(R.drawable.sharp_check_circle_outline_black_36);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<InstructionAndTrainingCompleteResponse> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Launched for result with REQ_TRAINING; a RESULT_OK brings control back to onActivityResult,
     * which reports training completion to the server.
     */
    private void start_training(int shop_id) {
        Intent intent = new Intent(this, ActivityTrainingShop.class);
        intent.putExtra("shop_id", shop_id);
        intent.putExtra("type", "fromMission");
        startActivityForResult(intent, REQ_TRAINING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Training is only reported here; training_done becomes true later, in the server callback
        // of training_instruction_done.
        if (requestCode == REQ_TRAINING && resultCode == Activity.RESULT_OK) {
            training_instruction_done(2);
        } else if (requestCode == REQ_QUESTION && resultCode == Activity.RESULT_OK) {
            // The questionnaire is marked done locally with no server call; submit appears only if
            // check-out is also done.
            question_done = true;
            imgvw_startmission.setImageResource(R.drawable.sharp_check_circle_outline_black_36);
            if (checkout_done && question_done){
                btn_submit.setVisibility(View.VISIBLE);
            }
            else{
                btn_submit.setVisibility(View.GONE);
            }
        } else if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST && resultCode == Activity.RESULT_OK) {
            mGoogleApiClient.connect();
        } else if (requestCode == REQ_SHARE) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    /**
     * Copies the shop's server-side flags into the local flags and icons. When training is not
     * required, training_done is left at its default false, which is harmless because
     * start_question and submit_mission skip the training check in that case.
     */
    private void set_status() {
        if (shop.getIsInstructionRead()) {
            imgvw_instruction.setImageResource(R.drawable.sharp_check_circle_outline_black_36);
            instruction_read = true;
        } else {
            imgvw_instruction.setImageDrawable(null);
            instruction_read = false;
        }
        if (shop.getIsTrainingRequired()) {
            if (shop.getIsTrainingDone()) {
                imgvw_training.setImageResource(R.drawable.sharp_check_circle_outline_black_36);
                training_done = true;
            } else {
                imgvw_training.setImageDrawable(null);
                training_done = false;
            }
        }
        if (shop.getIsCheckinDone()) {
            imgvw_checkin.setImageResource(R.drawable.sharp_check_circle_outline_black_36);
            checkin_done = true;
        } else {
            imgvw_checkin.setImageDrawable(null);
            checkin_done = false;
        }
        if (shop.getIsCheckoutDone()) {
            imgvw_checkout.setImageResource(R.drawable.sharp_check_circle_outline_black_36);
            checkout_done = true;
        } else {
            imgvw_checkout.setImageDrawable(null);
            checkout_done = false;
        }
        if (shop.getIsQuestionnaireCompleted()) {
            imgvw_startmission.setImageResource(R.drawable.sharp_check_circle_outline_black_36);
            question_done = true;
        } else {
            imgvw_startmission.setImageDrawable(null);
            question_done = false;
        }

        // Applies the same rule as after check-out and after the questionnaire: submit is visible
        // only when both are done.
        if (shop.getIsQuestionnaireCompleted() && shop.getIsCheckoutDone()){
            btn_submit.setVisibility(View.VISIBLE);
        }else{
            btn_submit.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps only the latest fix. Null locations are ignored, so a previous fix is kept.
     */
    private LocationListener loc_listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();
            }
        }
    };

    /**
     * With no fix yet (lat still 0), it either asks the user to enable location or requests
     * updates again. Nothing resumes the check-in once a fix arrives, so the user must tap again.
     */
    private void do_checkin() {
        if (lat == 0) {
            if (RQUtil.location_enabled(this) == false)
                show_alert();
            else getlocation();
        } else do_checkin_checkout(1);
    }

    /**
     * The settings button opens the system location settings without waiting for a result; the
     * user returns and taps the step again.
     */
    private void show_alert() {
        final AlertDialog.Builder alertDialogBuilder = RQUtil.create_alert_dialog(this, getResources().getString(R.string.dialog_location_title));
        alertDialogBuilder.setMessage(getResources().getString(R.string.dialog_connection_not_enabled_msg));
        alertDialogBuilder.setPositiveButton(getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callGPSSettingIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                    }
                });
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Type 1 is check-in and type 2 is check-out. The current lat and lng are sent as decimal
     * strings, for example 12.5 becomes "12.5".
     */
    private void do_checkin_checkout(final int type) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("lat", String.valueOf(lat));
        map.put("lng", String.valueOf(lng));
        map.put("shop_id", String.valueOf(shop.getShopId()));
        restService.checkInOrCheckOut(map).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (type == 1) {
                            checkin_done = true;
                            imgvw_checkin.setImageResource(R.drawable.sharp_check_circle_outline_black_36);
                        } else if (type == 2) {
                            checkout_done = true;
                            imgvw_checkout.setImageResource(R.drawable.sharp_check_circle_outline_black_36);

                            // checkout_done was just set, so question_done alone decides whether
                            // submit is shown.
                            if (checkout_done && question_done){
                                btn_submit.setVisibility(View.VISIBLE);
                            }
                            else{
                                btn_submit.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Follows the same flow as check-in, but with no fix it requests updates only if the client is
     * connected, and shows an info dialog otherwise.
     */
    private void do_checkout() {
        if (lat == 0) {
            if (RQUtil.location_enabled(this) == false)
                show_alert();
            else {
                if (mGoogleApiClient.isConnected())
                    getlocation();
                else new InfoDialog(this, getString(R.string.please_try_again));
            }
        } else do_checkin_checkout(2);
    }

    /**
     * Connecting here leads to onConnected, which starts location updates; disconnecting in onStop
     * ends the connection while the screen is not visible, and lat and lng keep their last fix.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }


    /**
     * Calls dynamicProfile first and checks the step flags only on a status of 1. Instructions and
     * check-in are always required, and training is also required when the shop needs it. On a
     * network failure only the progress dialog is dismissed.
     */
    private void start_question(final int shop_id) {
        showProgressDialog();
        restService.dynamicProfile().enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (shop.getIsTrainingRequired()) {
                            // All required steps are done, so control falls through to launch the
                            // questionnaire.
                            if (instruction_read && training_done && checkin_done) {

                            } else {
                                RQUtil.show_toast(ActivityMission.this
                                        , getResources().getString(R.string.error_please_complete_remaining_targets));
                                return;
                            }
                        } else {
                            if (!instruction_read || !checkin_done) {
                                RQUtil.show_toast(ActivityMission.this
                                        , getResources().getString(R.string.error_please_complete_remaining_targets));
                                return;
                            }
                        }
                        Intent intent = new Intent(ActivityMission.this, ActivitySectionSubSection.class);
                        intent.putExtra("shop_id", shop_id);
                        startActivityForResult(intent, REQ_QUESTION);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                dismissProgressDialog();
                t.printStackTrace();

            }
        });

    }



    /**
     * Requires every step (training only when the shop needs it) before submitting. On status 1 it
     * shows the server's message, and dismissing that message returns RESULT_OK and closes the
     * screen.
     */
    private void submit_mission(){
        if (shop.getIsTrainingRequired()){
            if (!(instruction_read && training_done && checkin_done && checkout_done && question_done)){
                RQUtil.show_toast(ActivityMission.this
                        , getResources().getString(R.string.error_please_complete_all_targets));
                return;
            }
        }
        else{
            if (!(instruction_read && checkin_done && checkout_done && question_done)){
                RQUtil.show_toast(ActivityMission.this
                        , getResources().getString(R.string.error_please_complete_all_targets));
                return;
            }
        }

        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", String.valueOf(shop.getShopId()));
        restService.submitQuestionnaireData(params).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dismissProgressDialog();
                if (response.isSuccessful()){
                    if (response.body().getStatus() == 1){
                        // Skips the dialog when the activity is already finishing, because showing
                        // a dialog on a closing window can fail.
                        if (!isFinishing()){
                            AlertDialog alertDialog = new AlertDialog.Builder(ActivityMission.this)
                                    .setMessage(response.body().getMessage())
                                    .setPositiveButton(android.R.string.ok, null)
                                    .create();

                            // Finishing is tied to dismissal, so the user sees the message first,
                            // whether they tap OK or close the dialog another way.
                            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                dismissProgressDialog();
                new FailureDialog(ActivityMission.this, getString(R.string.please_try_again));
            }
        });
    }
}
