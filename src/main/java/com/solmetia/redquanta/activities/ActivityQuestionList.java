/*
 * Shows the questions of one subsection in a list and, when the caller asks, jumps straight into
 * the question view. The subsection arrives as JSON in the "section" extra. Once it is parsed,
 * getQuestions fetches the questions asynchronously, builds a QuestionsAdapter from the response
 * and counts the questions that RQUtil reports as visible. On the first response only, a
 * "show_question_view" request either opens ActivityQuestionView at position 0 or, when nothing is
 * visible, returns RESULT_OK at once so the caller moves on. A result from the question view
 * either finishes this screen, passing "questionaire_done" upward, or reloads the list.
 */
package com.solmetia.redquanta.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.adapters.QuestionsAdapter;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.InfoDialog;
import com.solmetia.redquanta.models.Question;
import com.solmetia.redquanta.models.QuestionListResponse;
import com.solmetia.redquanta.models.SubSection;
import com.solmetia.redquanta.utils.RQUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityQuestionList extends BaseActivity {
    RecyclerView rvQuestion;
    QuestionsAdapter adapter;
    public SubSection section;

    /**
     * Starts true and is cleared on the first successful response, so the auto-open or auto-finish
     * decision runs once; later refreshes only rebuild the list.
     */
    private boolean directQuestionView=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_list);

        RQUtil.setTitle(" "+getIntent().getStringExtra("section_name"),this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvQuestion = (RecyclerView)findViewById(R.id.rv_question);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        rvQuestion.setLayoutManager(layout);
        // Gson returns null for a missing "section" extra, which sends control to the failure
        // dialog instead of a request.
        section = new Gson().fromJson(getIntent().getStringExtra("section"),SubSection.class);
        Log.i("QuestionList",getIntent().getStringExtra("section"));
        if(section!=null) {

            getQuestions();
        }
        else{
            new FailureDialog(this,getString(R.string.there_is_some_error_last_screen));
        }
    }

    private void getQuestions(){
        showProgressDialog();
        // The shop id defaults to 0 when absent; the third argument is the parsed subsection's id,
        // which is an empty string when the section screen opens a section that has no
        // subsections.
        restService.getQuestionsForShop(getIntent().getIntExtra("shop_id",0),getIntent().getStringExtra("section_id"), section.getId()).enqueue(new Callback<QuestionListResponse>() {
            @Override
            public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                // Responses that arrive after the activity began finishing are ignored, so the
                // views and dialog of a closing screen are not touched.
                if(!isFinishing()) {
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if(response.body().getStatus()==1){
                            // The adapter is rebuilt on every response, so the answersMap read
                            // below belongs to this set of questions.
                            adapter = new QuestionsAdapter(ActivityQuestionList.this,response.body().getQuestions(),true,getIntent().getIntExtra("shop_id",0)+"");
                            rvQuestion.setAdapter(adapter);
                            YoYo.with(Techniques.BounceIn).duration(700).playOn(rvQuestion);

                            // Visibility is judged against the new adapter's answersMap, so the
                            // count must follow the adapter's creation; the count only steers the
                            // auto-open branch.
                            int visibleCount = 0;
                            for (Question question : response.body().getQuestions()) {
                                if(RQUtil.checkVisibilityOfQuestion(adapter.answersMap, question, true)){
                                    visibleCount++;
                                }
                            }
                            if (directQuestionView) {
                                directQuestionView = false;
                                // Auto-open needs both the caller's request and at least one
                                // visible question. With three questions, all hidden, visibleCount
                                // stays 0 and the next branch runs instead.
                                if(getIntent().getBooleanExtra("show_question_view",false) && visibleCount>0) {
                                    Activity activity = ActivityQuestionList.this;
                                    Intent i = new Intent(ActivityQuestionList.this, ActivityQuestionView.class);
                                    i.putExtra("shop_id", activity.getIntent().getIntExtra("shop_id", 0));
                                    i.putExtra("section_id", activity.getIntent().getStringExtra("section_id"));
                                    i.putExtra("sub_section_id", section.getId());
                                    i.putExtra("section_name", activity.getIntent().getStringExtra("section_name"));
                                    i.putExtra("subsection_name", section.getName());
                                    i.putExtra("data",new Gson().toJson(response.body().getQuestions()));
                                    i.putExtra("Key_position", 0);
                                    // Request code 1 is the one onActivityResult checks to handle
                                    // the question view's outcome.
                                    activity.startActivityForResult(i, 1);
                                }
                                else if(getIntent().getBooleanExtra("show_question_view",false)){
                                    Intent i = new Intent();
                                    setResult(RESULT_OK, i);
                                    finish();
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                // A failed request only logs and closes the progress dialog; the list stays as it
                // was and no retry is made.
                t.printStackTrace();
                if(!isFinishing())
                dismissProgressDialog();

            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_question_list,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId==android.R.id.home){
            finish();
            return true;
        }
        else if(itemId==R.id.item_desc){
           // Shows the subsection's description; this branch does not return true, so the item
           // also passes to the superclass handler.
           new InfoDialog(this,section.getDescription());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the question view, started with request code 1, are handled, and a
        // non-OK result leaves the list unchanged.
        if (requestCode == 1) {
            if(resultCode==RESULT_OK) {
                Log.i("sectsubsect", "" + data.getBooleanExtra("Key_Finish", false));
                // When the questions are finished, the question view's "questionaire_done" flag is
                // forwarded upward with RESULT_OK, ending this screen.
                if(data.getBooleanExtra("Key_Finish",false)){
                    Intent intent= new Intent();
                    intent.putExtra("questionaire_done",data.getBooleanExtra("questionaire_done",false));
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else if(!data.getBooleanExtra("Key_Finish",false)) {
                    // Otherwise the list is fetched again; directQuestionView is already false, so
                    // the refresh never reopens the question view.
                    getQuestions();//refresh list
                }
                else{
                    finish();
                }
            }
        }
    }
}
