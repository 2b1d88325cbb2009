/*
 * Shows a greeting page before the training questions. It reads the shop and assignment extras,
 * parses the object extra with Gson into a GeneralTrainingResponse, and renders an HTML message in
 * a WebView whose second paragraph depends on whether this is the first attempt. The start button
 * forwards the same extras and the unchanged JSON to TrainingQuestionsActivity and then closes
 * this screen. A null response closes the screen straight away.
 */
package com.solmetia.redquanta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.models.GeneralTrainingResponse;

public class GeneralTrainingActivity extends BaseActivity {
    private String data;
    String fromMission;
    boolean isSelfAssigned;
    int shop_id;
    String shop_name;
    /**
     * Request code used when launching TrainingQuestionsActivity.
     */
    private int REQ_TRAINING = 1005;






    Button lets_start;
    private GeneralTrainingResponse generalTrainingResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general_training);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.training));


        shop_id = getIntent().getExtras().getInt("shop_id");
        shop_name = getIntent().getExtras().getString("shop_name");
        isSelfAssigned = getIntent().getExtras().getBoolean("isIs_self_assigned");
        fromMission = getIntent().getExtras().getString("type");

        // Gson returns null for a null string, so an absent object extra reaches the else branch
        // and the activity finishes.
        generalTrainingResponse = new Gson().fromJson(getIntent().getStringExtra("object"), GeneralTrainingResponse.class);
        if (generalTrainingResponse != null) {

        String line2 = "";

            WebView webView = (WebView) findViewById(R.id.webView1);

        // An attempt count of 0 selects the first-attempt wording; any other count selects the
        // second.
        if(generalTrainingResponse.getAttemptCount() == 0)
        {
            line2 = getString(R.string.general_training_line2_attempt1);
        }
        else
        {
            line2 = getString(R.string.general_training_line2_attempt2);
        }
        // The greeting uses the first name from the application's general profile, placed between
        // the localized hello string and a comma.
        data = "<html>" +
                "<body " +
                "style=\"text-align:justify\"" +
                "> " +
                getString(R.string.hello)+ " " + application.getGeneralProfile().getFirstName() + "," +
                "<br/> " +
                "<br/>" + getString(R.string.general_training_line1)+
                "<br/>" +
                "<br/>" +
                "            " + line2 +
                "<br/> " +
                "<br/>" + getString(R.string.general_training_line3)+
                "<br/> " +

                "<br/>" + getString(R.string.all_the_best)+" " +
                "</body" +
                "></Html>";
        webView.loadData(data, "text/html", "utf-8");
        lets_start = (Button) findViewById(R.id.lets_start);
        lets_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTrainingQuestionsActivity();
            }
        });
    }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The type extra is always the literal fromMission, whatever type this screen received. The
     * raw JSON from the incoming intent is passed on as it is, not re-serialised from
     * generalTrainingResponse.
     */
    private void startTrainingQuestionsActivity() {
        Intent intent = new Intent(this, TrainingQuestionsActivity.class);
        intent.putExtra("shop_id", shop_id);
        intent.putExtra("shop_name", shop_name);
        intent.putExtra("isIs_self_assigned", isSelfAssigned);
        intent.putExtra("type", "fromMission");
        intent.putExtra("object", getIntent().getStringExtra("object"));
        startActivityForResult(intent, REQ_TRAINING);
        // Finishing right after the launch takes this screen off the back stack, so backing out of
        // the questions does not return here.
        finish();
    }
}
