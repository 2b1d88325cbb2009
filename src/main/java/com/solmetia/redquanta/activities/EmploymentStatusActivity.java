/*
 * Shows and edits the user's employment status. On creation it fetches saved answers and option
 * lists from the REST service, builds the two fixed employment types for the top spinner and fills
 * either the employed section or the unemployed section from the response. Spinner changes write
 * the chosen answer back into the held response and call setData again, so that response object
 * decides which sections show and what they hold. Month-year pickers fill the date fields and work
 * out experience text from month counts. Saving gathers the fields of the visible section into a
 * string map and posts it.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.models.IndiaProfile.Choice;
import com.solmetia.redquanta.models.IndiaProfile.DpESResponse;
import com.solmetia.redquanta.models.IndiaProfile.SubSection;
import com.solmetia.redquanta.models.PostProfileResponse;
import com.solmetia.redquanta.utils.RQUtil;
import com.twinkle94.monthyearpicker.picker.YearMonthPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for item selection on the current-employment and unemployed-type spinners, both
 * registered in onCreate. onItemSelected tells them apart by view id.
 */
public class EmploymentStatusActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The picker's zero-based month indexes into this array to write field text such as "April
     * 2019", and months() looks names up here to turn text back into an index, so the order must
     * stay January to December.
     */
    private static final String[] MONTHS_LIST = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    Spinner spCurrentEmployment, spIncome, spFamilyIncome, spUnemployedType, spLastIncome;
    EditText etCompany, etDesignation, etWorkStart, etLastCompany, etLastDesignation, etLastWorkStart,
            etLastWorkEnd, etLastExperience, etExperience;
    /**
     * Assigned only when the load succeeds with status 1. The response is stored before any
     * spinner adapter is set, so onItemSelected and setData always find it in place.
     */
    DpESResponse dpESResponse;
    /**
     * Filled in the load callback with ids 1 and 2. A position in spCurrentEmployment maps
     * straight to an index here, and onItemSelected relies on that.
     */
    ArrayList<Choice> arrEmploymentTypes = new ArrayList<>();
    ArrayAdapterGt<Choice> currentEmploymentAdapter, familyIncomeAdapter, incomeAdapter, lastIncomeAdapter;
    ArrayAdapterGt<SubSection> unemployedTypeAdapter;
    LinearLayout llEmployed, llUnemployed, llLastIncome, llHomemaker;
    RadioGroup rgHomeMaker;
    TextView txtHomemakerQuestion;
    /**
     * Absolute month counts (year * 12 + month) picked for the last job's start and end. Zero
     * means that picker has not been used since the screen opened, so setLastWorkExperience parses
     * the field text instead.
     */
    int monthsStart = 0, monthsEnd = 0;

    /**
     * Views are bound and the two spinner listeners attached before getData starts the request,
     * because the response callback fills these views. Selections it makes on the spinners come
     * back through onItemSelected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employment_status);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.employment_status));

        spCurrentEmployment = findViewById(R.id.sp_current_employment);
        spIncome = findViewById(R.id.sp_annual_income);
        spFamilyIncome = findViewById(R.id.sp_family_income);
        spUnemployedType = findViewById(R.id.sp_unemployed_type);
        spLastIncome = findViewById(R.id.sp_last_annual_income);

        etCompany = findViewById(R.id.et_company);
        etDesignation = findViewById(R.id.et_designation);
        etWorkStart = findViewById(R.id.et_work_start);
        etExperience = findViewById(R.id.et_work_experience);

        etLastCompany = findViewById(R.id.et_last_company);
        etLastDesignation = findViewById(R.id.et_last_designation);
        etLastWorkStart = findViewById(R.id.et_last_work_start);
        etLastWorkEnd = findViewById(R.id.et_last_work_end);
        etLastExperience = findViewById(R.id.et_last_work_experience);

        llEmployed = findViewById(R.id.ll_employed);
        llUnemployed = findViewById(R.id.ll_unemployed);

        llLastIncome = findViewById(R.id.ll_last_income);

        llHomemaker = findViewById(R.id.ll_homemaker);
        rgHomeMaker = findViewById(R.id.rg_homemaker);
        txtHomemakerQuestion = findViewById(R.id.txt_homemaker_question);

        // Only these two spinners change the layout. The income spinners are just read when
        // saving.
        spCurrentEmployment.setOnItemSelectedListener(this);
        spUnemployedType.setOnItemSelectedListener(this);

        // Asynchronous: the rest of onCreate runs before the response arrives, and the progress
        // dialog covers the wait.
        getData();

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        // Looks up the same view as etWorkStart. Experience here is measured from the picked month
        // up to the current month, not up to an end date.
        findViewById(R.id.et_work_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YearMonthPickerDialog pickerDialog = new YearMonthPickerDialog(EmploymentStatusActivity.this, new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        // The picked month is used as a zero-based index, matching Calendar.MONTH
                        // below.
                        RQUtil.setText(MONTHS_LIST[month] + " " + year, etWorkStart, EmploymentStatusActivity.this);

                        // Both dates become absolute month counts. For example, picking month
                        // index 2 of year Y when the current month index is 5 of year Y+1 gives (5
                        // + 12Y + 12) - 2 - 12Y = 15. That is 15 / 12 = 1 year and 15 % 12 = 3
                        // months.
                        Calendar mCalendar = Calendar.getInstance();
                        int months = ((mCalendar.get(Calendar.MONTH) + (mCalendar.get(Calendar.YEAR) * 12)))
                                - (month) - (year * 12);
                        // A start month after the current month gives a negative count, and the
                        // field is cleared instead of showing it.
                        if (months < 0)
                            etExperience.setText("");
                        else {
                            int remainingMonths = months % 12;
                            // Whole years leave out the month part, so 24 months shows only "2
                            // Years".
                            if (remainingMonths == 0)
                                RQUtil.setText((months / 12) + " Years", etExperience, EmploymentStatusActivity.this);
                            else
                                RQUtil.setText((months / 12) + " Years" + (remainingMonths) + " Months", etExperience, EmploymentStatusActivity.this);
                        }
                    }
                });
                pickerDialog.show();
            }
        });
        etLastWorkStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YearMonthPickerDialog pickerDialog = new YearMonthPickerDialog(EmploymentStatusActivity.this, new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        RQUtil.setText(MONTHS_LIST[month] + " " + year, etLastWorkStart, EmploymentStatusActivity.this);

                        // Same year * 12 + month formula as months(), so a picked value and a
                        // value parsed from loaded text can be subtracted from each other.
                        monthsStart = (year * 12) + month;

                        // Run after either picker, so the experience updates as soon as both ends
                        // are known.
                        setLastWorkExperience();
                    }
                });
                pickerDialog.show();
            }
        });
        etLastWorkEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YearMonthPickerDialog pickerDialog = new YearMonthPickerDialog(EmploymentStatusActivity.this, new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        RQUtil.setText(MONTHS_LIST[month] + " " + year, etLastWorkEnd, EmploymentStatusActivity.this);

                        monthsEnd = (year * 12) + month;

                        setLastWorkExperience();
                    }
                });
                pickerDialog.show();
            }
        });

        // Each button's tag is the Integer choice id set in setData. Choice 2 hides the
        // last-income section, the same rule setData applies on load and save applies when
        // deciding which last-job fields to send.
        rgHomeMaker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (((RadioButton) group.findViewById(checkedId)).getTag().equals(2)) {
                    llLastIncome.setVisibility(View.GONE);
                } else {
                    llLastIncome.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Writes end minus start to etLastExperience as years and leftover months, with the same
     * formatting as the current-job picker. For example, start 12Y + 3 and end 12(Y + 2) + 3 give
     * 24, shown as "2 Years".
     */
    private void setLastWorkExperience() {
        // While only one picker has been used, the other value is still 0 and is read from its
        // field as loaded ("April 2019"). With no such date there, or an end before the start,
        // the field is blanked.
        int start = monthsStart != 0 ? monthsStart : months(etLastWorkStart);
        int end = monthsEnd != 0 ? monthsEnd : months(etLastWorkEnd);
        int months = end - start;
        // A zero start or end means no date could be read from the picker or the field, so there
        // is nothing to subtract.
        if (start == 0 || end == 0 || months < 0)
            etLastExperience.setText("");
        else {
            int remainingMonths = months % 12;
            if (remainingMonths == 0)
                RQUtil.setText((months / 12) + " Years", etLastExperience, EmploymentStatusActivity.this);
            else
                RQUtil.setText((months / 12) + " Years" + (remainingMonths) + " Months", etLastExperience, EmploymentStatusActivity.this);
        }
    }

    /**
     * The absolute month count (year * 12 + month) of a date field written as the pickers write
     * it, e.g. "April 2019", or 0 when the field holds no such date.
     */
    private int months(EditText field) {
        // Splits on single spaces, so "April 2019" gives the month name and the year as two parts.
        String[] parts = field.getText().toString().split(" ");
        // indexOf gives the zero-based month the pickers use, or -1 for text that is not a month
        // name.
        int month = Arrays.asList(MONTHS_LIST).indexOf(parts[0]);
        // Needs exactly two parts and an all-digit year. Anything else returns the 0 that callers
        // treat as "no date".
        return parts.length == 2 && month != -1 && parts[1].matches("\\d+") ? Integer.parseInt(parts[1]) * 12 + month : 0;
    }

    /**
     * Loads the profile section and sets up the top spinner. When the request fails or the status
     * is not 1, only the progress dialog is dismissed: nothing is filled and the spinners have no
     * adapters, so save later stops at its null-selection check.
     */
    private void getData() {
        showProgressDialog();
        restService.dpEmploymentStatus().enqueue(new Callback<DpESResponse>() {
            @Override
            public void onResponse(Call<DpESResponse> call, Response<DpESResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        dpESResponse = response.body();
                        // Ids 1 and 2 are the values compared with the saved employment answer and
                        // sent as employmentStatus. setData treats 1 as employed and any other
                        // non-null answer as unemployed.
                        Choice employmentType = new Choice();
                        employmentType.setId(1);
                        employmentType.setName(getString(R.string.employed_self_employed));
                        arrEmploymentTypes.add(employmentType);
                        employmentType = new Choice();
                        employmentType.setId(2);
                        employmentType.setName(getString(R.string.unemployed));
                        arrEmploymentTypes.add(employmentType);

                        currentEmploymentAdapter = new ArrayAdapterGt<Choice>(EmploymentStatusActivity.this, android.R.layout.simple_spinner_item, arrEmploymentTypes);
                        currentEmploymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spCurrentEmployment.setAdapter(currentEmploymentAdapter);

                        // Moves the spinner to the saved answer. With no matching answer the
                        // spinner stays on its first entry.
                        for (Choice c : arrEmploymentTypes) {
                            if (dpESResponse.getEmploymentStatusAnswer() == c.getId())
                                spCurrentEmployment.setSelection(currentEmploymentAdapter.getPosition(c));
                        }

                        // Fills the sections right away. A later selection event from
                        // spCurrentEmployment also reaches setData through onItemSelected.
                        setData();
                    }
                }
            }

            @Override
            public void onFailure(Call<DpESResponse> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Rebuilds the visible section from dpESResponse and runs on load and after every spinner
     * change. The homemaker block is hidden first so that only sub-type 2 shows it again. A null
     * employment answer takes the employed branch.
     */
    private void setData() {
        llHomemaker.setVisibility(View.GONE);
        if (dpESResponse.getEmploymentStatusAnswer() != null && dpESResponse.getEmploymentStatusAnswer() != 1) {
            llEmployed.setVisibility(View.GONE);
            llUnemployed.setVisibility(View.VISIBLE);

            // The unemployed sub-type adapter is rebuilt on every call. Setting it and selecting
            // the saved sub-type fires onItemSelected, whose equality check stops the rebuild from
            // repeating.
            unemployedTypeAdapter = new ArrayAdapterGt<SubSection>(EmploymentStatusActivity.this,
                    android.R.layout.simple_spinner_item, dpESResponse.getEmploymentStatus().getUnemployed().getSubSection());
            unemployedTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spUnemployedType.setAdapter(unemployedTypeAdapter);

            // Only the sub-type matching the saved answer fills anything. Last income is shown
            // first, and cases 2 and 4 may then hide it.
            for (SubSection ss : dpESResponse.getEmploymentStatus().getUnemployed().getSubSection()) {
                if (dpESResponse.getEmploymentStatus().getUnemployed().getSubSectionAnswer() == ss.getId()) {
                    spUnemployedType.setSelection(unemployedTypeAdapter.getPosition(ss));
                    llLastIncome.setVisibility(View.VISIBLE);
                    // Case 1 reads between-jobs data, 2 homemaker data, 3 retired data, and 4
                    // fills no last-job fields.
                    switch (dpESResponse.getEmploymentStatus().getUnemployed().getSubSectionAnswer()) {
                        case 1:
                            RQUtil.setText(ss.getInBetweenJobsData().getLastCompany(), etLastCompany, this);
                            RQUtil.setText(ss.getInBetweenJobsData().getLastDesignation(), etLastDesignation, this);
                            lastIncomeAdapter = new ArrayAdapterGt<Choice>(EmploymentStatusActivity.this,
                                    android.R.layout.simple_spinner_item, ss.getInBetweenJobsData().getLastIncome().getChoices());
                            lastIncomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            RQUtil.setText(ss.getInBetweenJobsData().getWorkStartDate(), etLastWorkStart, this);
                            RQUtil.setText(ss.getInBetweenJobsData().getWorkEndDate(), etLastWorkEnd, this);
                            RQUtil.setText(ss.getInBetweenJobsData().getTotalWorkExperience(), etLastExperience, this);
                            // The last-income list and its saved answer come from this sub-type's
                            // own data, so the spinner's options change with the sub-type.
                            spLastIncome.setAdapter(lastIncomeAdapter);
                            // Answers are strings compared with each choice id's string form,
                            // ignoring case. A null answer leaves the first entry selected.
                            for (Choice c : ss.getInBetweenJobsData().getLastIncome().getChoices()) {
                                if (ss.getInBetweenJobsData().getLastIncome().getAnswer() != null && ss.getInBetweenJobsData().getLastIncome().getAnswer().equalsIgnoreCase(c.getId().toString()))
                                    spLastIncome.setSelection(lastIncomeAdapter.getPosition(c));
                            }
                            break;
                        case 2:
                            llHomemaker.setVisibility(View.VISIBLE);
                            RQUtil.setText(ss.getHomeMakerQuestion(), txtHomemakerQuestion, this);
                            // 16dp converted to pixels for this screen's density. Buttons get
                            // twice that as minimum height and left padding.
                            int paddingPixel = (int) (16 * this.getResources().getDisplayMetrics().density);
                            // Cleared first so that running setData again does not stack a second
                            // set of buttons.
                            rgHomeMaker.removeAllViews();
                            for (Choice c : ss.getHomeMakerStatus().getChoices()) {
                                RadioButton mNewRadioButton = new RadioButton(this);
                                RQUtil.setText(c.getName(), mNewRadioButton, this);
                                // The Integer id stored as the tag is what the checked-change
                                // listener, findViewWithTag below and save all read.
                                mNewRadioButton.setTag(c.getId());
                                mNewRadioButton.setTextColor(getResources().getColor(R.color.textLight));
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                                        (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                mNewRadioButton.setMinHeight(paddingPixel * 2);
                                mNewRadioButton.setPadding(paddingPixel * 2, 0, 0, 0);
                                mNewRadioButton.setLayoutParams(layoutParams);
                                rgHomeMaker.addView(mNewRadioButton);
                            }
                            // The last-job fields come from the first homemaker choice's details
                            // only, whichever button is checked.
                            RQUtil.setText(ss.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastCompany(), etLastCompany, this);
                            RQUtil.setText(ss.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastDesignation(), etLastDesignation, this);
                            lastIncomeAdapter = new ArrayAdapterGt<Choice>(EmploymentStatusActivity.this,
                                    android.R.layout.simple_spinner_item, ss.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastIncome().getChoices());
                            lastIncomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLastIncome.setAdapter(lastIncomeAdapter);
                            for (Choice c : ss.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastIncome().getChoices()) {
                                if (ss.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastIncome().getAnswer() != null && ss.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getLastIncome().getAnswer().equalsIgnoreCase(c.getId().toString()))
                                    spLastIncome.setSelection(lastIncomeAdapter.getPosition(c));
                            }
                            RQUtil.setText(ss.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getWorkStartDate(), etLastWorkStart, this);
                            RQUtil.setText(ss.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getWorkEndDate(), etLastWorkEnd, this);
                            RQUtil.setText(ss.getHomeMakerStatus().getChoices().get(0).getHomeMakerDetails().getTotalWorkExperience(), etLastExperience, this);

                            // Status 2 hides last income, the same rule the radio listener applies
                            // when the user changes it.
                            if (ss.getHomeMakerStatus().getAnswer() != null && ss.getHomeMakerStatus().getAnswer() == 2) {
                                llLastIncome.setVisibility(View.GONE);
                            } else {
                                llLastIncome.setVisibility(View.VISIBLE);
                            }

                            // Checking the button fires the checked-change listener, which sets
                            // the last-income visibility again from its tag.
                            if (ss.getHomeMakerStatus().getAnswer() != null)
                                ((RadioButton) rgHomeMaker.findViewWithTag(ss.getHomeMakerStatus().getAnswer())).setChecked(true);
                            break;
                        case 3:
                            RQUtil.setText(ss.getRetiredData().getLastCompany(), etLastCompany, this);
                            RQUtil.setText(ss.getRetiredData().getLastDesignation(), etLastDesignation, this);
                            lastIncomeAdapter = new ArrayAdapterGt<Choice>(EmploymentStatusActivity.this,
                                    android.R.layout.simple_spinner_item, ss.getRetiredData().getLastIncome().getChoices());
                            lastIncomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLastIncome.setAdapter(lastIncomeAdapter);
                            for (Choice c : ss.getRetiredData().getLastIncome().getChoices()) {
                                if (ss.getRetiredData().getLastIncome().getAnswer() != null && ss.getRetiredData().getLastIncome().getAnswer().equalsIgnoreCase(c.getId().toString()))
                                    spLastIncome.setSelection(lastIncomeAdapter.getPosition(c));
                            }
                            RQUtil.setText(ss.getRetiredData().getWorkStartDate(), etLastWorkStart, this);
                            RQUtil.setText(ss.getRetiredData().getWorkEndDate(), etLastWorkEnd, this);
                            RQUtil.setText(ss.getRetiredData().getTotalWorkExperience(), etLastExperience, this);
                            break;
                        case 4:
                            // Sub-type 4 has no last-job details, and save sends only the sub-type
                            // for it.
                            llLastIncome.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        } else {
            // Employed, or no saved answer yet: only the employed section is shown and filled.
            llEmployed.setVisibility(View.VISIBLE);
            llUnemployed.setVisibility(View.GONE);

            RQUtil.setText(dpESResponse.getEmploymentStatus().getEmployed().getCompany(), etCompany, this);
            RQUtil.setText(dpESResponse.getEmploymentStatus().getEmployed().getDesignation(), etDesignation, this);
            RQUtil.setText(dpESResponse.getEmploymentStatus().getEmployed().getWorkStartDate(), etWorkStart, this);
            RQUtil.setText(dpESResponse.getEmploymentStatus().getEmployed().getTotalWorkExperience(), etExperience, this);

            // The family and annual income spinners use the same pattern: an adapter over the
            // response's choices, then selecting the choice whose id string equals the saved
            // answer, ignoring case.
            familyIncomeAdapter = new ArrayAdapterGt<Choice>(EmploymentStatusActivity.this,
                    android.R.layout.simple_spinner_item, dpESResponse.getEmploymentStatus().getEmployed().getFamilyIncome().getChoices());
            familyIncomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spFamilyIncome.setAdapter(familyIncomeAdapter);
            for (Choice c : dpESResponse.getEmploymentStatus().getEmployed().getFamilyIncome().getChoices()) {
                if (dpESResponse.getEmploymentStatus().getEmployed().getFamilyIncome().getAnswer() != null
                        && dpESResponse.getEmploymentStatus().getEmployed().getFamilyIncome().getAnswer().equalsIgnoreCase(c.getId().toString()))
                    spFamilyIncome.setSelection(familyIncomeAdapter.getPosition(c));
            }

            incomeAdapter = new ArrayAdapterGt<Choice>(EmploymentStatusActivity.this,
                    android.R.layout.simple_spinner_item, dpESResponse.getEmploymentStatus().getEmployed().getAnnualIncome().getChoices());
            incomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spIncome.setAdapter(incomeAdapter);
            for (Choice c : dpESResponse.getEmploymentStatus().getEmployed().getAnnualIncome().getChoices()) {
                if (dpESResponse.getEmploymentStatus().getEmployed().getAnnualIncome().getAnswer() != null
                        && dpESResponse.getEmploymentStatus().getEmployed().getAnnualIncome().getAnswer().equalsIgnoreCase(c.getId().toString()))
                    spIncome.setSelection(incomeAdapter.getPosition(c));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends only the fields of the visible section. Employed sends company, designation, both
     * incomes, start date and experience. Sub-types 1 and 3 send the last-job fields, with the end
     * date under "yearOfLeaving". Sub-type 4 sends only its id. Sub-type 2 sends the homemaker
     * status and, unless choice 2 is checked, the last-job fields.
     */
    private void save() {
        // No selection means the adapter was never set, because the load did not succeed.
        if (spCurrentEmployment.getSelectedItem() == null) {
            new FailureDialog(this, getString(R.string.general_error));
            return;
        }
        showProgressDialog();

        HashMap<String, String> fields = new HashMap<>();
        fields.put("employmentStatus", ((Choice) spCurrentEmployment.getSelectedItem()).getId().toString());
        // Id 1 is the employed entry built in getData.
        if (fields.get("employmentStatus").equalsIgnoreCase("1")) {
            fields.put("companyName", etCompany.getText().toString());
            fields.put("designation", etDesignation.getText().toString());
            fields.put("income", ((Choice) spIncome.getSelectedItem()).getId().toString());
            fields.put("familyIncome", ((Choice) spFamilyIncome.getSelectedItem()).getId().toString());
            fields.put("workStartDate", etWorkStart.getText().toString());
            fields.put("workExperience", etExperience.getText().toString());
        } else {
            fields.put("unEmploymentStatus", "" + ((SubSection) spUnemployedType.getSelectedItem()).getId());
            // Sub-types 2 and 4 are handled differently, so this branch covers the other
            // sub-types, such as 1 and 3.
            if (((SubSection) spUnemployedType.getSelectedItem()).getId() != 4 && ((SubSection) spUnemployedType.getSelectedItem()).getId() != 2) {
                fields.put("companyName", etLastCompany.getText().toString());
                fields.put("designation", etLastDesignation.getText().toString());
                fields.put("income", ((Choice) spLastIncome.getSelectedItem()).getId().toString());
                fields.put("workStartDate", etLastWorkStart.getText().toString());
                fields.put("yearOfLeaving", etLastWorkEnd.getText().toString());
                fields.put("workExperience", etLastExperience.getText().toString());
            }
            else if ((((SubSection) spUnemployedType.getSelectedItem()).getId() == 2)) {
                // The homemaker status sent is the checked button's tag, which is the choice id.
                // With no button checked no status is sent.
                RadioButton checkedRadioButton = (RadioButton) rgHomeMaker.findViewById(rgHomeMaker.getCheckedRadioButtonId());
                if (checkedRadioButton != null)
                    fields.put("homeMakerStatus", checkedRadioButton.getTag().toString());
                // With no button checked, or a choice other than 2, the last-job fields are still
                // sent.
                if (checkedRadioButton == null || !checkedRadioButton.getTag().equals(2)) {
                    fields.put("companyName", etLastCompany.getText().toString());
                    fields.put("designation", etLastDesignation.getText().toString());
                    fields.put("income", ((Choice) spLastIncome.getSelectedItem()).getId().toString());
                    fields.put("workStartDate", etLastWorkStart.getText().toString());
                    fields.put("yearOfLeaving", etLastWorkEnd.getText().toString());
                    fields.put("workExperience", etLastExperience.getText().toString());
                }
            }
        }

        // The second argument "5" is passed unchanged with the field map.
        restService.saveProfileDetails(fields, "5").enqueue(new Callback<PostProfileResponse>() {
            @Override
            public void onResponse(Call<PostProfileResponse> call, Response<PostProfileResponse> response) {
                dismissProgressDialog();
                // Only status 1 shows the success dialog. A failed call or any other status just
                // closes the progress dialog, with no message.
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    new SuccessDialog(EmploymentStatusActivity.this, getString(R.string.ed_updated_success));
                }
            }

            @Override
            public void onFailure(Call<PostProfileResponse> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Handles both registered spinners, telling them apart by view id.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.sp_current_employment:
                // Position i indexes arrEmploymentTypes directly. Every selection, even of the
                // same entry, rebuilds the sections through setData.
                dpESResponse.setEmploymentStatusAnswer(arrEmploymentTypes.get(i).getId());
                setData();
                break;
            case R.id.sp_unemployed_type:
                // Rebuilds only when the sub-type really changes. setData resets this spinner's
                // adapter and selection, which calls back here, and without this check each
                // callback would trigger another rebuild.
                if (dpESResponse.getEmploymentStatus().getUnemployed().getSubSectionAnswer() != ((SubSection) spUnemployedType.getSelectedItem()).getId()) {
                    dpESResponse.getEmploymentStatus().getUnemployed().setSubSectionAnswer(((SubSection) spUnemployedType.getSelectedItem()).getId());
                    setData();
                }
                break;
        }
    }

    /**
     * No action: clearing the selection leaves the sections as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
