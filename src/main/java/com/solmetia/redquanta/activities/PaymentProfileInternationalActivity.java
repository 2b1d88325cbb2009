/*
 * Builds an editable payment-profile form at runtime from a questionnaire fetched from the server,
 * then posts the edited answers back. getData stores the response and, for each heading of the
 * second tab, inflates a heading row plus one row per question, picking the row kind from the
 * question's type string. Each row's listener writes the user's input straight into its Question
 * object inside internationalProfileResponse, so that response object is the form's only state.
 * Saving collects the questions of the same tab and sends them as JSON, with the post code and
 * email taken from the response.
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentProfileInternationalActivity extends BaseActivity {

    /**
     * Container that getData fills with one inflated heading row per heading, each holding its
     * question rows.
     */
    private LinearLayout llDynamic;
    /**
     * Null until a fetch succeeds, and save does nothing while it is null; the row listeners
     * mutate the Question objects it holds, and save reads them back.
     */
    private InternationalProfileResponse internationalProfileResponse;
    /**
     * Second tab of the fetched response, set in getData; save reads tab index 1 from the response
     * again rather than using this field.
     */
    private Tab tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_profile_international);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.payment_profile));

        llDynamic = (LinearLayout) findViewById(R.id.ll_dynamic);

        // The fetch is asynchronous, so the form stays empty until its callback builds the rows.
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.item_save:
                // Logs the whole response, including the user's edited answers, under the tag
                // "testing".
                Log.i("testing", new Gson().toJson(internationalProfileResponse));

                if (internationalProfileResponse != null) {
                    List<Question> questions = new ArrayList<>();
                    // Reads tab index 1, the same tab getData rendered, and gathers its questions
                    // in heading order; for example, headings with 2 and 3 questions give a flat
                    // list of 5.
                    for (Heading h : internationalProfileResponse.getData().getTabs().get(1).getHeadings()) {
                        questions.addAll(h.getQuestions());
                    }

                    showProgressDialog();
                    // Each question's answer is whatever its row listener last set: the full text,
                    // a choice id, or comma-joined choice values.
                    restService.internationalProfile(internationalProfileResponse.getPostCode(), internationalProfileResponse.getEmail(), new Gson().toJson(questions)).enqueue(new Callback<BaseModel>() {
                        @Override
                        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                            dismissProgressDialog();
                            // The success dialog needs status 1 and a live activity; every other
                            // outcome only closes the progress dialog, with no message.
                            if (response.isSuccessful() && response.body().getStatus() == 1 && !isFinishing()) {
                                new SuccessDialog(PaymentProfileInternationalActivity.this, response.body().getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseModel> call, Throwable t) {
                            t.printStackTrace();
                            dismissProgressDialog();
                        }
                    });
                }

                break;
        }
        // Both handled items still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void getData() {
        showProgressDialog();
        restService.internationalProfile().enqueue(new Callback<InternationalProfileResponse>() {
            @Override
            public void onResponse(Call<InternationalProfileResponse> call, Response<InternationalProfileResponse> response) {
                // If the activity is finishing, the callback neither dismisses the progress dialog
                // nor builds any views.
                if (!isFinishing()) {
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body().getStatus() == 1) {
                        internationalProfileResponse = response.body();


                        // Only the tab at index 1 is rendered, so the response must contain at
                        // least two tabs.
                        tab = internationalProfileResponse.getData().getTabs().get(1);
                        for (final Heading h : tab.getHeadings()) {

                            // Inflated without a parent; its ll_question container is filled
                            // before the whole heading row is appended to llDynamic.
                            View view = getLayoutInflater().inflate(R.layout.row_heading, null);
                            TextView txtHeading = (TextView) view.findViewById(R.id.txt_heading);
                            RQUtil.setText(h.getTitle(), txtHeading, PaymentProfileInternationalActivity.this);
                            TextView txtPoints = (TextView) view.findViewById(R.id.txt_points);
                            RQUtil.setText(h.getPointsText(), txtPoints, PaymentProfileInternationalActivity.this);
                            LinearLayout llQuestions = (LinearLayout) view.findViewById(R.id.ll_question);

                            for (final Question q : h.getQuestions()) {
                                // "input", "text_area" and any unrecognised type all get the plain
                                // text row.
                                switch (q.getType()) {
                                    case "input":
                                    case "text_area":
                                        showQuestionTextType(q, llQuestions);
                                        break;

                                    case "radiobutton_group":
                                        showQuestionRadioGroup(q, llQuestions);
                                        break;

                                    case "checkbox_group":
                                        showQuestionCbGroup(q, llQuestions);
                                        break;

                                    case "dropdown":
                                        showQuestionDropdown(q, llQuestions);
                                        break;

                                    default:
                                        showQuestionTextType(q, llQuestions);
                                        break;
                                }

                            }

                            llDynamic.addView(view);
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
     * The listener is attached after the answer is prefilled, so showing the saved text does not
     * write it back; each later edit replaces the answer with the field's entire current text as a
     * JSON string.
     */
    private void showQuestionTextType(final Question q, LinearLayout llQuestions) {
        View row = getLayoutInflater().inflate(R.layout.row_input, null);
        TextView txtQues = (TextView) row.findViewById(R.id.txt_ques);
        EditText etAns = (EditText) row.findViewById(R.id.et_ques);
        RQUtil.setText(q.getName(), txtQues, PaymentProfileInternationalActivity.this);
        RQUtil.setText(q.getAnswer(), etAns, PaymentProfileInternationalActivity.this);
        llQuestions.addView(row);

        // this will enable the question value to be updated on text change
        etAns.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //set the text answer in the question
                q.setAnswer(new JsonPrimitive(charSequence.toString()));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void showQuestionRadioGroup(final Question q, LinearLayout llQuestions) {
        final View row = getLayoutInflater().inflate(R.layout.row_radiobuttton, null);
        TextView txtQues = (TextView) row.findViewById(R.id.txt_ques);

        // check which radio button is selected from the answer parameter
        RadioGroup rgQues = (RadioGroup) row.findViewById(R.id.rg_ques);
        // Builds one RadioButton per choice. The choice whose id matches getAnswerInt is checked
        // before its listener exists, so restoring the saved selection leaves the answer
        // unchanged.
        for (final Choice c : q.getChoices()) {
            RadioButton radioButton = new RadioButton(this);
            RQUtil.setText(c.getLabel(), radioButton, PaymentProfileInternationalActivity.this);
            rgQues.addView(radioButton);

            if (c.getId() == q.getAnswerInt()) {
                radioButton.setChecked(true);
            }


            // check the selected radio button and update the answer of the question
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only the checked event writes; the button being unchecked reports false and
                    // is ignored, so the answer is the id of the last button selected.
                    if (isChecked) {
                        //set the selected choice in the question
                        q.setAnswer(new JsonPrimitive(c.getId()));
                    }
                }
            });

        }
        RQUtil.setText(q.getName(), txtQues, PaymentProfileInternationalActivity.this);
        llQuestions.addView(row);
    }

    /**
     * Rebuilds a checkbox group. Pre-ticking compares each choice's name against getAnswerArray,
     * but the answer written back joins choice values, not names, with commas.
     */
    private void showQuestionCbGroup(final Question q, LinearLayout llQuestions) {
        View row = getLayoutInflater().inflate(R.layout.row_cbgroup, null);
        TextView txtQues = (TextView) row.findViewById(R.id.txt_ques);
        LinearLayout llQues = (LinearLayout) row.findViewById(R.id.ll_ques);
        // Selected choices, in selection order; shared by every checkbox listener in this group
        // and used to rebuild the answer on each change.
        final ArrayList<Choice> arrayList = new ArrayList<>();

        // check the choices already in the answer and keep track of the selected ones
        for (final Choice c : q.getChoices()) {

            LightCheckBox checkBox = new LightCheckBox(this);
            RQUtil.setText(c.getLabel(), checkBox, PaymentProfileInternationalActivity.this);
            llQues.addView(checkBox);

            if (q.getAnswerArray().contains(c.getName())) {
                // Ticked and recorded before the listener is attached, so restoring the saved
                // state does not add the choice twice.
                checkBox.setChecked(true);
                arrayList.add(c);
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        arrayList.add(c);
                    } else {
                        // Removes the same Choice object the listener captured.
                        arrayList.remove(c);
                    }

                    if (arrayList.size() > 0) {
                        // The join follows list order: pre-ticked choices first, in choice order,
                        // then later ticks appended. For example, with values "a" and "c" ticked
                        // in that order the answer is "a,c"; unticking both sets it to "".
                        String str = arrayList.get(0).getValue();
                        for (int i = 1; i < arrayList.size(); i++) {
                            str = str + "," + arrayList.get(i).getValue();
                        }

                        q.setAnswer(new JsonPrimitive(str));

                    } else {
                        q.setAnswer(new JsonPrimitive(""));
                    }


                }
            });

        }

        RQUtil.setText(q.getName(), txtQues, PaymentProfileInternationalActivity.this);
        llQuestions.addView(row);
    }

    /**
     * Fills a spinner with the question's choices and preselects the choice whose id, turned into
     * a string, matches the answer ignoring case.
     */
    private void showQuestionDropdown(final Question q, LinearLayout llQuestions) {
        View row = getLayoutInflater().inflate(R.layout.row_dropdown, null);
        TextView txtQues = (TextView) row.findViewById(R.id.txt_ques);
        Spinner spQues = (Spinner) row.findViewById(R.id.sp_ques);

        ArrayAdapterGt<Choice> spinnerArrayAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, q.getChoices());
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQues.setAdapter(spinnerArrayAdapter);

        for (final Choice c : q.getChoices()) {

            if (q.getAnswer().equalsIgnoreCase(c.getId() + "")) {
                spQues.setSelection(spinnerArrayAdapter.getPosition(c));
            }

        }

        RQUtil.setText(q.getName(), txtQues, PaymentProfileInternationalActivity.this);
        llQuestions.addView(row);

        // The listener is attached after the preselection, but a Spinner also reports its initial
        // selection. If no choice matched, position 0 is shown and the first choice's id can
        // become the answer without user input.
        spQues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                Log.i("position", "position=" + position);

                // Skips negative positions and empty choice lists; a choice with a null id leaves
                // the answer unchanged.
                if (position >= 0) {
                    if (q.getChoices().size() > 0) {
                        if (q.getChoices().get(position).getId() != null) {
                            q.setAnswer(new JsonPrimitive(q.getChoices().get(position).getId()));
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


}
