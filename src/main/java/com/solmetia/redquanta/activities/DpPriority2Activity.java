/*
 * Shows and submits the second profile step: education details, then either current-job details
 * or, for someone not employed, a sub-type with last-job details. onCreate parses the Priority2
 * model passed as JSON in the intent and binds the views. getData then fills the two-entry
 * employment spinner and the education fields, and setData fills whichever section the model's
 * status answer selects. Spinner selections write the new answer back into priority2 and rerun
 * setData, so that model is the shared state deciding what is visible and prefilled. save gathers
 * the visible fields into hashMap, posts them through the app's REST client only when none is
 * empty, and closes on status 1.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.IndiaProfile.Choice;
import com.solmetia.redquanta.models.IndiaProfile.SubSection;
import com.solmetia.redquanta.models.dynamicprofile.Priority2;
import com.solmetia.redquanta.utils.RQUtil;
import com.twinkle94.monthyearpicker.picker.YearMonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the save button and three date fields, and as the selection
 * listener for the two spinners that change which section shows.
 */
public class DpPriority2Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Indexed by the picker's month value, so that value runs 0 to 11, the same base as
     * Calendar.MONTH, which lets the experience arithmetic mix the two.
     */
    private static final String[] MONTHS_LIST = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    Spinner spCurrentEmployment, spIncome, spFamilyIncome, spUnemployedType, spLastIncome, spDegree;

    EditText etCompany, etWorkStart, etLastCompany, etLastWorkStart, etLastWorkEnd, etExperience, etLastExperience, etDesignation, etLastDesignation,
            etInstituteName, etYear, etArea;


    /**
     * currentEmploymentAdapter and degreeAdapter are built once in getData; the two income
     * adapters are rebuilt on every employed pass of setData.
     */
    ArrayAdapterGt<Choice> currentEmploymentAdapter, incomeAdapter, familyIncomeAdapter, degreeAdapter;

    ArrayAdapterGt<SubSection> unemployedTypeAdapter;

    /**
     * Shared by the three unemployed sub-types that have last-job data; each setData pass replaces
     * it with the income list of the sub-type shown.
     */
    ArrayAdapterGt<Choice> lastIncomeAdapter;

    LinearLayout llUnemployed, llEmployed, llLastIncome, llHomemaker;
    RadioGroup rgHomeMaker;
    TextView txtHomemakerQuestion;
    /**
     * Fixed two-entry list built in getData, id 1 employed and id 2 unemployed; onItemSelected
     * maps a spinner position back to an id through it.
     */
    ArrayList<Choice> arrEmploymentTypes = new ArrayList<>();

    /**
     * Model parsed from the intent; setData reads which section to show from its answers, and
     * onItemSelected writes new answers into it before rerunning setData.
     */
    Priority2 priority2;
    /**
     * Picked last-job start and end, each as year * 12 + month, so subtraction gives whole months;
     * 0 means not picked, and only the pickers set them.
     */
    int monthsStart = 0, monthsEnd = 0;
    /**
     * Request fields for save; cleared at the start of each save so fields from a section no
     * longer shown are not sent.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Stays true until fillHashMap meets the first empty value; it keeps the fill error to one
     * dialog per save and tells save whether to send.
     */
    boolean showErrorDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dp_priority2);

        // The intent must carry the model as JSON under "data"; every later step dereferences
        // priority2 and its nested sections.
        priority2 = new Gson().fromJson(getIntent().getStringExtra("data"), Priority2.class);
        spCurrentEmployment = (Spinner) findViewById(R.id.sp_current_employment);
        spIncome = (Spinner) findViewById(R.id.sp_annual_income);
        spFamilyIncome = (Spinner) findViewById(R.id.sp_family_income);
        spUnemployedType = (Spinner) findViewById(R.id.sp_unemployed_type);
        spLastIncome = (Spinner) findViewById(R.id.sp_last_annual_income);
        etCompany = (EditText) findViewById(R.id.et_company);
        etDesignation = (EditText) findViewById(R.id.et_designation);
        etWorkStart = (EditText) findViewById(R.id.et_work_start);
        etExperience = (EditText) findViewById(R.id.et_work_experience);
        etLastCompany = (EditText) findViewById(R.id.et_last_company);
        etLastDesignation = (EditText) findViewById(R.id.et_last_designation);
        etLastWorkStart = (EditText) findViewById(R.id.et_last_work_start);
        etLastWorkEnd = (EditText) findViewById(R.id.et_last_work_end);
        etLastExperience = (EditText) findViewById(R.id.et_last_work_experience);
        llEmployed = (LinearLayout) findViewById(R.id.ll_employed);
        llUnemployed = (LinearLayout) findViewById(R.id.ll_unemployed);
        llLastIncome = (LinearLayout) findViewById(R.id.ll_last_income);
        llHomemaker = (LinearLayout) findViewById(R.id.ll_homemaker);
        rgHomeMaker = (RadioGroup) findViewById(R.id.rg_homemaker);
        txtHomemakerQuestion = (TextView) findViewById(R.id.txt_homemaker_question);
        spDegree = (Spinner) findViewById(R.id.sp_degree);
        etInstituteName = (EditText) findViewById(R.id.et_institute);
        etArea = (EditText) findViewById(R.id.et_area);
        etYear = (EditText) findViewById(R.id.et_year);

        // Selecting either spinner writes the answer into priority2 and redraws the sections
        // through setData.
        spCurrentEmployment.setOnItemSelectedListener(this);
        spUnemployedType.setOnItemSelectedListener(this);

        // Must follow all the findViewById calls, since getData and setData fill these views.
        getData();

        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.et_work_start).setOnClickListener(this);
        etLastWorkStart.setOnClickListener(this);
        etLastWorkEnd.setOnClickListener(this);

        // Hides the last-income block when the checked homemaker option's tag is the choice id 2,
        // and shows it otherwise; setData checks the saved option programmatically, which also
        // runs this.
        rgHomeMaker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (rb.getTag().equals(2)) {
                    llLastIncome.setVisibility(View.GONE);
                } else {
                    llLastIncome.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds the employment-status spinner from two fixed choices and the education fields from
     * priority2, selecting the saved answers, then hands off to setData for the section-specific
     * fields.
     */
    private void getData() {
        Choice employedChoice = new Choice();
        employedChoice.setId(1);
        employedChoice.setName(getString(R.string.employed_self_employed));

        arrEmploymentTypes.add(employedChoice);

        Choice unemployedChoice = new Choice();
        unemployedChoice.setId(2);
        unemployedChoice.setName(getString(R.string.unemployed));

        arrEmploymentTypes.add(unemployedChoice);
        currentEmploymentAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, arrEmploymentTypes);
        currentEmploymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCurrentEmployment.setAdapter(currentEmploymentAdapter);

        // Selects the entry whose id matches the saved status; with no match the spinner stays on
        // its first entry, employed.
        for (Choice choice : arrEmploymentTypes) {
            if (priority2.getEmploymentStatusAnswer() == choice.getId()) {
                spCurrentEmployment.setSelection(currentEmploymentAdapter.getPosition(choice));
            }
        }

        RQUtil.setText(priority2.getInstituteName(), etInstituteName, this);
        RQUtil.setText(priority2.getAreaOfStudy(), etArea, this);
        RQUtil.setText(priority2.getPassingYear(), etYear, this);
        degreeAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, priority2.getHighestDegreeHeld().getChoices());
        degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDegree.setAdapter(degreeAdapter);

        // The degree answer is a string, so each choice id is turned into text and compared
        // ignoring case; a null answer leaves the first degree selected.
        for (Choice c : priority2.getHighestDegreeHeld().getChoices()) {
            if (priority2.getHighestDegreeHeld().getAnswer() != null && priority2.getHighestDegreeHeld().getAnswer().equalsIgnoreCase(c.getId() + ""))
                spDegree.setSelection(degreeAdapter.getPosition(c));
        }

        // This is the first fill; later calls come from the spinner handlers.
        setData();
    }

    /**
     * Shows the employed or the unemployed block according to priority2's status answer and
     * refills that block's views from the model, rebuilding its adapters; it reruns whenever a
     * spinner answer changes.
     */
    private void setData() {
        // Hidden first so that leaving the homemaker sub-type hides it; only case 2 below shows it
        // again.
        llHomemaker.setVisibility(View.GONE);
        // A null answer counts as employed, so a profile with no saved status opens on the
        // employed block.
        if (priority2.getEmploymentStatusAnswer() == null || priority2.getEmploymentStatusAnswer() == 1) {
            llEmployed.setVisibility(View.VISIBLE);
            llUnemployed.setVisibility(View.GONE);
            RQUtil.setText(priority2.getEmploymentStatus().getEmployed().getCompany(), etCompany, this);
            RQUtil.setText(priority2.getEmploymentStatus().getEmployed().getDesignation(), etDesignation, this);
            RQUtil.setText(priority2.getEmploymentStatus().getEmployed().getWorkStartDate(), etWorkStart, this);
            RQUtil.setText(priority2.getEmploymentStatus().getEmployed().getTotalWorkExperience(), etExperience, this);


            familyIncomeAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, priority2.getEmploymentStatus().getEmployed().getFamilyIncome().getChoices());
            familyIncomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spFamilyIncome.setAdapter(familyIncomeAdapter);

            // Income answers are stored as strings and matched against each choice id as text, as
            // with the degree.
            for (Choice c1 : priority2.getEmploymentStatus().getEmployed().getFamilyIncome().getChoices()) {
                if (priority2.getEmploymentStatus().getEmployed().getFamilyIncome().getAnswer() != null && priority2.getEmploymentStatus().getEmployed().getFamilyIncome().getAnswer().equalsIgnoreCase(c1.getId().toString()))
                    spFamilyIncome.setSelection(familyIncomeAdapter.getPosition(c1));
            }

            incomeAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, priority2.getEmploymentStatus().getEmployed().getAnnualIncome().getChoices());
            incomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spIncome.setAdapter(incomeAdapter);

            for (Choice c1 : priority2.getEmploymentStatus().getEmployed().getAnnualIncome().getChoices()) {
                if (priority2.getEmploymentStatus().getEmployed().getAnnualIncome().getAnswer() != null && priority2.getEmploymentStatus().getEmployed().getAnnualIncome().getAnswer().equalsIgnoreCase(c1.getId().toString()))
                    spIncome.setSelection(incomeAdapter.getPosition(c1));
            }
        } else {
            llEmployed.setVisibility(View.GONE);
            llUnemployed.setVisibility(View.VISIBLE);

            unemployedTypeAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, priority2.getEmploymentStatus().getUnemployed().getSubSection());
            unemployedTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spUnemployedType.setAdapter(unemployedTypeAdapter);

            // Only the sub-section whose id equals the saved sub-type answer is filled; with no
            // match, the last-job views keep whatever they showed before.
            for (SubSection subSection : priority2.getEmploymentStatus().getUnemployed().getSubSection()) {
                if (priority2.getEmploymentStatus().getUnemployed().getSubSectionAnswer() == subSection.getId()) {
                    spUnemployedType.setSelection(unemployedTypeAdapter.getPosition(subSection));

                    // Shown for every matched sub-type first; cases 2 and 4 may hide it again.
                    llLastIncome.setVisibility(View.VISIBLE);

                    // Cases 1 and 3 fill the last-job fields from their own data object, case 2
                    // builds the homemaker question and options, and case 4 has no last-job
                    // fields.
                    switch (priority2.getEmploymentStatus().getUnemployed().getSubSectionAnswer()) {
                        case 1:
                            RQUtil.setText(subSection.getInBetweenJobsData().getLastCompany(), etLastCompany, this);
                            RQUtil.setText(subSection.getInBetweenJobsData().getLastDesignation(), etLastDesignation, this);

                            lastIncomeAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, subSection.getInBetweenJobsData().getLastIncome().getChoices());
                            lastIncomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLastIncome.setAdapter(lastIncomeAdapter);

                            RQUtil.setText(subSection.getInBetweenJobsData().getWorkStartDate(), etLastWorkStart, this);
                            RQUtil.setText(subSection.getInBetweenJobsData().getWorkEndDate(), etLastWorkEnd, this);
                            RQUtil.setText(subSection.getInBetweenJobsData().getTotalWorkExperience(), etLastExperience, this);

                            for (Choice c1 : subSection.getInBetweenJobsData().getLastIncome().getChoices()) {
                                if (subSection.getInBetweenJobsData().getLastIncome().getAnswer() != null && subSection.getInBetweenJobsData().getLastIncome().getAnswer().equalsIgnoreCase(c1.getId().toString()))
                                    spLastIncome.setSelection(lastIncomeAdapter.getPosition(c1));
                            }
                            break;

                        case 2:
                            llHomemaker.setVisibility(View.VISIBLE);


                            RQUtil.setText(subSection.getHomeMakerQuestion(), txtHomemakerQuestion, this);

                            // 16 dp converted to pixels by screen density: at density 2.0 this is
                            // 32 px, so each button gets a 64 px minimum height and left padding.
                            int padding_in_dp = 16;
                            final float scale = getResources().getDisplayMetrics().density;
                            int padding_in_px = (int) (padding_in_dp * scale);


                            // Cleared first because setData can run more than once, and each run
                            // would otherwise append another full set of options.
                            rgHomeMaker.removeAllViews();
                            for (Choice c : subSection.getHomeMakerStatus().getChoices()) {
                                RadioButton rb = new RadioButton(this);
                                RQUtil.setText(c.getName(), rb, this);

                                // The tag holds the choice id, which the group listener, the
                                // prefill below and save all compare against.
                                rb.setTag(c.getId());
                                rb.setTextColor(getResources().getColor(R.color.textLight));

                                RelativeLayout.LayoutParams llParam = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                                );
                                rb.setMinHeight(padding_in_px * 2);
                                rb.setPadding(padding_in_px * 2, 0, 0, 0);
                                rb.setLayoutParams(llParam);
                                rgHomeMaker.addView(rb);
                            }

                            // Last-job fields are prefilled from the first homemaker choice's
                            // details whichever option is saved, so the choice list must not be
                            // empty.
                            RQUtil.setText(subSection.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastCompany(), etLastCompany, this);
                            RQUtil.setText(subSection.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastDesignation(), etLastDesignation, this);

                            lastIncomeAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, subSection.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastIncome().getChoices());
                            lastIncomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLastIncome.setAdapter(lastIncomeAdapter);

                            for (Choice c1 : subSection.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastIncome().getChoices()) {
                                if (subSection.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastIncome().getAnswer() != null && subSection.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastIncome().getAnswer().equalsIgnoreCase(c1.getId().toString()))
                                    spLastIncome.setSelection(lastIncomeAdapter.getPosition(c1));
                            }


                            RQUtil.setText(subSection.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getWorkStartDate(), etLastWorkStart, this);
                            RQUtil.setText(subSection.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getWorkEndDate(), etLastWorkEnd, this);
                            RQUtil.setText(subSection.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getTotalWorkExperience(), etLastExperience, this);

                            // Answer 2 hides the last-income block, matching the radio listener;
                            // any other answer, or none, shows it.
                            if (subSection.getHomeMakerStatus().getAnswer() != null && subSection.getHomeMakerStatus().getAnswer() == 2) {
                                llLastIncome.setVisibility(View.GONE);
                            } else
                                llLastIncome.setVisibility(View.VISIBLE);

                            // Looked up by tag, so the answer must equal one of the choice ids;
                            // checking the button also fires the group listener.
                            if (subSection.getHomeMakerStatus().getAnswer() != null) {
                                RadioButton rb = (RadioButton) rgHomeMaker.findViewWithTag(subSection.getHomeMakerStatus().getAnswer());
                                rb.setChecked(true);
                            }

                            break;

                        case 3:
                            RQUtil.setText(subSection.getRetiredData().getLastCompany(), etLastCompany, this);
                            RQUtil.setText(subSection.getRetiredData().getLastDesignation(), etLastDesignation, this);

                            lastIncomeAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, subSection.getRetiredData().getLastIncome().getChoices());
                            lastIncomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLastIncome.setAdapter(lastIncomeAdapter);

                            for (Choice c1 : subSection.getRetiredData().getLastIncome().getChoices()) {
                                if (subSection.getRetiredData().getLastIncome().getAnswer() != null && subSection.getRetiredData().getLastIncome().getAnswer().equalsIgnoreCase(c1.getId().toString()))
                                    spLastIncome.setSelection(lastIncomeAdapter.getPosition(c1));
                            }

                            RQUtil.setText(subSection.getRetiredData().getWorkStartDate(), etLastWorkStart, this);
                            RQUtil.setText(subSection.getRetiredData().getWorkEndDate(), etLastWorkEnd, this);
                            RQUtil.setText(subSection.getRetiredData().getTotalWorkExperience(), etLastExperience, this);
                            break;
                        case 4:
                            // Sub-type 4 has no last-job data, so the block stays hidden, and save
                            // sends only the sub-type for it.
                            llLastIncome.setVisibility(View.GONE);
                            break;
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Routes the save button and the three month-picker fields; each picker callback writes
        // the chosen month as text and recomputes the matching experience.
        switch (v.getId()) {
            case R.id.et_work_start:
                new YearMonthPickerDialog(DpPriority2Activity.this, new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        RQUtil.setText(MONTHS_LIST[month] + " " + year, etWorkStart, DpPriority2Activity.this);
                        Calendar c = Calendar.getInstance();
                        // months between the chosen start and the current month
                        int months = (c.get(Calendar.MONTH) + c.get(Calendar.YEAR) * 12) - (month + year * 12);

                        // A start in a future month gives a negative count and empties the field
                        // instead of showing a negative span.
                        if (months < 0)
                            etExperience.setText("");
                        else {
                            // Whole years drop the months part: 24 months gives "2 Years", while
                            // 45 gives 45 / 12 = 3 and 45 % 12 = 9, so "3 Years 9 Months".
                            if (months % 12 == 0) {
                                RQUtil.setText((months / 12) + " Years", etExperience, DpPriority2Activity.this);
                            } else {
                                RQUtil.setText((months / 12) + " Years " + months % 12 + " Months", etExperience, DpPriority2Activity.this);
                            }
                        }
                    }
                }).show();
                break;
            case R.id.et_last_work_start:
                new YearMonthPickerDialog(DpPriority2Activity.this, new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        // Stored as a month count so setLastWorkExperience can subtract it from
                        // the end.
                        monthsStart = year * 12 + month;
                        RQUtil.setText(MONTHS_LIST[month] + " " + year, etLastWorkStart, DpPriority2Activity.this);
                        setLastWorkExperience();
                    }
                }).show();
                break;
            case R.id.et_last_work_end:
                new YearMonthPickerDialog(DpPriority2Activity.this, new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        monthsEnd = year * 12 + month;
                        RQUtil.setText(MONTHS_LIST[month] + " " + year, etLastWorkEnd, DpPriority2Activity.this);
                        setLastWorkExperience();
                    }
                }).show();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    /**
     * Stores a non-empty value under key. An empty or null value is left out, shows the fill error
     * and clears showErrorDialog, which stops the send; later empty values in the same save add no
     * more dialogs.
     */
    private void fillHashMap(String key, String value) {
        if (value != null && value.length() > 0) {
            hashMap.put(key, value);
        } else {
            if (showErrorDialog)
                showFillErrorDialog();
            showErrorDialog = false;
        }
    }

    private void showFillErrorDialog() {
        new FailureDialog(this, getString(R.string.error_fill_all_details));
    }

    /**
     * Collects the fields of the block now shown, keyed by the server's names, then posts them
     * only if every collected value was non-empty.
     */
    private void save() {
        hashMap.clear();
        showErrorDialog = true;
        // modelName is always "2", so it never trips the empty check.
        fillHashMap("modelName", "2");
        // Ids are read from the selected spinner items, so each spinner read here must have an
        // item selected.
        fillHashMap("highestDegreeHeld", ((Choice) spDegree.getSelectedItem()).getId().toString());
        fillHashMap("instituteName", etInstituteName.getText().toString());
        fillHashMap("passingYear", etYear.getText().toString());
        fillHashMap("areaOfStudy", etArea.getText().toString());
        fillHashMap("employmentStatus", ((Choice) spCurrentEmployment.getSelectedItem()).getId().toString());

        // employmentStatus was just put from the selected choice id, so this is "1" for employed
        // and "2" otherwise; both branches reuse keys such as companyName, designation and income,
        // but only one branch runs per save.
        if (hashMap.get("employmentStatus").equalsIgnoreCase("1")) {
            fillHashMap("companyName", etCompany.getText().toString());
            fillHashMap("designation", etDesignation.getText().toString());
            fillHashMap("income", ((Choice) spIncome.getSelectedItem()).getId().toString());
            fillHashMap("familyIncome", ((Choice) spFamilyIncome.getSelectedItem()).getId().toString());

            fillHashMap("workStartDate", etWorkStart.getText().toString());
            fillHashMap("totalWorkExperience", etExperience.getText().toString());
        } else {
            fillHashMap("unEmploymentStatus", ((SubSection) spUnemployedType.getSelectedItem()).getId() + "");

            // Sub-type 4 sends nothing past the sub-type, sub-type 2 depends on the homemaker
            // option below, and the rest send the full last-job set.
            if (((SubSection) spUnemployedType.getSelectedItem()).getId() == 4 || ((SubSection) spUnemployedType.getSelectedItem()).getId() == 2) {
                if (((SubSection) spUnemployedType.getSelectedItem()).getId() == 2) {
                    RadioButton radioButton = (RadioButton) rgHomeMaker.findViewById(rgHomeMaker.getCheckedRadioButtonId());
                    // No option checked passes null, which fillHashMap treats as empty, so it
                    // blocks the send.
                    if (radioButton == null) {
                        fillHashMap("homeMakerStatus", null);
                    } else {
                        fillHashMap("homeMakerStatus", radioButton.getTag().toString());
                        // Option tag 2 is the case that hides the last-income block, so its
                        // last-job fields are not required.
                        if (!radioButton.getTag().equals(2)) {
                            fillHashMap("companyName", etLastCompany.getText().toString());
                            fillHashMap("designation", etLastDesignation.getText().toString());
                            fillHashMap("income", ((Choice) spLastIncome.getSelectedItem()).getId().toString());
                            fillHashMap("workStartDate", etLastWorkStart.getText().toString());
                            fillHashMap("yearOfLeaving", etLastWorkEnd.getText().toString());
                            fillHashMap("totalWorkExperience", etLastExperience.getText().toString());
                        }
                    }
                }
            } else {
                fillHashMap("companyName", etLastCompany.getText().toString());
                fillHashMap("designation", etLastDesignation.getText().toString());
                fillHashMap("income", ((Choice) spLastIncome.getSelectedItem()).getId().toString());

                fillHashMap("workStartDate", etLastWorkStart.getText().toString());
                fillHashMap("yearOfLeaving", etLastWorkEnd.getText().toString());
                fillHashMap("totalWorkExperience", etLastExperience.getText().toString());
            }
        }

        // Still true only if no value was empty.
        if (showErrorDialog) {
            showProgressDialog();
            // The step number "2" goes both in the map and as the call's second argument.
            RedquantaApplication.getInstance().getRestClient().dynamicProfile(hashMap, "2").enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    dismissProgressDialog();
                    // On status 1 the activity closes; any other reply only dismisses the progress
                    // dialog and leaves the form open.
                    if (response.isSuccessful() && response.body().getStatus() == 1)
                        finish();
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    t.printStackTrace();
                    dismissProgressDialog();
                    // On a network or parsing failure the form stays filled, so the user can tap
                    // save again.
                    new FailureDialog(DpPriority2Activity.this, getString(R.string.please_try_again));
                }
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.sp_current_employment:
                // Position indexes arrEmploymentTypes, which backs this spinner, so this gives id
                // 1 or 2.
                priority2.setEmploymentStatusAnswer(arrEmploymentTypes.get(position).getId());
                setData();
                break;
            case R.id.sp_unemployed_type:
                // Compared with the saved answer first because setData resets this spinner's
                // adapter and selection, which can report a selection again; without the check
                // each report would rerun setData.
                if (priority2.getEmploymentStatus().getUnemployed().getSubSectionAnswer() != ((SubSection) spUnemployedType.getSelectedItem()).getId()) {
                    priority2.getEmploymentStatus().getUnemployed().setSubSectionAnswer(((SubSection) spUnemployedType.getSelectedItem()).getId());
                    setData();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fills the last-job experience from the two picked months, once both are picked and the end
     * is not before the start.
     */
    private void setLastWorkExperience() {
        // Both values are year * 12 + month, so the difference is whole months, shown in the same
        // years-and-months form as the current job's experience.
        int months = monthsEnd - monthsStart;
        // An end before the start clears the field, as does a start not picked yet (an end not
        // picked yet gives a negative span).
        if (months < 0 || monthsStart == 0)
            etLastExperience.setText("");
        else {
            if (months % 12 == 0) {
                RQUtil.setText((months / 12) + " Years", etLastExperience, DpPriority2Activity.this);

            } else {
                RQUtil.setText((months / 12) + " Years " + months % 12 + " Months", etLastExperience, DpPriority2Activity.this);
            }
        }
    }
}
