/*
 * Shows an editable international "about me" profile fetched from the server and saves it back.
 * getData loads the profile and, for each heading of its first tab, builds a row of question
 * widgets picked by each question's type string. Each widget's listener writes edits straight into
 * the matching Question object held inside internationalProfileResponse. Saving serializes those
 * same Question objects to JSON, so the form state is shared only through the loaded response, and
 * saving does nothing until a successful load has stored it.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.InternationalProfile.Choice;
import com.solmetia.redquanta.models.InternationalProfile.Heading;
import com.solmetia.redquanta.models.InternationalProfile.InternationalProfileResponse;
import com.solmetia.redquanta.models.InternationalProfile.Question;
import com.solmetia.redquanta.models.InternationalProfile.Tab;
import com.solmetia.redquanta.utils.RQUtil;
import com.solmetia.redquanta.views.LightCheckBox;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutMeInternationalActivity extends BaseActivity {


    /**
     * Container that every heading row is appended to; rows are only ever added, so it holds one
     * row per heading after a single successful load.
     */
    private LinearLayout llDynamic;
    /**
     * First tab of the loaded profile, kept alongside the response; only this tab is ever
     * rendered.
     */
    private Tab tab;
    /**
     * Stays null until getData receives a status-1 response, and the save action checks it so
     * nothing is sent before data exists.
     */
    private InternationalProfileResponse internationalProfileResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me_international);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.about_me));

        llDynamic = findViewById(R.id.ll_dynamic);

        // Starts the asynchronous load; the form stays empty until the callback inflates the rows.
        getData();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled cases break out of the switch rather than returning, so the item is still
        // passed to the superclass afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.item_save:
                if (internationalProfileResponse != null) {
                    // Questions are gathered from the first tab, the same one rendered in getData,
                    // so the edits made through the widgets' listeners are what get serialized
                    // here.
                    ArrayList<Question> arrayList = new ArrayList<>();
                    //collect the questions of every heading
                    for (Heading heading : internationalProfileResponse.getData().getTabs().get(0).getHeadings()) {
                        arrayList.addAll(heading.getQuestions());
                    }
                    showProgressDialog();
                    // Post code and email are taken back from the loaded response, and the answers
                    // travel as one JSON array string of all the questions.
                    restService.internationalProfile(internationalProfileResponse.getPostCode(), internationalProfileResponse.getEmail(),
                            new Gson().toJson(arrayList)).enqueue(new Callback<BaseModel>() {
                        @Override
                        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                            dismissProgressDialog();

                            if (response.isSuccessful()) {
                                // Only status 1 counts as success; any other status or an
                                // unsuccessful HTTP response just closes the progress dialog
                                // without telling the user.
                                if (response.body().getStatus() == 1) {

                                    // Skips the dialog when the activity is already closing, since
                                    // it is built on this activity.
                                    if (!isFinishing())
                                        new SuccessDialog(AboutMeInternationalActivity.this, response.body().getMessage());
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<BaseModel> call, Throwable t) {
                            // Failures are only logged; the progress dialog is closed so the
                            // screen is not left blocked.
                            t.printStackTrace();
                            dismissProgressDialog();
                        }
                    });

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getData() {
        showProgressDialog();
        restService.internationalProfile().enqueue(new Callback<InternationalProfileResponse>() {
            @Override
            public void onResponse(Call<InternationalProfileResponse> call, Response<InternationalProfileResponse> response) {
                // The isFinishing guard stops views being inflated for an activity that is
                // closing; in that case the progress dialog is not dismissed here either.
                if (!isFinishing()) {
                    dismissProgressDialog();

                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 1) {


                            internationalProfileResponse = response.body();
                            // Only index 0 of the tabs is used, so a response with no tabs would
                            // fail at this point.
                            tab = internationalProfileResponse.getData().getTabs().get(0);

                            for (Heading heading : tab.getHeadings()) {
                                // Each heading gets its own inflated row showing its title and
                                // points text, and its questions are added to that row's inner
                                // layout before the row is attached.
                                View view = getLayoutInflater().inflate(R.layout.row_heading, null);
                                TextView txtHeading = (TextView) view.findViewById(R.id.txt_heading);
                                RQUtil.setText(heading.getTitle(), txtHeading, AboutMeInternationalActivity.this);
                                TextView txtPoints = view.findViewById(R.id.txt_points);
                                RQUtil.setText(heading.getPointsText(), txtPoints, AboutMeInternationalActivity.this);

                                LinearLayout llQuestion = view.findViewById(R.id.ll_question);


                                for (Question question : heading.getQuestions()) {
                                    int typeCode ;
                                    // Maps the server's type string to a code. For example
                                    // "checkbox_group" gives 3 and goes to the checkbox builder,
                                    // while an unknown string gives -1.
                                    switch (question.getType()) {
                                        case "dropdown":
                                            typeCode = 4;
                                            break;
                                        case "checkbox_group":
                                            typeCode = 3;
                                            break;
                                        case "input":
                                            typeCode = 0;
                                            break;
                                        case "text_area":
                                            typeCode = 1;
                                            break;
                                        case "radiobutton_group":
                                            typeCode = 2;
                                            break;
                                        default:

                                            typeCode = -1;
                                            break;
                                    }

                                    switch (typeCode) {
                                        // Codes 0 and 1 ("input" and "text_area") share the same
                                        // text row, so they look and behave the same.
                                        case 0:
                                        case 1:
                                            showQuestionTextType(question, llQuestion);
                                            break;
                                        case 2:
                                            showQuestionRadioGroup(question, llQuestion);
                                            break;
                                            case 3:
                                            showQuestionCbGroup(question, llQuestion);
                                            break;
                                        case 4:
                                            showQuestionDropdown(question, llQuestion);
                                            break;

                                        // Unknown types still appear as a plain text field instead
                                        // of being dropped.
                                        default:

                                            showQuestionTextType(question, llQuestion);
                                            break;

                                    }
                                }
                                llDynamic.addView(view);
                            }


                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<InternationalProfileResponse> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }


    /**
     * Shows the question name and its current answer in a single editable field; the answer is
     * saved as plain text.
     */
    private void showQuestionTextType(Question question, LinearLayout layout) {
        View questionView = getLayoutInflater().inflate(R.layout.row_input, null);
        TextView txtQuestion = questionView.findViewById(R.id.txt_ques);
        EditText etQuestion = questionView.findViewById(R.id.et_ques);
        RQUtil.setText(question.getName(), txtQuestion, AboutMeInternationalActivity.this);
        RQUtil.setText(question.getAnswer(), etQuestion, AboutMeInternationalActivity.this);
        layout.addView(questionView);


        // The watcher is attached after the initial text is set, so filling in the existing answer
        // does not rewrite it; only user edits replace it.
        etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change stores the full current text as a string primitive, so the answer
                // always matches the field, including "" when it is cleared.
                question.setAnswer(new JsonPrimitive(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds one radio button per choice and records the chosen choice's id as the answer.
     */
    private void showQuestionRadioGroup(Question question, LinearLayout layout) {
        View questionView = getLayoutInflater().inflate(R.layout.row_radiobuttton, null);
        TextView txtQuestion = questionView.findViewById(R.id.txt_ques);
        RadioGroup radioGroup = questionView.findViewById(R.id.rg_ques);

        for (Choice choice : question.getChoices()) {
            RadioButton radioButton = new RadioButton(AboutMeInternationalActivity.this);
            //set text
            RQUtil.setText(choice.getLabel(), radioButton, AboutMeInternationalActivity.this);
            // The button joins the group before it is checked, which lets the RadioGroup treat it
            // as its checked child and keep the buttons mutually exclusive.
            radioGroup.addView(radioButton);
            // Pre-checks the choice whose id matches the current answer read as an int, before the
            // listener is attached, so that initial check writes nothing back.
            if (choice.getId() == (question.getAnswerInt()))
            {
                radioButton.setChecked(true);
            }
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the button becoming checked writes the answer; the unchecked event from
                    // the previously selected button is ignored.
                    if (isChecked) {
                        question.setAnswer(new JsonPrimitive(choice.getId()));
                    }
                }
            });
        }


        RQUtil.setText(question.getName(), txtQuestion, AboutMeInternationalActivity.this);
        layout.addView(questionView);
    }

    /**
     * Builds one checkbox per choice and keeps the checked choices in choiceArrayList, from which
     * the answer is rebuilt.
     */
    private void showQuestionCbGroup(Question question, LinearLayout layout) {
        View questionView = getLayoutInflater().inflate(R.layout.row_cbgroup, null);
        TextView txtQuestion = questionView.findViewById(R.id.txt_ques);
        LinearLayout linearLayout = questionView.findViewById(R.id.ll_ques);

        // Shared by every checkbox listener of this question and holds the checked choices in the
        // order they were checked.
        final ArrayList<Choice> choiceArrayList = new ArrayList<>();
        for (Choice choice : question.getChoices()) {
            LightCheckBox lightCheckBox = new LightCheckBox(AboutMeInternationalActivity.this);
            //set text
            RQUtil.setText(choice.getLabel(), lightCheckBox, AboutMeInternationalActivity.this);
            linearLayout.addView(lightCheckBox);

            // Existing answers are matched by choice name, and those choices are put in the list
            // before listeners exist, so the first user toggle keeps them in the rebuilt answer.
            if (question.getAnswerArray().contains(choice.getName())) {
                lightCheckBox.setChecked(true);
                choiceArrayList.add(choice);
            }
            lightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        choiceArrayList.add(choice);
                    } else {
                        choiceArrayList.remove(choice);
                    }
                    // Joins the values of the checked choices with commas; for example, checking
                    // choices with values "a" then "b" stores "a,b", and unchecking everything
                    // stores "".
                    if (choiceArrayList.size() > 0) {
                        String ans = choiceArrayList.get(0).getValue();
                        for (int i = 1; i < choiceArrayList.size(); i++) {
                            ans = ans + "," + choiceArrayList.get(i).getValue();
                        }
                        question.setAnswer(new JsonPrimitive(ans));
                    } else {
                        question.setAnswer(new JsonPrimitive(""));
                    }
                }
            });
        }


        RQUtil.setText(question.getName(), txtQuestion, AboutMeInternationalActivity.this);
        layout.addView(questionView);
    }


    /**
     * Fills a spinner with the question's choices and selects the one matching the current answer.
     */
    private void showQuestionDropdown(Question question, LinearLayout layout) {
        View questionView = getLayoutInflater().inflate(R.layout.row_dropdown, null);
        TextView txtQuestion = questionView.findViewById(R.id.txt_ques);
        Spinner spnQuestion = questionView.findViewById(R.id.sp_ques);
        final ArrayAdapterGt<Choice> choiceArrayAdapter = new ArrayAdapterGt<>(AboutMeInternationalActivity.this, android.R.layout.simple_spinner_item, question.getChoices());
        choiceArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnQuestion.setAdapter(choiceArrayAdapter);

        //set selected item
        for (Choice choice : question.getChoices()) {
            // An answer matches a choice if it equals the choice id written as text or the choice
            // name, ignoring case; when several choices match, the last one in the list is the one
            // selected.
            if (question.getAnswer() != null) {
                if (question.getAnswer().equalsIgnoreCase(choice.getId() + "")) {
                    spnQuestion.setSelection(choiceArrayAdapter.getPosition(choice));
                } else if (question.getAnswer().equalsIgnoreCase(choice.getName())) {
                    spnQuestion.setSelection(choiceArrayAdapter.getPosition(choice));
                }
            }
        }


        RQUtil.setText(question.getName(), txtQuestion, AboutMeInternationalActivity.this);
        layout.addView(questionView);


        // The listener is attached after the preselection has been applied.
        spnQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //save element
                Log.i("position","position="+position);

                // The size check guards against an empty choice list. For example, selecting
                // position 2 stores choice 2's id, or its name when the id is null.
                if (position>=0&&question.getChoices().size()>0) {
                    if (question.getChoices().get(position).getId()!=null){
                        question.setAnswer(new JsonPrimitive(question.getChoices().get(position).getId()));
                    }else{
                        question.setAnswer(new JsonPrimitive(question.getChoices().get(position).getName()));
                    }

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
