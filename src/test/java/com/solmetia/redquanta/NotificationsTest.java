/*
 * Robolectric tests that log a user in and check the notifications list, push-message handling,
 * invite friends, refer and earn, and history screens against the data the shared test backend
 * serves. Most tests reach a screen from home, through the toolbar menu or through drawer(), which
 * runs a navigation menu action and returns the screen that next() finds started. They then wait
 * with rows(), which throws until enough list children are laid out, and read titles, dates, icons
 * and visibilities. The push tests call the messaging service directly with a RemoteMessage built
 * by message(). They inspect what the NotificationManager shadow recorded, comparing large icons
 * by pixels through largeIconIs().
 */
package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.solmetia.redquanta.activities.HistoryActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.activities.InviteFriendsActivity;
import com.solmetia.redquanta.activities.NotificationsActivity;
import com.solmetia.redquanta.activities.ReferAndEarnActivity;
import com.solmetia.redquanta.activities.SplashActivity;
import com.solmetia.redquanta.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Notifications, push messages, invite friends, history, refer and earn. */
public class NotificationsTest extends AppTest {

    /**
     * Runs the menu action for item straight on the navigation view's menu, without opening the
     * drawer, then returns the screen of the given type that home started.
     */
    private <T extends Activity> T drawer(HomeActivity home, int item, Class<T> type) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(home, type);
    }

    /** The rows the list shows, once it shows at least min of them. */
    private static List<View> rows(Activity activity, int min) {
        RecyclerView list = activity.findViewById(R.id.list);
        List<View> rows = new ArrayList<>();
        // Only children the RecyclerView has laid out are counted, so rows that would fall below
        // the screen never show up here; the history test asks for a taller screen for this
        // reason.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        // Never returns null, so a `rows(...) != null` wait condition is met only once this throw
        // stops; asking for more rows than the screen can lay out keeps failing.
        if (rows.size() < min) throw new IllegalStateException("not yet");
        return rows;
    }

    /**
     * Reads, through Robolectric's drawable shadow, which resource the row's image was created
     * from, so tests compare R.drawable ids rather than pixels.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds the expected date label for a day that many days before today, using the JVM's
     * default locale and time zone; the notification test appends " 10:00 AM" to it.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("MMM dd").format(day.getTime());
    }

    @Test
    public void notificationsList() {
        HomeActivity home = login("asha@example.com", "asha123");
        shadowOf(home).clickMenuItem(R.id.item_notification);
        NotificationsActivity screen = next(home, NotificationsActivity.class);
        // The header count asserted next is two while three rows show, so the count is not the
        // size of the list.
        waitUntil(() -> rows(screen, 3) != null);
        assertEquals("2 new notifications", text(screen, R.id.txt_count));
        List<View> rows = rows(screen, 3);
        assertEquals("New assignment near you", text(rows.get(0), R.id.tv_title));
        assertEquals(R.drawable.new_assignment, icon(rows.get(0), R.id.imgvw_type));
        assertEquals(R.drawable.report_submission, icon(rows.get(1), R.id.imgvw_type));
        assertEquals("Payment done", text(rows.get(2), R.id.tv_title));
        assertEquals(R.drawable.payment_done, icon(rows.get(2), R.id.imgvw_type));
        assertEquals(daysAgo(1) + " 10:00 AM", text(rows.get(0), R.id.tv_date));
        assertEquals(daysAgo(20) + " 10:00 AM", text(rows.get(2), R.id.tv_date));
    }

    @Test
    public void noNotificationsShowsTheEmptyText() {
        // Signs in through the Google button instead of by email; this account setting is static,
        // so the finally block clears it to keep later tests from starting signed in.
        GoogleSignIn.setStandInAccount("g-9100", "mira@example.com", "Mira", null);
        try {
            SplashActivity splash = launch();
            waitUntil(() -> splash.findViewById(R.id.iv_google) != null);
            splash.findViewById(R.id.iv_google).performClick();
            // Answers the sign-in request the Google button started with RESULT_OK and an empty
            // intent, so the splash screen carries on with the account set above.
            shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            HomeActivity home = next(splash, HomeActivity.class);
            NotificationsActivity screen = drawer(home, R.id.nav_notification, NotificationsActivity.class);
            // This account has no notifications, so the wait is on the empty-state layout becoming
            // visible rather than on rows.
            waitUntil(() -> screen.findViewById(R.id.ll_no_items).getVisibility() == View.VISIBLE);
            assertEquals(screen.getString(R.string.there_are_0_notifications), text(screen, R.id.tv_no_items));
            assertEquals("0 new notifications", text(screen, R.id.txt_count));
        } finally {
            GoogleSignIn.clearStandInAccount();
        }
    }

    /**
     * Puts alternating keys and values into the bundle that RemoteMessage reads its data from; an
     * odd number of arguments throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static RemoteMessage message(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    /**
     * Decodes the drawable and compares it pixel for pixel with the posted large icon, since the
     * notification holds only a bitmap, not a resource id; a notification without a large icon
     * throws here.
     */
    private static boolean largeIconIs(Notification posted, int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).sameAs(posted.getLargeIcon().getBitmap());
    }

    @Test
    public void pushMessage() {
        login("asha@example.com", "asha123");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Notification type "5" is expected to pick the payment_done icon; short_text and
        // long_text become the title and the body.
        service.onMessageReceived(message("short_text", "Payment done", "long_text", "₹600 has been paid.", "notification_type", "5"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The notification must be posted to the "default" channel, and the manager must also hold
        // a channel by that name.
        assertEquals("default", posted.getChannelId());
        assertNotNull(manager.getNotificationChannel("default"));
        assertEquals("Payment done", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("₹600 has been paid.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(largeIconIs(posted, R.drawable.payment_done));

        // Tapping it opens the launcher, which takes the signed-in user home.
        Intent[] tapped = shadowOf(posted.contentIntent).getSavedIntents();
        // getSavedIntents returns every intent the pending intent holds; the last one is the
        // activity that ends up on top, and it must be the splash screen.
        Intent splashIntent = tapped[tapped.length - 1];
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        // A fresh splash screen built from that intent must send the still logged-in user to home;
        // next fails otherwise.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        next(splash, HomeActivity.class);

        // A new push token is written to the app's shared preferences under "REG_ID".
        service.onNewToken("token-42");
        assertEquals("token-42", RedquantaApplication.getInstance().getSharedPreferences().getString("REG_ID", null));
    }

    @Test
    public void pushWithoutDataPostsNothingAndAnUnknownTypeGetsTheGenericIcon() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // This message carries only gcm.notification keys, with no short_text, long_text or
        // notification_type data, so the service must post nothing.
        service.onMessageReceived(message("gcm.notification.title", "Hello", "gcm.notification.body", "Only a notification"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // Type "6" has no icon of its own and gets the generic notification drawable; the
        // assertFalse on payment_done shows the bitmap comparison can tell the two icons apart.
        service.onMessageReceived(message("short_text", "Hi", "long_text", "There", "notification_type", "6"));
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(largeIconIs(posted, R.drawable.notification));
        assertFalse(largeIconIs(posted, R.drawable.payment_done));
    }

    @Test
    public void inviteFriends() {
        HomeActivity home = login("asha@example.com", "asha123");
        InviteFriendsActivity screen = drawer(home, R.id.nav_invite_friend, InviteFriendsActivity.class);
        // The first row offers a referral and so shows tv_refer, while the second row hides it.
        waitUntil(() -> rows(screen, 2) != null);
        List<View> rows = rows(screen, 2);
        assertEquals("Invite a friend", text(rows.get(0), R.id.tv_title));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_refer).getVisibility());
        assertEquals("Weekend bonus", text(rows.get(1), R.id.tv_title));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_refer).getVisibility());

        // Sharing starts a chooser that wraps the share intent; its text opens with the row's
        // title and offer and ends with a link built from the backend's base URL.
        rows.get(0).findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Invite a friend\nEarn ₹100") && shared.endsWith(backend.baseUrl() + "home/aboutusapp"));
    }

    @Test
    public void referAndEarn() {
        HomeActivity home = login("asha@example.com", "asha123");
        InviteFriendsActivity invite = drawer(home, R.id.nav_invite_friend, InviteFriendsActivity.class);
        waitUntil(() -> rows(invite, 2) != null);
        // Tapping the referral row itself, not its share button, opens the refer and earn list.
        rows(invite, 2).get(0).performClick();
        ReferAndEarnActivity screen = next(invite, ReferAndEarnActivity.class);
        waitUntil(() -> rows(screen, 1) != null);
        View row = rows(screen, 1).get(0);
        assertEquals("Bean Street Cafe", text(row, R.id.tv_title));
        // The description puts the category on one line and three fields joined by " · " on the
        // next.
        assertEquals("Cafe audits\nMumbai · 21-35 · Any", text(row, R.id.tv_description));
        assertEquals("Referral fee: ₹ 100", text(row, R.id.tv_refer));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_no_items).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void history() {
        HomeActivity home = login("asha@example.com", "asha123");
        HistoryActivity screen = drawer(home, R.id.nav_history, HistoryActivity.class);
        waitUntil(() -> rows(screen, 6) != null);
        // Row 0 carries the filter spinner and entries start at index 1, so index 5 is the fifth
        // entry.
        assertEquals("Approved", text(rows(screen, 6).get(5), R.id.tv_status));
        Spinner filter = rows(screen, 1).get(0).findViewById(R.id.sp_filter);
        String[][] expected = {{"Under review", "Bean Street Cafe"}, {"Pending", "Metro Style Fashion"}};
        // Filter positions 1 and 2 each leave exactly one entry, whose status and customer are the
        // matching pair in expected; position 0 is the initial, unfiltered selection.
        for (int position = 1; position <= 2; position++) {
            filter.setSelection(position);
            String[] row = expected[position - 1];
            // Waiting on the status as well as the size keeps the check from passing on the
            // two-row list left by the previous position.
            waitUntil(() -> rows(screen, 2).size() == 2 && row[0].equals(text(rows(screen, 2).get(1), R.id.tv_status)));
            assertEquals(row[1], text(rows(screen, 2).get(1), R.id.tv_customer_name));
        }
    }

    @Test
    public void historyFilterWithNoMatchesEmptiesTheList() {
        HomeActivity home = login("ravi@example.com", "ravi123");
        HistoryActivity screen = drawer(home, R.id.nav_history, HistoryActivity.class);
        // Ravi's history has entries, but none of them match filter position 1.
        waitUntil(() -> rows(screen, 2) != null);
        ((Spinner) rows(screen, 1).get(0).findViewById(R.id.sp_filter)).setSelection(1);
        waitUntil(() -> screen.findViewById(R.id.ll_no_items).getVisibility() == View.VISIBLE);
        // With nothing matching, the adapter still holds one item, the one carrying the filter
        // spinner, while the empty-state layout shows.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
