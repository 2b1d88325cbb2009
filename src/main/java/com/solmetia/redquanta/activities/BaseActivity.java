/*
 * Base for the app's screens, giving each one the shared application object, the REST client and a
 * single reusable progress dialog. Each screen subscribes to the default EventBus from onStart to
 * onStop, so only started screens receive events, each delivered on the main thread. An ErrorEvent
 * becomes a failure dialog unless the screen has turned that off. A DynamicProfileEvent asks the
 * user to complete a profile section chosen by its priority type. The user can open the matching
 * screen or, when allowed, defer it with a server call.
 */
package com.solmetia.redquanta.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.RestService;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.events.DynamicProfileEvent;
import com.solmetia.redquanta.events.ErrorEvent;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {

    public RedquantaApplication application;
    public RestService restService;
    /**
     * One progress dialog per screen, created on first use and reused by later show and dismiss
     * calls.
     */
    public Dialog dialog;
    /**
     * Subclasses set this to false so that ErrorEvent posts open no failure dialog on their
     * screen.
     */
    public boolean showErrorDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that calls setTheme after super.onCreate, as the assignment screen does,
        // replaces this theme.
        setTheme(R.style.AppTheme);
        application = RedquantaApplication.getInstance();
        restService = application.getRestClient();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; events posted while the screen is stopped are not
        // delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ErrorEvent errorEvent) {
        // Any exception thrown while building the failure dialog is printed and swallowed.
        try {
            if (errorEvent != null && showErrorDialog)
                new FailureDialog(this, errorEvent.message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DynamicProfileEvent event) {
        try {
            if (event != null) {
                String message = getString(R.string.dp_general_text);
                // Priority types 1 to 5 each append their own text to the general message; any
                // other value leaves only the general text.
                switch (event.model.getPriorityType()) {
                    case 1:
                        message += getString(R.string.dp_priority1);
                        break;
                    case 2:
                        message += getString(R.string.dp_priority2);
                        break;
                    case 3:
                        message += getString(R.string.dp_priority3);
                        break;
                    case 4:
                        message += getString(R.string.dp_priority4);
                        break;
                    case 5:
                        message += getString(R.string.dp_priority5);
                        break;
                }
                // The dialog cannot be cancelled, so the user must pick one of its buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setCancelable(false);
                builder.setPositiveButton(R.string.fill_it_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = null;
                        // For a priority outside 1 to 5 no screen opens, but the current dynamic
                        // profile screen is still closed below.
                        switch (event.model.getPriorityType()) {
                            case 1:
                                intent = new Intent(BaseActivity.this, DpPriority1Activity.class);
                                break;
                            case 2:
                                intent = new Intent(BaseActivity.this, DpPriority2Activity.class);
                                break;
                            case 3:
                                intent = new Intent(BaseActivity.this, DpPriority3Activity.class);
                                break;
                            case 4:
                                intent = new Intent(BaseActivity.this, DpPriority4Activity.class);
                                break;
                            case 5:
                                intent = new Intent(BaseActivity.this, DpPriority5Activity.class);
                                break;
                        }
                        if (intent != null) {
                            // The profile data is passed in its string form under the "data"
                            // extra.
                            intent.putExtra("data", event.model.getDynamicProfileData().toString());
                            startActivity(intent);
                        }

                        finishDynamicProfileActivities();
                    }
                });
                // The "fill next time" choice appears only when the fill-later status is 0.
                if (event.model.getFillLaterStatus() == 0) {
                    builder.setNegativeButton(R.string.fill_next_time, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            showProgressDialog();
                            HashMap<String, String> params = new HashMap<>();
                            // The deferral request sends only modalName "6"; the current screen
                            // closes only after the user dismisses the success dialog.
                            params.put("modalName", "6");
                            restService.dynamicProfile(params).enqueue(new Callback<BaseModel>() {
                                @Override
                                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                                    dismissProgressDialog();
                                    if (response.isSuccessful() && response.body().getStatus() == 1) {
                                        new SuccessDialog(BaseActivity.this, response.body().getMessage())
                                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        finishDynamicProfileActivities();
                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseModel> call, Throwable t) {
                                    dismissProgressDialog();
                                    t.printStackTrace();
                                }
                            });
                        }
                    });
                }

                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes this screen only when its class name contains "DpPriority". A dynamic profile screen
     * that opens the next one is therefore replaced by it, while ordinary screens stay open
     * beneath.
     */
    private void finishDynamicProfileActivities() {
        if (getClass().getName().contains("DpPriority"))
            finish();
    }


    /**
     * Does nothing once the screen is finishing. The first call only builds the dialog through
     * RQUtil, and later calls show that same instance again.
     */
    public void showProgressDialog() {
        try {
            if (!isFinishing()) {
                if (dialog != null)
                    dialog.show();
                else {
                    Log.i("Progress","Progress dialog shown");
                    dialog = RQUtil.get_progress_dialog(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        try {
            // Skipped once the screen is finishing, matching the check in showProgressDialog; if
            // no dialog was ever created, there is nothing to dismiss.
            if (dialog != null && !isFinishing()) {

                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
