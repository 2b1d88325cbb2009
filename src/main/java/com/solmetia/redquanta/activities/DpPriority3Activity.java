/*
 * Shows and saves the third dynamic-profile section, covering four-wheeler, two-wheeler, laptop
 * and smartphone ownership. onCreate parses the Priority3 model from the JSON "data" intent extra.
 * setData then builds one radio group per item from its choices, and fills each type or brand
 * spinner from the nested choices of that item's first choice. Each radio group shows its details
 * layout only while the checked choice has id 1. onClick requires a checked button in all four
 * groups before save runs. save sends each group's checked id, plus the spinner choice for groups
 * at id 1, to the dynamicProfile endpoint as model "3".
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.IndiaProfile.Choice;
import com.solmetia.redquanta.models.dynamicprofile.Priority3;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DpPriority3Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Each group's checked button carries its Choice id as its tag, and save reads the answer back
     * from that tag.
     */
    private RadioGroup rg4Wheeler, rg2Wheeler, rgLaptop, rgPhone;
    /**
     * Detail sections that are visible only while the group above them has the choice with id 1
     * checked.
     */
    private LinearLayout ll4Wheeler, ll2Wheeler, llLaptop, llPhone;
    private Spinner sp4Wheeler, sp2Wheeler, spLaptop, spPhone;

    Priority3 priority3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_priority3);

        // setData and every radio group read this model, so it must be parsed before setData runs.
        priority3 = new Gson().fromJson(getIntent().getStringExtra("data"), Priority3.class);
        rg4Wheeler = (RadioGroup) findViewById(R.id.rg_4wheeler);
        rg2Wheeler = (RadioGroup) findViewById(R.id.rg_2wheeler);
        rgLaptop = (RadioGroup) findViewById(R.id.rg_laptop);
        rgPhone = (RadioGroup) findViewById(R.id.rg_smartphone);
        ll4Wheeler = (LinearLayout) findViewById(R.id.ll_4wheeler);
        ll2Wheeler = (LinearLayout) findViewById(R.id.ll_bike);
        llLaptop = (LinearLayout) findViewById(R.id.ll_laptop);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        sp4Wheeler = (Spinner) findViewById(R.id.sp_car_type);
        sp2Wheeler = (Spinner) findViewById(R.id.sp_bike_brand);
        spLaptop = (Spinner) findViewById(R.id.sp_laptop);
        spPhone = (Spinner) findViewById(R.id.sp_phone);
        // setData needs all the view lookups above to have run, because it fills the groups and
        // spinners they point to.
        setData();
        findViewById(R.id.btn_save).setOnClickListener(this);

    }

    private void setData() {
        // Each call pairs an item's choices with its radio group and details layout, and passes
        // the saved answer so the matching button starts checked.
        setRadioGroup(priority3.getUserAccessories().getFourWheeler().getChoices(), rg4Wheeler, ll4Wheeler, priority3.getUserAccessories().getFourWheeler().getAnswer());//get selected id and check that radiobutton
        setRadioGroup(priority3.getUserAccessories().getTwoWheeler().getChoices(), rg2Wheeler, ll2Wheeler, priority3.getUserAccessories().getTwoWheeler().getAnswer());
        setRadioGroup(priority3.getUserAccessories().getLaptop().getChoices(), rgLaptop, llLaptop, priority3.getUserAccessories().getLaptop().getAnswer());
        setRadioGroup(priority3.getUserAccessories().getSmartPhone().getChoices(), rgPhone, llPhone, priority3.getUserAccessories().getSmartPhone().getAnswer());

        // Each spinner's options come from the first choice of its item (index 0), which holds the
        // nested type or brand sub-question, so every choice list must be non-empty.
        setSpinner(priority3.getUserAccessories().getFourWheeler().getChoices().get(0).getCarType().getChoices(), sp4Wheeler, priority3.getUserAccessories().getFourWheeler().getChoices().get(0).getCarType().getAnswer());
        setSpinner(priority3.getUserAccessories().getTwoWheeler().getChoices().get(0).getBikeBrand().getChoices(), sp2Wheeler, priority3.getUserAccessories().getTwoWheeler().getChoices().get(0).getBikeBrand().getAnswer());
        setSpinner(priority3.getUserAccessories().getLaptop().getChoices().get(0).getLaptopBrand().getChoices(), spLaptop, priority3.getUserAccessories().getLaptop().getChoices().get(0).getLaptopBrand().getAnswer());
        setSpinner(priority3.getUserAccessories().getSmartPhone().getChoices().get(0).getPhoneBrand().getChoices(), spPhone, priority3.getUserAccessories().getSmartPhone().getChoices().get(0).getPhoneBrand().getAnswer());
    }

    private void setRadioGroup(List<Choice> choices, RadioGroup radioGroup, LinearLayout layout, int answer) {
        // 16 dp converted to pixels. For example, at density 2.0 this is 32, which gives each
        // button a 64 px minimum height and 64 px left padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Clears earlier buttons so that repeated calls do not stack duplicates.
        radioGroup.removeAllViews();
        for (Choice choice : choices) {
            final RadioButton radioButton = new RadioButton(this);
            RQUtil.setText(choice.getName(), radioButton, this);
            // The tag keeps the choice id with its own type; the listener and save compare it with
            // 1 and turn it into the posted value.
            radioButton.setTag(choice.getId());
            radioButton.setTextColor(getResources().getColor(R.color.textLight));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setMinHeight(padding * 2);
            radioButton.setPadding(padding * 2, 0, 0, 0);
            radioButton.setLayoutParams(layoutParams);
            // The button is added before check is called, because the group assigns it a view id
            // when it is added and check needs that id.
            radioGroup.addView(radioButton);
            if (answer == choice.getId()) {
                radioGroup.check(radioButton.getId());
            }
        }

        // Visibility is set directly here because the listener below is attached only after the
        // initial check, so it does not run for the saved answer. A saved answer of 1 shows the
        // details; any other value hides them.
        if (answer == 1) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId belongs to one of this group's buttons, so the lookup finds it within
                // the group and its tag gives the chosen Choice id.
                RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
                if (checkedButton.getTag().equals(1)) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds the choices to the spinner, then selects the choice whose id as a string equals the
     * saved answer, ignoring case. A null or unmatched answer leaves the spinner at its first
     * item.
     */
    private void setSpinner(List<Choice> choices, Spinner spinner, String id) {
        ArrayAdapterGt<Choice> arrayAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, choices);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);

        for (Choice choice : choices) {
            if (id != null && id.equalsIgnoreCase(choice.getId().toString())) {
                spinner.setSelection(arrayAdapter.getPosition(choice));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // A button must be checked in every group; -1 means none is checked.
            if (rg4Wheeler.getCheckedRadioButtonId() != -1 && rg2Wheeler.getCheckedRadioButtonId() != -1 && rgLaptop.getCheckedRadioButtonId() != -1 && rgPhone.getCheckedRadioButtonId() != -1) {
                save();
            } else {
                new FailureDialog(this, getString(R.string.error_fill_all_details));
            }
        }
    }

    private void save() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        // The model number goes both into the form fields and into the second argument of the
        // request.
        params.put("modelName", "3");

        if (rg4Wheeler.getCheckedRadioButtonId() != -1) {
            params.put("isCar", findViewById(rg4Wheeler.getCheckedRadioButtonId()).getTag().toString());
            // A spinner value is sent only for an answer of 1, which is when its details layout is
            // shown. For example, checking choice 1 under four-wheeler posts isCar as 1 and
            // carType as the id of the selected spinner choice.
            if (findViewById(rg4Wheeler.getCheckedRadioButtonId()).getTag().equals(1)) {
                params.put("carType", ((Choice) sp4Wheeler.getSelectedItem()).getId().toString());
            }
        }
        if (rg2Wheeler.getCheckedRadioButtonId() != -1) {
            params.put("isBike", findViewById(rg2Wheeler.getCheckedRadioButtonId()).getTag().toString());
            if (findViewById(rg2Wheeler.getCheckedRadioButtonId()).getTag().equals(1)) {
                params.put("bikeBrand", ((Choice) sp2Wheeler.getSelectedItem()).getId().toString());
            }
        }
        if (rgLaptop.getCheckedRadioButtonId() != -1) {
            params.put("isLaptop", findViewById(rgLaptop.getCheckedRadioButtonId()).getTag().toString());
            if (findViewById(rgLaptop.getCheckedRadioButtonId()).getTag().equals(1)) {
                params.put("laptopBrand", ((Choice) spLaptop.getSelectedItem()).getId().toString());
            }
        }
        if (rgPhone.getCheckedRadioButtonId() != -1) {
            params.put("isPhone", findViewById(rgPhone.getCheckedRadioButtonId()).getTag().toString());
            if (findViewById(rgPhone.getCheckedRadioButtonId()).getTag().equals(1)) {
                params.put("phoneBrand", ((Choice) spPhone.getSelectedItem()).getId().toString());
            }
        }


        // The request runs asynchronously, and both callbacks dismiss the progress dialog shown at
        // the start of save.
        RedquantaApplication.getInstance().getRestClient().dynamicProfile(params, "3").enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dismissProgressDialog();
                // The screen closes only on an HTTP success whose body status is 1. Any other
                // reply just dismisses the progress dialog and keeps the form open.
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                // A network or conversion failure keeps the form open and asks the user to try
                // again.
                new FailureDialog(DpPriority3Activity.this, getString(R.string.please_try_again));
            }
        });
    }


}
