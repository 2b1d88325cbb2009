/*
 * Lets the user edit the listing filter: categories, a date range in weeks and a sort order, all
 * kept in the app's shared preferences. onCreate binds the widgets and get_values copies the saved
 * preferences into them. Only after that are the listeners attached, so the restore does not
 * trigger the toggle rules in onCheckedChanged. onCheckedChanged keeps the all toggle and the
 * single-category toggles apart, and save_filters turns the widget state back into the same three
 * preference strings. Apply saves and closes with RESULT_OK; clear resets the widgets to the
 * defaults and saves at once while the screen stays open.
 */
package com.solmetia.redquanta.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tv_min_distance, tv_max_distance, tv_date_seek;
    private ToggleButton toggle_movie, toggle_cafe, toggle_shop, toggle_relax, toggle_food, toggle_misc, toggle_all, toggle_money, toggle_med, toggle_auto;
    private SharedPreferences preferences;
    private int min_distance, max_distance;
    private Button btn_apply, btn_clear;
    private SeekBar seek_date;
    /**
     * These hold the raw preference strings read by get_values; save_filters builds its own local
     * values and does not update them.
     */
    private String type, category, sort;
    private RadioButton radio_cat, radio_date, radio_distance, radio_price;
    private LinearLayout ll_rangebar;
    private boolean from_search = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_sort);
        preferences = application.getSharedPreferences();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_filter_sort));
        ll_rangebar = (LinearLayout) findViewById(R.id.ll_rangebar);

        tv_min_distance = (TextView) findViewById(R.id.tv_min_distance);
        tv_max_distance = (TextView) findViewById(R.id.tv_max_distance);
        tv_date_seek = (TextView) findViewById(R.id.tv_date_seek);

        toggle_movie = (ToggleButton) findViewById(R.id.toggle_movie);
        toggle_food = (ToggleButton) findViewById(R.id.toggle_food);
        toggle_cafe = (ToggleButton) findViewById(R.id.toggle_cafe);
        toggle_relax = (ToggleButton) findViewById(R.id.toggle_relax);
        toggle_misc = (ToggleButton) findViewById(R.id.toggle_misc);
        toggle_shop = (ToggleButton) findViewById(R.id.toggle_shopping);
        toggle_all = (ToggleButton) findViewById(R.id.toggle_all);
        toggle_money = (ToggleButton) findViewById(R.id.toggle_finance);
        toggle_auto = (ToggleButton) findViewById(R.id.toggle_auto);
        toggle_med = (ToggleButton) findViewById(R.id.toggle_health);

        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_clear = (Button) findViewById(R.id.btn_clear);

        radio_cat = (RadioButton) findViewById(R.id.radio_cat);
        radio_date = (RadioButton) findViewById(R.id.radio_date);
        radio_price = (RadioButton) findViewById(R.id.radio_price);
        radio_distance = (RadioButton) findViewById(R.id.radio_distance);

        // seek_date has to be bound before get_values runs, because get_values sets its progress.
        seek_date = (SeekBar) findViewById(R.id.seek_date);

        // This runs before any listener is registered, so checking toggles here fires nothing.
        // Restoring several categories therefore does not make onCheckedChanged uncheck all or
        // clear the others.
        get_values();

        seek_date = (SeekBar) findViewById(R.id.seek_date);
        // From here on, every progress change rewrites the weeks label through onProgressChanged,
        // including the setProgress call in clear_filters.
        seek_date.setOnSeekBarChangeListener(this);
        btn_apply.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        toggle_all.setOnCheckedChangeListener(this);
        toggle_money.setOnCheckedChangeListener(this);
        toggle_movie.setOnCheckedChangeListener(this);
        toggle_misc.setOnCheckedChangeListener(this);
        toggle_med.setOnCheckedChangeListener(this);
        toggle_cafe.setOnCheckedChangeListener(this);
        toggle_food.setOnCheckedChangeListener(this);
        toggle_relax.setOnCheckedChangeListener(this);
        toggle_auto.setOnCheckedChangeListener(this);
        toggle_shop.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    /**
     * Reads the saved filter and mirrors it into the widgets. Missing keys fall back to category
     * 10 (all), type 1week and sort date. Toggles are only ever checked here, and an id outside 1
     * to 10 matches no case and is skipped.
     */
    private void get_values() {
        min_distance = preferences.getInt("PREF_INT_DISTANCE", 0);
        max_distance = preferences.getInt("PREF_INT_MAX_DISTANCE", 1000);
        category = preferences.getString("PREF_ST_CATEGORY", String.valueOf(10));
        type = preferences.getString("PREF_ST_TYPE", "1week");
        sort = preferences.getString("PREF_ST_SORT", "date");
        // Turns the stored category string into the id list that the switch below maps onto
        // toggles.
        ArrayList<Integer> cat = RQUtil.get_selected_category(category);
        // category ids: 1 food, 2 cafe, 3 movie, 4 shopping, 5 autos, 6 relaxation, 7 finance, 8 health, 9 misc, 10 all
        for (int k = 0; k < cat.size(); k++) {
            switch (cat.get(k)) {
                case 1:
                    toggle_food.setChecked(true);
                    break;
                case 3:
                    toggle_movie.setChecked(true);
                    break;
                case 4:
                    toggle_shop.setChecked(true);
                    break;
                case 2:
                    toggle_cafe.setChecked(true);
                    break;
                case 5:
                    toggle_auto.setChecked(true);
                    break;
                case 6:
                    toggle_relax.setChecked(true);
                    break;
                case 7:
                    toggle_money.setChecked(true);
                    break;
                case 8:
                    toggle_med.setChecked(true);
                    break;
                case 10:
                    toggle_all.setChecked(true);
                    break;
                case 9:
                    toggle_misc.setChecked(true);
                    break;
            }
        }

        // The seek bar listener is not attached yet, so the label is written by hand here; for
        // example, progress 3 shows 3 weeks.
        seek_date.setProgress(RQUtil.set_date_seek(type));
        RQUtil.setText(String.valueOf(seek_date.getProgress()) + " weeks", tv_date_seek, this);
        // A stored sort of name checks radio_cat. Any value other than these four leaves every
        // sort radio unchecked.
        switch (sort) {
            case "name":
                radio_cat.setChecked(true);
                break;
            case "date":
                radio_date.setChecked(true);
                break;
            case "price":
                radio_price.setChecked(true);
                break;
            case "distance":
                radio_distance.setChecked(true);
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation closes the screen without saving, and the item is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // i is the new progress, so the label always follows the bar; moving to 2 shows 2 weeks.
        RQUtil.setText(String.valueOf(i) + " weeks", tv_date_seek, this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Apply saves, reports RESULT_OK to the caller and closes the screen whatever from_search
        // holds.
        if (id == R.id.btn_apply) {
                save_filters();
                if (from_search){
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                else {
                setResult(Activity.RESULT_OK);

                }
                finish();
        } else if (id == R.id.btn_clear) {
                // Clear resets the widgets and stores those defaults right away; the screen stays
                // open and no result is set.
                clear_filters();
                save_filters();
        }
    }

    private void save_filters() {
        // All takes precedence over any category toggles and is stored as 10.
        if (toggle_all.isChecked()) {
            RQUtil.writeDataInSharedPreference("PREF_ST_CATEGORY", String.valueOf(10), preferences,true);
        } else {
            // Ids are collected in toggle order, not numeric order. With finance, food and cafe
            // checked, the list is [7, 1, 2] before RQUtil.form_category_string formats it.
            ArrayList<Integer> category = new ArrayList<>();
            if (toggle_money.isChecked())
            {
                category.add(7);
            }
            if (toggle_movie.isChecked())
            {
                category.add(3);
            }
            if (toggle_food.isChecked())
            {
                category.add(1);
            }
            if (toggle_cafe.isChecked())
            {
                category.add(2);
            }
            if (toggle_shop.isChecked())
            {
                category.add(4);
            }
            if (toggle_relax.isChecked())
            {
                category.add(6);
            }
            if (toggle_med.isChecked())
            {
                category.add(8);
            }
            if (toggle_auto.isChecked())
            {
                category.add(5);
            }
            if (toggle_misc.isChecked())
            {
                category.add(9);
            }
            // When nothing is checked, for instance after the user unchecks the last category
            // (which also turns all off), the value falls back to 10, so an empty category set is
            // never stored.
            if (category.size() == 0)
            {
                RQUtil.writeDataInSharedPreference("PREF_ST_CATEGORY", String.valueOf(10), preferences,true);
            }
            else {
                RQUtil.writeDataInSharedPreference("PREF_ST_CATEGORY", RQUtil.form_category_string(category), preferences,true);
            }
        }

        // Each later check overrides the earlier ones. If no radio is checked, an empty sort
        // string is saved.
        String sort = "";
        if (radio_cat.isChecked())
        {
            sort = "name";
        }
        if (radio_date.isChecked())
        {
            sort = "date";
        }
        if (radio_distance.isChecked())
        {
            sort = "distance";
        }
        if (radio_price.isChecked())
        {
            sort = "price";
        }

        RQUtil.writeDataInSharedPreference("PREF_ST_SORT", sort, preferences,true);

        String type = "";
        // Progress 0 and 1 both store 1week, and 2 to 4 store 2week to 4week. Any other progress
        // leaves type empty.
        switch (seek_date.getProgress()) {
            case 0:
                type = "1week";
                break;
            case 1:
                type = "1week";
                break;
            case 2:
                type = "2week";
                break;
            case 3:
                type = "3week";
                break;
            case 4:
                type = "4week";
                break;
        }

        RQUtil.writeDataInSharedPreference("PREF_ST_TYPE", type, preferences,true);
    }

    /**
     * Restores the same defaults that get_values uses for missing keys: all categories, date sort
     * and progress 1, which save_filters stores as 1week.
     */
    private void clear_filters() {
        unselect_categories();
        toggle_all.setChecked(true);
        radio_date.setChecked(true);
        seek_date.setProgress(1);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.toggle_all) {
                if (b) {
                    unselect_categories();
                }
        } else {
                if (toggle_all.isChecked()) {
                    toggle_all.setChecked(false);
                }
        }
    }

    /**
     * Clears every category toggle and leaves all checked. Both clear_filters and onCheckedChanged
     * call it, the latter when all is switched on.
     */
    private void unselect_categories() {
        toggle_movie.setChecked(false);
        toggle_cafe.setChecked(false);
        toggle_shop.setChecked(false);
        toggle_relax.setChecked(false);
        toggle_food.setChecked(false);
        toggle_misc.setChecked(false);
        toggle_med.setChecked(false);
        toggle_auto.setChecked(false);
        toggle_money.setChecked(false);
        // Each setChecked(false) on a checked category re-enters onCheckedChanged and turns all
        // off, so all is checked again here. That re-check calls back into this method, where
        // nothing changes state any more and no listener fires, which ends the chain.
        toggle_all.setChecked(true);
    }

}
