/*
 * Confirmation dialog that shows itself when constructed. No simply closes it. Yes disables
 * itself, sends the cancel request for the given shopId, and re-enables in both callbacks. The
 * opener is told only after the server confirms.
 */
package com.solmetia.redquanta.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.models.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks whether to cancel a mission. Yes calls cancelMission(shopId); on status 1 the listener is
 * told and the dialog closes. Opened from a mission row (MyMissionAdapter).
 */
public class MissionCancelDialog extends AppCompatDialog {

    /**
     * Invoked only after a status-1 reply, just before the dialog closes.
     */
    public interface OnMissionCancelled {
        void onMissionCancelled();
    }

    public MissionCancelDialog(Context context, final String shopId, final OnMissionCancelled onMissionCancelled) {
        super(context);
        setContentView(R.layout.dialog_mission_cancel);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final View btnYes = findViewById(R.id.btn_yes);
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled while the request is in flight so a second tap cannot send another
                // cancel.
                btnYes.setEnabled(false);
                RedquantaApplication.getInstance().getRestClient().cancelMission(shopId).enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                        btnYes.setEnabled(true);
                        // Any other reply keeps the dialog open, and the listener is not called.
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                            // The listener may be null; the dialog still closes on success.
                            if (onMissionCancelled != null) {
                                onMissionCancelled.onMissionCancelled();
                            }
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        // On a network failure the dialog stays open so Yes can be tried again.
                        btnYes.setEnabled(true);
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
