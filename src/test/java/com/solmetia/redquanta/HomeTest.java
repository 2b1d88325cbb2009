/*
 * Checks the home screen through Robolectric after signing in as a seeded user against the stub
 * backend: profile header, bottom-bar tabs, drawer and toolbar menus, the radius dialog, the
 * Discover list, the update prompt and the web pages. Most steps click a view and then either poll
 * with waitUntil until asynchronous work shows up or check the next started intent with
 * assertStarts. The static list, row and dates helpers are package-visible, so FilterTest reuses
 * them to read Discover rows. One test stops the shared backend and starts it again on the same
 * port with altered data.
 */
package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.solmetia.redquanta.activities.ActivityWebView;
import com.solmetia.redquanta.activities.ActivityWriteFeedback;
import com.solmetia.redquanta.activities.AssignmentDetailActivity;
import com.solmetia.redquanta.activities.CameraActivity;
import com.solmetia.redquanta.activities.HistoryActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.activities.InviteFriendsActivity;
import com.solmetia.redquanta.activities.MapActivity;
import com.solmetia.redquanta.activities.NotificationsActivity;
import com.solmetia.redquanta.activities.ProfileActivity;
import com.solmetia.redquanta.backend.BackendServer;
import com.solmetia.redquanta.fragments.ActivityFragment;
import com.solmetia.redquanta.fragments.DiscoverFragment;
import com.solmetia.redquanta.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The home screen: drawer, bottom bar, toolbar, radius, the Discover list and the web pages. */
public class HomeTest extends AppTest {

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    /** Waits until the list shows the given number of rows. */
    void waitForRows(Activity activity, int rows) {
        // Waits for both counts, because the adapter can report the new item count before layout
        // has attached the row views that row reads through getChildAt.
        waitUntil(() -> list(activity).getAdapter().getItemCount() == rows && list(activity).getChildCount() == rows);
    }

    static String row(Activity activity, int position, int id) {
        // getChildAt indexes laid-out children, so position matches the adapter position only
        // while the list has not scrolled.
        return text(list(activity).getChildAt(position), id);
    }

    static String dates(int start, int end) {
        // Locale.ENGLISH keeps month abbreviations independent of the machine's default locale;
        // dates(-3, 20) gives the day three days ago and the day twenty days ahead, each as "dd
        // MMM", joined by " - ".
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);
        LocalDate today = LocalDate.now();
        return f.format(today.plusDays(start)) + " - " + f.format(today.plusDays(end));
    }

    private void assertStarts(Activity from, Class<?> type) {
        // getNextStartedActivity consumes the intent, so consecutive calls check launches in the
        // order they happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void homeShowsTheProfileAndOpensItsScreens() {
        HomeActivity home = login("asha@example.com", "asha123");
        assertEquals("Asha Rao", text(home, R.id.tv_name));
        assertEquals("asha@example.com", text(home, R.id.tv_email));
        assertEquals("Asha\nRao", text(home, R.id.tv_profile));
        View toolbar = home.findViewById(R.id.toolbar);
        // Toolbar text views carry no id and are found by the tag constants HomeActivity exposes.
        assertEquals("Andheri W..", ((TextView) toolbar.findViewWithTag(home.TEXTVIEW_LOCATION_ID)).getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_home) instanceof DiscoverFragment);

        home.findViewById(R.id.ll_activity).performClick();
        // Fragment swaps are not immediate, hence the polling; the profile and camera tabs below
        // start activities instead.
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_home) instanceof ActivityFragment);
        home.findViewById(R.id.ll_search).performClick();
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_home) instanceof SearchFragment);
        home.findViewById(R.id.ll_discover).performClick();
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_home) instanceof DiscoverFragment);
        home.findViewById(R.id.ll_profile).performClick();
        assertStarts(home, ProfileActivity.class);
        home.findViewById(R.id.ll_camera).performClick();
        assertStarts(home, CameraActivity.class);

        // android.R.id.home is the toolbar's navigation button, which opens the drawer.
        shadowOf(home).clickMenuItem(android.R.id.home);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        waitUntil(() -> {
            // Runs animation frames, which slide the drawer in, until it has settled open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // computeScroll moves the drawer's settling animation forward on each pass; idling the
            // looper alone would leave isDrawerOpen false.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).performClick();
        assertStarts(home, ProfileActivity.class);
        // items and screens are parallel arrays: the menu item at index i must start the screen at
        // index i.
        int[] items = {R.id.nav_invite_friend, R.id.nav_notification, R.id.nav_history, R.id.nav_feedback};
        Class<?>[] screens = {InviteFriendsActivity.class, NotificationsActivity.class, HistoryActivity.class, ActivityWriteFeedback.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertStarts(home, screens[i]);
        }
        // These two items belong to the toolbar menu, not the drawer.
        shadowOf(home).clickMenuItem(R.id.item_notification);
        assertStarts(home, NotificationsActivity.class);
        shadowOf(home).clickMenuItem(R.id.item_map);
        assertStarts(home, MapActivity.class);
    }

    @Test
    public void radiusDialogStoresTheRadiusAndReloadsDiscover() {
        HomeActivity home = login("ravi@example.com", "ravi123");
        waitForRows(home, 2);
        View radius = home.findViewById(R.id.toolbar).findViewWithTag(home.TEXTVIEW_RADIUS_ID);
        // The starting label is "50km " with a trailing space, and the updated label below is
        // "1km" without one.
        assertEquals("50km ", ((TextView) radius).getText().toString());

        radius.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_radius)).setProgress(1);
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_seek)).getText().toString());
        dialog.findViewById(R.id.btn_apply).performClick();

        // The default of -1 makes the check fail if the key was never written.
        assertEquals(1, home.application.getSharedPreferences().getInt("PREF_INT_MAX_DISTANCE", -1));
        assertEquals("1km", ((TextView) radius).getText().toString());
        // Within 1 km of the fix only the cafe on Link Road is left.
        waitForRows(home, 1);
        assertEquals("Bean Street Cafe, Shop 4, Link Road, Andheri West", row(home, 0, R.id.tv_shop_name));
    }

    @Test
    public void discoverListsTheAssignmentsNearTheUser() {
        HomeActivity home = login("ravi@example.com", "ravi123");
        // Discover loads from the backend after login, so the rows are awaited before they are
        // read.
        waitForRows(home, 2);
        assertEquals("Rate the coffee experience", row(home, 0, R.id.tv_shop_banner));
        assertEquals("Bean Street Cafe, Shop 4, Link Road, Andheri West", row(home, 0, R.id.tv_shop_name));
        assertEquals("₹ 500", row(home, 0, R.id.tv_amount));
        // The cafe's date range runs from three days ago to twenty days ahead, relative to the day
        // the test runs.
        assertEquals(dates(-3, 20), row(home, 0, R.id.tv_date));
        assertEquals("0.0 km", row(home, 0, R.id.tv_distance));
        // The first row shows the self-assign tag, and the second row shows the apply-now label
        // instead.
        assertEquals(home.getString(R.string.txt_self_assign_tag), row(home, 0, R.id.tv_selfassign));
        assertEquals("0", row(home, 0, R.id.tv_more_count));
        // Metro Style Fashion has two open shops near Mumbai: the nearer one and one more.
        assertEquals("Metro Style Fashion, Infiniti Mall, Andheri West", row(home, 1, R.id.tv_shop_name));
        assertEquals(home.getString(R.string.txt_apply_now), row(home, 1, R.id.tv_selfassign));
        assertEquals("1", row(home, 1, R.id.tv_more_count));

        // Clicking the second row starts the detail screen with shop and customer ids passed as
        // strings.
        list(home).getChildAt(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AssignmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("shop_id"));
        assertEquals("3", detail.getStringExtra("customer_id"));
    }

    @Test
    public void emptyDiscoverShowsTheBackendMessage() {
        // Nothing in the health category is open anywhere.
        RuntimeEnvironment.getApplication().getSharedPreferences("RQ_PREFERENCES", 0).edit()
                .putString("PREF_ST_CATEGORY", "8").commit();
        // The filter preference is committed synchronously into RQ_PREFERENCES (mode 0 is
        // MODE_PRIVATE) before login, so the first Discover load already uses it.
        HomeActivity home = login("ravi@example.com", "ravi123");
        waitUntil(() -> home.findViewById(R.id.ll_no_items).getVisibility() == View.VISIBLE);
        // The empty-state text comes from the backend response.
        assertEquals("No assignments found near you. Try a larger distance or other categories.", text(home, R.id.tv_no_items));
        // The failure dialog is left off on Discover (showErrorDialog is false there).
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.txt_message) != null
                && ((ContextWrapper) d.getContext()).getBaseContext() == home));
    }

    @Test
    public void newerVersionShowsTheUpdatePromptOnce() throws Exception {
        // The stub backend is restarted on the same port so the app's client still reaches it, now
        // serving a temporary copy of stubs/backend/data.json with version_code raised from 1 to
        // 2.
        int port = backend.port();
        backend.stop();
        Path data = Files.createTempFile("data", ".json");
        data.toFile().deleteOnExit();
        Files.writeString(data, Files.readString(Path.of("stubs", "backend", "data.json"), StandardCharsets.UTF_8).replace("\"version_code\": 1", "\"version_code\": 2"));
        backend = BackendServer.start(port, data);

        HomeActivity home = login("asha@example.com", "asha123");
        String update = home.getString(R.string.txt_update_app_alert);
        // Switching tabs and back reloads Discover, yet the count must stay at 1, so the prompt is
        // shown only once.
        waitUntil(() -> updatePrompts(update) == 1);
        home.findViewById(R.id.ll_search).performClick();
        home.findViewById(R.id.ll_discover).performClick();
        waitForRows(home, 1);
        assertEquals(1, updatePrompts(update));

        AlertDialog prompt = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && update.equals(shadowOf((AlertDialog) d).getMessage().toString()))
                .findFirst().get();
        // The positive button opens the store page for the app's own package.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    private static long updatePrompts(String message) {
        // Alert dialogs with no message are skipped first, since calling toString on a null
        // message would throw.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null
                        && message.equals(shadowOf((AlertDialog) d).getMessage().toString()))
                .count();
    }

    @Test
    public void aboutUsAndPrivacyPolicyLoadTheirPagesAndRateUsOpensTheStore() {
        HomeActivity home = login("asha@example.com", "asha123");
        NavigationView nav = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_about_us, R.id.nav_privacy_policy};
        String[] headings = {"<h2>About us</h2>", "<h2>Privacy policy</h2>"};
        // Index i of items picks the expected heading and the title resource at once.
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            ActivityWebView page = next(home, ActivityWebView.class);
            WebView web = page.findViewById(R.id.webview);
            // Loaded as markup with a base URL: plain loadData would read "#" and "%" as URL escapes.
            waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(headings[i]));
            // Index 0 expects the about-us title, and index 1 the privacy-policy title.
            assertEquals(home.getString(i == 0 ? R.string.about_us : R.string.privacy_policy), page.getTitle().toString());
        }
        // Rate us opens the store directly as an ACTION_VIEW intent, without showing a prompt
        // first.
        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    }
}
