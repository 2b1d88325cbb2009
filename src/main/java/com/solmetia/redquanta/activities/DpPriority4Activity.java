/*
 * Shows and saves the fourth dynamic-profile section: marital status, number of children, spoken
 * languages and home town. onCreate parses the Priority4 model from the JSON "data" intent extra
 * and wires the spinner listeners. setData then fills the spinners, rebuilds the saved language
 * rows and sets the home town. Picking a marital status whose choice has a sub-section with
 * choices shows a children spinner built from that sub-section. Picking a language adds a
 * removable row and keeps its Choice in selectedLanguages; the spinner path stops at four. save
 * posts marital status, children, comma-joined language ids and home town to the dynamicProfile
 * endpoint as model "4".
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.InfoDialog;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.IndiaProfile.Choice;
import com.solmetia.redquanta.models.dynamicprofile.Priority4;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DpPriority4Activity extends BaseActivity implements View.OnClickListener {

    Spinner spMaritalStatus, spChildren, spLanguage;

    EditText etHomeTown;
    Priority4 priority4;
    LinearLayout llChildren;

    /**
     * childrenAdapter is replaced every time a marital status with sub-choices is selected.
     */
    ArrayAdapterGt<Choice> maritalAdapter, childrenAdapter, languageAdapter;

    /**
     * Language Choices keyed by id string. setData builds it from the same Choice objects the
     * language spinner shows, so rows, spinner picks and removals all refer to one instance per
     * language.
     */
    HashMap<String, Choice> languageMap = new HashMap<>();
    /**
     * Languages in the order their rows were added; save joins their ids in this order.
     */
    ArrayList<Choice> selectedLanguages = new ArrayList<>();

    LinearLayout llLanguages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_priority4);
        priority4 = new Gson().fromJson(getIntent().getStringExtra("data"), Priority4.class);

        spMaritalStatus = (Spinner) findViewById(R.id.sp_marital_status);
        spChildren = (Spinner) findViewById(R.id.sp_children);
        spLanguage = (Spinner) findViewById(R.id.sp_language);
        llLanguages = (LinearLayout) findViewById(R.id.ll_languages);
        llChildren = (LinearLayout) findViewById(R.id.ll_children);
        etHomeTown = (EditText) findViewById(R.id.et_hometown);

        findViewById(R.id.btn_save).setOnClickListener(this);

        // This listener reads maritalAdapter, which setData assigns later in onCreate.
        spMaritalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A choice whose sub-section holds choices (the children question) shows the
                // children spinner. Any other choice hides it, and save then leaves children out.
                if (maritalAdapter.getItem(position).getSubSectionObject() != null && maritalAdapter.getItem(position).getSubSectionObject().getChoices() != null) {
                    llChildren.setVisibility(View.VISIBLE);
                    childrenAdapter = new ArrayAdapterGt<>(DpPriority4Activity.this, android.R.layout.simple_spinner_item, maritalAdapter.getItem(position).getSubSectionObject().getChoices());
                    childrenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spChildren.setAdapter(childrenAdapter);
                    // The adapter wraps this same list, so the loop index equals the spinner
                    // position. An unset sub-section answer matches no choice.
                    int i = 0;
                    // The answer is compared with each id as a string, so "2" matches a choice
                    // with id 2.
                    for (Choice choice : maritalAdapter.getItem(position).getSubSectionObject().getChoices()) {
                        if (("" + choice.getId()).equalsIgnoreCase(maritalAdapter.getItem(position).getSubSectionObject().getAnswer())) {
                            spChildren.setSelection(i);
                        }
                        i++;
                    }
                } else {
                    llChildren.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder added in setData. The reset to 0 below fires this
                // listener again, so position 0 must be ignored.
                if (position > 0) {
                    if (selectedLanguages.size() < 4) {
                        boolean alreadyAdded = false;
                        for (Choice choice : selectedLanguages) {
                            // Comparing references works here because selectedLanguages holds the
                            // same objects as this list, reached through languageMap.
                            if (choice == priority4.getLanguage().getChoices().get(position)) {
                                alreadyAdded = true;
                            }
                        }
                        if (alreadyAdded) {
                            new InfoDialog(DpPriority4Activity.this, getString(R.string.language_already_added));
                        } else {
                            // The spinner position equals the index in the choices list,
                            // placeholder included. For example, position 3 adds the language at
                            // choices.get(3).
                            addLanguageView("" + priority4.getLanguage().getChoices().get(position).getId());
                        }
                    } else {
                        // A fifth pick is refused; only removing a row frees a place.
                        new InfoDialog(DpPriority4Activity.this, getString(R.string.maximum_languages));
                    }
                    // Resetting to the placeholder shows the prompt again and lets the same item
                    // be picked again later.
                    spLanguage.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setData();

        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    private void setData() {
        maritalAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, priority4.getMaritalStatus().getChoices());
        maritalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMaritalStatus.setAdapter(maritalAdapter);

        for (Choice choice : priority4.getMaritalStatus().getChoices()) {
            if (priority4.getMaritalStatus().getAnswer() == choice.getId()) {
                spMaritalStatus.setSelection(maritalAdapter.getPosition(choice));
            }
        }


        // The placeholder is inserted into the model's own list, so spinner positions line up with
        // list indices in the language listener. It has no id, which keeps it out of languageMap.
        priority4.getLanguage().getChoices().add(0, new Choice(getString(R.string.select_language)));//language spinner list at first item is select language
        languageAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, priority4.getLanguage().getChoices());
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLanguage.setAdapter(languageAdapter);


        llLanguages.removeAllViews();
        // The saved answer is a comma-separated id list. For example, "3,7" gives rows for ids 3
        // and 7, while an empty answer gives one empty string that the length check skips.
        String[] languages = priority4.getLanguage().getAnswer().split(",");
        for (Choice choice : priority4.getLanguage().getChoices()) {
            if (choice.getId() != null) {
                languageMap.put(choice.getId().toString(), choice);
            }

        }
        // languageMap must be filled before this loop, because addLanguageView looks each id up
        // there. These saved rows skip the four-language limit and the duplicate check.
        for (String language : languages) {
            if (language.length() > 0) {
                addLanguageView(language);
            }
        }

        RQUtil.setText(priority4.getHomeTown(), etHomeTown, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // Saving needs a home town, at least one language, and either marital status id 2, or
            // id 1 with a children choice whose id is above 0.
            if (etHomeTown.getText().toString().length() > 0 && selectedLanguages.size() > 0 && (((Choice) spMaritalStatus.getSelectedItem()).getId() == 2 || (((Choice) spMaritalStatus.getSelectedItem()).getId() == 1 && ((Choice) spChildren.getSelectedItem()).getId() > 0))) {
                save();
            } else {
                new FailureDialog(this, getString(R.string.error_fill_all_details));
            }
        }
    }

    /**
     * languageId must be a key in languageMap. The row's click handler captures the id, so a tap
     * removes both the row and its Choice from selectedLanguages.
     */
    private void addLanguageView(final String languageId) {
        View row = getLayoutInflater().inflate(R.layout.row_language, null);
        TextView txtLanguage = (TextView) row.findViewById(R.id.txt_language);
        selectedLanguages.add(languageMap.get(languageId));
        RQUtil.setText(languageMap.get(languageId).getValue(), txtLanguage, this);


        llLanguages.addView(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llLanguages.removeView(v);
                selectedLanguages.remove(languageMap.get(languageId));

            }
        });
    }

    private void save() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("modelName", "4");
        // Children is sent only while its spinner is shown, so a leftover selection from an
        // earlier marital status is not posted.
        if (spChildren.getSelectedItem() != null && llChildren.getVisibility() == View.VISIBLE) {
            params.put("children", "" + ((Choice) spChildren.getSelectedItem()).getId());
        }

        // Joins the ids with commas and no trailing separator. For example, languages 3 then 7
        // give "3,7", the same format setData splits.
        String selectedLanguage = "";
        for (Choice choice : selectedLanguages) {
            if (selectedLanguage.length() == 0) {
                selectedLanguage += choice.getId();
            } else {
                selectedLanguage += "," + choice.getId();
            }
        }

        params.put("selectedLanguage", selectedLanguage);
        params.put("maritalStatus", "" + ((Choice) spMaritalStatus.getSelectedItem()).getId());
        params.put("homeTown", etHomeTown.getText().toString());


        // Progress is dismissed in both callbacks, and the screen closes only when the reply
        // succeeds with body status 1.
        RedquantaApplication.getInstance().getRestClient().dynamicProfile(params, "4").enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                // Failure leaves every selection in place so the user can try again.
                new FailureDialog(DpPriority4Activity.this, getString(R.string.please_try_again));
            }
        });
    }
}
