/*
 * Exercises each way into the app from the launch screen: email and password, a mobile number with
 * an OTP, the Facebook, Google and LinkedIn icons, a social profile that signs up, forgot
 * password, logout, and a start that is already signed in. The social routes read an account
 * preset through static calls on the SDK classes, so clearSocialAccounts wipes all three after
 * every test. Most flows begin at loginScreen, submit a form, then read the drawer name through
 * drawerName, which only returns once the home screen shows the signed-in profile.
 */
package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.navigation.NavigationView;
import com.linkedin.platform.LISessionManager;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start and sign in: every way to log in from the launcher, forgot password, log out. */
public class LoginTest extends AppTest {

    /**
     * Runs after each test because the preset accounts are set through static calls and would
     * otherwise carry into later tests, letting a social icon sign in where a test expects it not
     * to, as in the cancelled Facebook case.
     */
    @After
    public void clearSocialAccounts() {
        LoginManager.clearStandInAccount();
        GoogleSignIn.clearStandInAccount();
        LISessionManager.clearStandInAccount();
    }

    private SplashActivity loginScreen() {
        SplashActivity splash = launch();
        // Waiting for the login button means the form is on screen before any field is typed into;
        // on a start that is already signed in it never appears, as loggedInStartGoesStraightHome
        // asserts.
        waitUntil(() -> splash.findViewById(R.id.btn_login) != null);
        return splash;
    }

    private void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String drawerName(Activity from) {
        // Takes the HomeActivity started from the given screen, then polls until the name view
        // holds more than one character, so an empty or one-character value shown before the
        // profile loads is not read as the name.
        HomeActivity home = next(from, HomeActivity.class);
        waitUntil(() -> text(home, R.id.tv_name).length() > 1);
        return text(home, R.id.tv_name);
    }

    /** Taps a social sign-in icon and, for Google, hands back the sign-in activity's result. */
    private void social(SplashActivity splash, int icon) {
        splash.findViewById(icon).performClick();
        // Only the Google route is answered here: its pending startActivityForResult request gets
        // RESULT_OK with an empty intent, which the screen needs before it can finish signing in;
        // the other icons get no result.
        if (icon == R.id.iv_google) {
            Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
            shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent());
        }
    }

    private void waitForMessage(String message) {
        // Calling equals on the expected text keeps the check simply false, not throwing, if
        // dialogMessage returns null while no dialog is up yet.
        waitUntil(() -> message.equals(dialogMessage()));
    }

    @Test
    public void emailAndPassword() {
        HomeActivity home = login("asha@example.com", "asha123");
        assertEquals("Asha Rao", text(home, R.id.tv_name));
    }

    @Test
    public void emailFormMessages() {
        SplashActivity splash = loginScreen();
        // The three local checks below show their dialog at once, so they are asserted without
        // waiting; only the wrong password needs a round trip to the backend.
        splash.findViewById(R.id.btn_login).performClick();
        assertEquals(splash.getString(R.string.enter_email_and_password), dialogMessage());
        type(splash, R.id.et_email, "asha@example.com");
        splash.findViewById(R.id.btn_login).performClick();
        assertEquals(splash.getString(R.string.enter_correct_email), dialogMessage());
        // A password with an empty email gets the same enter_correct_email message as an email
        // with no password.
        type(splash, R.id.et_email, "");
        type(splash, R.id.et_password, "asha123");
        splash.findViewById(R.id.btn_login).performClick();
        assertEquals(splash.getString(R.string.enter_correct_email), dialogMessage());
        type(splash, R.id.et_email, "asha@example.com");
        type(splash, R.id.et_password, "wrong");
        splash.findViewById(R.id.btn_login).performClick();
        waitForMessage("Invalid email or password.");
        // A refused sign-in starts no next activity, so the user stays on the launch screen.
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void emailSignInWithTheServerDownSaysTryAgain() {
        SplashActivity splash = loginScreen();
        // Stopping the backend before the tap makes the request itself fail; the screen must then
        // show please_try_again and close its own progress dialog, the dialog field.
        backend.stop();
        type(splash, R.id.et_email, "asha@example.com");
        type(splash, R.id.et_password, "asha123");
        splash.findViewById(R.id.btn_login).performClick();
        waitForMessage(splash.getString(R.string.please_try_again));
        assertFalse(splash.dialog.isShowing());
    }

    @Test
    public void mobileOtp() {
        SplashActivity splash = loginScreen();
        splash.findViewById(R.id.iv_mobile).performClick();
        type(splash, R.id.et_mobile, "9123456780");
        splash.findViewById(R.id.btn_otp).performClick();
        // The OTP is generated by the backend, so the test waits until it has recorded one for
        // this number and types that code into the OTP dialog; setting the text, with no button
        // tap, is enough to reach home.
        waitUntil(() -> backend.lastOtp("9123456780") != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.et_otp)).setText(backend.lastOtp("9123456780"));
        assertEquals("Ravi Kulkarni", drawerName(splash));
    }

    @Test
    public void mobileOtpGates() {
        SplashActivity splash = loginScreen();
        splash.findViewById(R.id.iv_mobile).performClick();
        type(splash, R.id.et_mobile, "98765");
        splash.findViewById(R.id.btn_otp).performClick();
        // Five digits fail the local check, so the error dialog is already there right after the
        // tap.
        assertEquals(splash.getString(R.string.error_mobile), dialogMessage());

        type(splash, R.id.et_mobile, "9876543210");
        splash.findViewById(R.id.btn_otp).performClick();
        waitUntil(() -> backend.lastOtp("9876543210") != null);
        EditText pin = ShadowDialog.getLatestDialog().findViewById(R.id.et_otp);
        // Picks a PIN sure to differ from the issued one: if the backend issued 0000 the test
        // sends 1111, otherwise 0000.
        String wrong = backend.lastOtp("9876543210").equals("0000") ? "1111" : "0000";
        pin.setText(wrong);
        waitForMessage("Invalid OTP.");
        // After the refusal the PIN field is emptied for another try.
        assertEquals("", pin.getText().toString());

        // Outside India the mobile form is not offered.
        setLocation(40.7506, -73.9972);
        SplashActivity abroad = loginScreen();
        // View.GONE, not merely disabled: the mobile icon takes no space on the screen launched at
        // the new location.
        assertEquals(View.GONE, abroad.findViewById(R.id.iv_mobile).getVisibility());
    }

    @Test
    public void facebook() {
        // The preset Facebook account uses the same email as the password account, and the drawer
        // must show that account's name.
        LoginManager.setStandInAccount("fb-1001", "asha@example.com", "Asha Rao", "fb-token");
        SplashActivity splash = loginScreen();
        social(splash, R.id.iv_facebook);
        assertEquals("Asha Rao", drawerName(splash));
    }

    @Test
    public void wrongPasswordAfterACancelledFacebookSignIn() {
        SplashActivity splash = loginScreen();
        social(splash, R.id.iv_facebook);
        // With no account preset the Facebook tap does not sign in; idling the main looper lets
        // its callbacks run before the email form is used, and the wrong password must still bring
        // the backend's own message.
        shadowOf(Looper.getMainLooper()).idle();
        type(splash, R.id.et_email, "asha@example.com");
        type(splash, R.id.et_password, "wrong");
        splash.findViewById(R.id.btn_login).performClick();
        waitForMessage("Invalid email or password.");
    }

    @Test
    public void google() {
        // This preset passes null as its last argument, unlike the Facebook and LinkedIn ones;
        // sign-in still completes once social hands back RESULT_OK.
        GoogleSignIn.setStandInAccount("g-2002", "ravi@example.com", "Ravi Kulkarni", null);
        SplashActivity splash = loginScreen();
        social(splash, R.id.iv_google);
        assertEquals("Ravi Kulkarni", drawerName(splash));
    }

    @Test
    public void linkedin() {
        LISessionManager.setStandInAccount("li-3003", "john@example.com", "John Miller", "li-token");
        SplashActivity splash = loginScreen();
        social(splash, R.id.iv_linkedin);
        assertEquals("John Miller", drawerName(splash));
    }

    @Test
    public void unknownSocialProfileSignsUp() {
        LoginManager.setStandInAccount("fb-9001", "neha@example.com", "Neha Joshi", "fb-new");
        GoogleSignIn.setStandInAccount("g-9002", "omar@example.com", "Omar Khan", null);
        LISessionManager.setStandInAccount("li-9003", "lena@example.com", "Lena Fischer", "li-new");
        // Icons and expected names are paired by index, so each new profile is checked against its
        // own route.
        int[] icons = {R.id.iv_facebook, R.id.iv_google, R.id.iv_linkedin};
        String[] names = {"Neha Joshi", "Omar Khan", "Lena Fischer"};
        for (int i = 0; i < icons.length; i++) {
            // Removing the stored user and committing synchronously logs the previous round out;
            // without it the next launch goes straight home and loginScreen would wait for a login
            // button that never appears.
            RedquantaApplication.getInstance().getSharedPreferences().edit().remove("user").commit();
            SplashActivity splash = loginScreen();
            social(splash, icons[i]);
            assertEquals(names[i], drawerName(splash));
        }
    }

    @Test
    public void forgotPassword() {
        SplashActivity splash = loginScreen();
        splash.findViewById(R.id.txt_forgot_password).performClick();
        // The forgot-password link opens its own dialog, taken with getLatestDialog so its email
        // field and send button can be used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText("ravi@example.com");
        dialog.findViewById(R.id.btn_send).performClick();
        waitForMessage("A link to reset your password has been sent to ravi@example.com.");
        // A successful request shows the confirmation naming the email and closes the
        // forgot-password dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forgotPasswordNeedsAKnownEmail() {
        SplashActivity splash = loginScreen();
        splash.findViewById(R.id.txt_forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_send).performClick();
        // A blank email is refused at once with enter_your_email, so no wait is needed.
        assertEquals(splash.getString(R.string.enter_your_email), dialogMessage());
        ((EditText) dialog.findViewById(R.id.et_email)).setText("nobody@example.com");
        dialog.findViewById(R.id.btn_send).performClick();
        waitForMessage("No account found with this email.");
        // An unknown email gets the backend's message and, unlike success, the dialog stays open
        // for another attempt.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void logoutFromTheDrawer() {
        HomeActivity home = login("asha@example.com", "asha123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logging out through the drawer clears the stored user and starts SplashActivity from the
        // application context; Robolectric records that intent without creating the activity, so
        // the test builds it from the intent and checks the form is back.
        assertNull(RedquantaApplication.getInstance().getLoggedInUser());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        waitUntil(() -> splash.findViewById(R.id.btn_login) != null);
    }

    @Test
    public void loggedInStartGoesStraightHome() {
        // The first login leaves a stored user, so a second launch must go home without the form:
        // no login button, the user still set, and the drawer showing the name.
        login("john@example.com", "john123");
        SplashActivity splash = launch();
        assertEquals("John Miller", drawerName(splash));
        assertNull(splash.findViewById(R.id.btn_login));
        assertNotNull(RedquantaApplication.getInstance().getLoggedInUser());
    }
}
