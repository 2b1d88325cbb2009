/*
 * Robolectric tests drive the search screen end to end. Each test logs in, opens the search
 * fragment from the home screen, and then either types into the location or brand box or taps a
 * default category. It then follows the activity that opens and checks its rows or intent extras.
 * openSearch waits until the fragment and its default list exist, so later lookups by id find
 * their views. Result rows are read through HomeTest helpers.
 */
package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetia.redquanta.activities.AssignmentDetailActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.activities.SearchResultsActivity;
import com.solmetia.redquanta.fragments.SearchFragment;

import org.junit.Test;

/** Search (SearchFragment) and its results (SearchResultsActivity). */
public class SearchTest extends AppTest {

    /**
     * Returns the home activity only once the fragment container holds a SearchFragment and
     * lst_default is present, because tapping ll_search swaps fragments and the new views do not
     * exist at once.
     */
    private HomeActivity openSearch(String email, String password) {
        HomeActivity home = login(email, password);
        home.findViewById(R.id.ll_search).performClick();
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_home) instanceof SearchFragment
                && home.findViewById(R.id.lst_default) != null);
        return home;
    }

    private static void clickRow(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as both the position and
        // the id, so the item click listener receives the values a real tap on that row would
        // give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void searchByAreaAndBrandOpensTheResultsAndTheAssignment() {
        HomeActivity home = openSearch("ravi@example.com", "ravi123");
        EditText location = home.findViewById(R.id.edt_location);
        // The location box starts prefilled with Mumbai, and typing the fragment "andh" must
        // narrow the area suggestions to exactly one entry before it is tapped.
        assertEquals("Mumbai", location.getText().toString());
        location.requestFocus();
        location.setText("andh");
        ListView areas = home.findViewById(R.id.lst_location);
        waitUntil(() -> areas.getVisibility() == View.VISIBLE && areas.getAdapter().getCount() == 1);
        assertEquals("Andheri West", ((TextView) areas.getAdapter().getView(0, null, areas)).getText().toString());
        clickRow(areas, 0);
        assertEquals("Andheri West", location.getText().toString());

        ((EditText) home.findViewById(R.id.edt_brand)).setText("metro");
        ListView brands = home.findViewById(R.id.lst_brand);
        waitUntil(() -> brands.getVisibility() == View.VISIBLE && brands.getAdapter().getCount() == 1);
        assertEquals("Metro Style Fashion", ((TextView) brands.getAdapter().getView(0, null, brands)).getText().toString());
        clickRow(brands, 0);

        // With an area and a brand chosen, the brand tap opens the results list with two shops;
        // tapping the second row must pass shop id 109 to the detail screen.
        SearchResultsActivity results = next(home, SearchResultsActivity.class);
        waitUntil(() -> HomeTest.list(results).getChildCount() == 2);
        assertEquals("Metro Style Fashion", HomeTest.row(results, 0, R.id.tv_shop_banner));
        assertEquals("Infiniti Mall, Andheri West", HomeTest.row(results, 0, R.id.tv_shop_name));
        assertEquals("Linking Road, Bandra West", HomeTest.row(results, 1, R.id.tv_shop_name));
        HomeTest.list(results).getChildAt(1).performClick();
        AssignmentDetailActivity detail = next(results, AssignmentDetailActivity.class);
        assertEquals("109", detail.getIntent().getStringExtra("shop_id"));
    }

    @Test
    public void aBrandWithOneAssignmentOpensItDirectly() {
        HomeActivity home = openSearch("asha@example.com", "asha123");
        home.findViewById(R.id.edt_brand).requestFocus();
        ((EditText) home.findViewById(R.id.edt_brand)).setText("metro");
        ListView brands = home.findViewById(R.id.lst_brand);
        waitUntil(() -> brands.getVisibility() == View.VISIBLE && brands.getAdapter().getCount() == 1);
        clickRow(brands, 0);
        // For this user the single brand suggestion skips the results list and opens the
        // assignment detail directly, carrying both the shop id and the customer name as extras.
        AssignmentDetailActivity detail = next(home, AssignmentDetailActivity.class);
        assertEquals("109", detail.getIntent().getStringExtra("shop_id"));
        assertEquals("Metro Style Fashion", detail.getIntent().getStringExtra("customer_name"));
    }

    @Test
    public void defaultCategoriesListTheirAssignmentsOrTheBackendMessage() {
        HomeActivity home = openSearch("ravi@example.com", "ravi123");
        ListView categories = home.findViewById(R.id.lst_default);
        String[] names = home.getResources().getStringArray(R.array.all_categories);
        // The default list must match the all_categories array in count and order, so rows 4 and 8
        // are addressed by their index in that array.
        assertEquals(names.length, categories.getAdapter().getCount());
        assertEquals(names[4], ((TextView) categories.getAdapter().getView(4, null, categories)).getText().toString());

        clickRow(categories, 4);
        SearchResultsActivity shopping = next(home, SearchResultsActivity.class);
        // The tapped row index travels as the sel_cat extra; 0 is only the fallback when the extra
        // is absent.
        assertEquals(4, shopping.getIntent().getIntExtra("sel_cat", 0));
        waitUntil(() -> HomeTest.list(shopping).getChildCount() == 2);
        assertEquals("Metro Style Fashion", HomeTest.row(shopping, 0, R.id.tv_shop_banner));
        assertEquals("Infiniti Mall, Andheri West", HomeTest.row(shopping, 0, R.id.tv_shop_name));
        assertEquals("2.9 km", HomeTest.row(shopping, 0, R.id.tv_distance)); // as on Discover

        // Category 8 yields no assignments, so instead of rows the empty-state view appears and
        // shows the message text.
        clickRow(categories, 8);
        SearchResultsActivity health = next(home, SearchResultsActivity.class);
        waitUntil(() -> health.findViewById(R.id.ll_no_items).getVisibility() == View.VISIBLE);
        assertEquals("No assignments found.", text(health, R.id.tv_no_items));
    }
}
