/*
 * Drives the Discover filter screen end to end: each test opens FilterActivity from the home
 * screen's floating button, sets toggles, radios and the date seek bar, and then checks what lands
 * in the shared preferences. The first test also hands the filter's result back to HomeActivity
 * and checks that the Discover list is rebuilt from the stored choices. The second test reopens
 * the screen to check that it reads those preferences back, then checks that clear resets both the
 * widgets and the stored values.
 */
package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.solmetia.redquanta.activities.FilterActivity;
import com.solmetia.redquanta.activities.HomeActivity;

import org.junit.Test;

/** Filter and sort (FilterActivity) from the Discover list. */
public class FilterTest extends AppTest {

    /**
     * Casts to CompoundButton, so the same helper reads category toggles and sort radio buttons
     * alike.
     */
    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static void check(Activity activity, int id) {
        ((CompoundButton) activity.findViewById(id)).setChecked(true);
    }

    /**
     * The click on the floating button starts the filter, and next takes that started activity
     * from home and returns it as a FilterActivity.
     */
    private FilterActivity openFilter(HomeActivity home) {
        home.findViewById(R.id.fab).performClick();
        return next(home, FilterActivity.class);
    }

    @Test
    public void filterStoresTheChoicesAndDiscoverReloadsWithThem() {
        HomeActivity home = login("ravi@example.com", "ravi123");
        waitUntil(() -> HomeTest.list(home).getChildCount() == 2);

        FilterActivity filter = openFilter(home);
        check(filter, R.id.toggle_shopping);
        // Ticking a single category switches the "all" toggle off, so the two are mutually
        // exclusive.
        assertFalse(checked(filter, R.id.toggle_all));
        check(filter, R.id.radio_price);
        ((SeekBar) filter.findViewById(R.id.seek_date)).setProgress(2);
        // Apply writes all three choices at once and finishes the screen, which the next assertion
        // checks.
        filter.findViewById(R.id.btn_apply).performClick();
        assertTrue(filter.isFinishing());

        // The filter writes to the application's shared preferences, so the test reads them
        // through home's application rather than through the filter.
        SharedPreferences prefs = home.application.getSharedPreferences();
        // With only shopping ticked the category is stored as "4", price sort as "price", and seek
        // progress 2 as "2week".
        assertEquals("4", prefs.getString("PREF_ST_CATEGORY", null));
        assertEquals("price", prefs.getString("PREF_ST_SORT", null));
        assertEquals("2week", prefs.getString("PREF_ST_TYPE", null));

        // Robolectric does not pass a finished activity's result back on its own, so this call
        // hands home the filter's result code and intent, which is what makes Discover reload.
        shadowOf(home).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only the shopping brand is left; its priciest shop (Infiniti Mall, 700) leads.
        waitUntil(() -> HomeTest.list(home).getChildCount() == 1
                && HomeTest.row(home, 0, R.id.tv_shop_name).equals("Metro Style Fashion, Infiniti Mall, Andheri West"));
        assertEquals("₹ 700", HomeTest.row(home, 0, R.id.tv_amount));
        // A more-count of "1" means one further shop of the same brand besides the one shown.
        assertEquals("1", HomeTest.row(home, 0, R.id.tv_more_count));
    }

    @Test
    public void filterShowsTheStoredValuesAndClearResetsThem() {
        HomeActivity home = login("ravi@example.com", "ravi123");
        FilterActivity filter = openFilter(home);
        // Nothing stored yet: all categories, sort by date, one week.
        assertTrue(checked(filter, R.id.toggle_all));
        assertTrue(checked(filter, R.id.radio_date));
        // The default progress of 1 pairs with the stored default "1week".
        assertEquals(1, ((SeekBar) filter.findViewById(R.id.seek_date)).getProgress());

        check(filter, R.id.toggle_finance);
        check(filter, R.id.toggle_food);
        check(filter, R.id.radio_cat);
        ((SeekBar) filter.findViewById(R.id.seek_date)).setProgress(4);
        filter.findViewById(R.id.btn_apply).performClick();
        SharedPreferences prefs = home.application.getSharedPreferences();
        // Two ticked categories are stored as one comma-separated string, here "7,1" after ticking
        // finance and then food.
        assertEquals("7,1", prefs.getString("PREF_ST_CATEGORY", null));
        assertEquals("name", prefs.getString("PREF_ST_SORT", null));
        assertEquals("4week", prefs.getString("PREF_ST_TYPE", null));

        filter = openFilter(home);
        assertTrue(checked(filter, R.id.toggle_finance) && checked(filter, R.id.toggle_food));
        // Cafe was never ticked, so only the two stored categories come back checked.
        assertFalse(checked(filter, R.id.toggle_all) || checked(filter, R.id.toggle_cafe));
        assertTrue(checked(filter, R.id.radio_cat));
        assertEquals(4, ((SeekBar) filter.findViewById(R.id.seek_date)).getProgress());
        assertEquals("4 weeks", text(filter, R.id.tv_date_seek));

        // Clear resets the widgets and also writes the defaults to the preferences at once, with
        // no apply, while keeping the screen open.
        filter.findViewById(R.id.btn_clear).performClick();
        assertFalse(filter.isFinishing());
        assertTrue(checked(filter, R.id.toggle_all));
        assertFalse(checked(filter, R.id.toggle_finance) || checked(filter, R.id.toggle_food));
        assertTrue(checked(filter, R.id.radio_date));
        assertEquals("10", prefs.getString("PREF_ST_CATEGORY", null));
        assertEquals("date", prefs.getString("PREF_ST_SORT", null));
        assertEquals("1week", prefs.getString("PREF_ST_TYPE", null));

        // Unticking every category stores "all" as well.
        check(filter, R.id.toggle_misc);
        ((CompoundButton) filter.findViewById(R.id.toggle_misc)).setChecked(false);
        // After misc is ticked and then unticked, no category is left, and apply stores the same
        // "10" as the "all" default.
        filter.findViewById(R.id.btn_apply).performClick();
        assertEquals("10", prefs.getString("PREF_ST_CATEGORY", null));
    }
}
