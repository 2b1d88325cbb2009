/*
 * Loads and edits the saved notes for one shop. The shop id comes from an int extra; get_notes
 * fetches the stored text when the screen opens, and save_notes sends the edited text back and
 * closes the screen on success. Both calls use the myNotes endpoint, and only the save passes the
 * note text.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.MyNotesResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityNotes extends BaseActivity implements View.OnClickListener {

    private EditText edt_notes;
    private Button btn_save;

    private int shop_id;
    private int application_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        // Both ids are read from int extras; a missing extra reads as 0.
        shop_id = getIntent().getExtras().getInt("shop_id");
        application_id = getIntent().getExtras().getInt("application_id");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_notes));
        edt_notes = findViewById(R.id.edt_notes);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        // Saving waits for the stored notes, so a failed load cannot overwrite them.
        btn_save.setEnabled(false);
        get_notes();
    }

    private void get_notes(){
        showProgressDialog();
        ArrayList<String> params = new ArrayList<>();
        // This list is only logged; the request passes shop_id to myNotes as a plain string.
        params.add("shop_id#" + String.valueOf(shop_id));
        Log.e("params", "" + params);

        restService.myNotes(String.valueOf(shop_id)).enqueue(new Callback<MyNotesResponse>() {
            @Override
            public void onResponse(Call<MyNotesResponse> call, Response<MyNotesResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()){
                    if (response.body().getStatus() == 1){
                        // The field is filled and saving allowed only on status 1.
                        RQUtil.setText(response.body().getNotes(), edt_notes, ActivityNotes.this);
                        btn_save.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyNotesResponse> call, Throwable t) {
                dismissProgressDialog();
                new FailureDialog(ActivityNotes.this, getString(R.string.please_try_again));
            }
        });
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
        switch (view.getId()){
            case R.id.btn_save:
                save_notes();
                break;
        }
    }

    /**
     * Sends the current field text. The screen closes only on status 1, so after any other
     * response the user keeps their edits; a network failure shows a retry dialog and also leaves
     * the text in place.
     */
    private void save_notes() {
        restService.myNotes(String.valueOf(shop_id), edt_notes.getText().toString()).enqueue(new Callback<MyNotesResponse>() {
            @Override
            public void onResponse(Call<MyNotesResponse> call, Response<MyNotesResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()){
                    if (response.body().getStatus() == 1){
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyNotesResponse> call, Throwable t) {
                dismissProgressDialog();
                new FailureDialog(ActivityNotes.this, getString(R.string.please_try_again));
            }
        });
    }
}
