/*
 * Robolectric tests that log in, open the profile from home and go through each section screen
 * (personal details with its OTP step, about me, location, bank, employment, education and
 * lifestyle), as well as the profile picture and the payments tab. Each test checks the values
 * loaded from the test backend, saves changes, and opens the section again to see them kept.
 * openProfile and profileFrom wait until the profile meter shows a percentage. openRow taps a row,
 * records the started intent in opened, waits for the screen's progress dialog to close, and then
 * calls settle(), which waits for five turns with no OkHttp thread, so that the requests a screen
 * chains by itself land before the test edits anything. select, pickFromGallery, pickMonth and
 * enterOtpOnceAsked work spinners and dialogs and idle the main looper so that listeners run,
 * while shows() looks only at dialogs still on screen.
 */
package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.solmetia.redquanta.activities.AboutMeActivity;
import com.solmetia.redquanta.activities.BankDetailsActivity;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.activities.EducationActivity;
import com.solmetia.redquanta.activities.EmploymentStatusActivity;
import com.solmetia.redquanta.activities.LifestyleActivity;
import com.solmetia.redquanta.activities.LocationDetailsActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.activities.PersonalDetailsActivity;
import com.solmetia.redquanta.activities.ProfileActivity;
import com.solmetia.redquanta.dialogs.ProfileOtpDialog;
import com.solmetia.redquanta.models.IndiaProfile.Area;
import com.solmetia.redquanta.models.IndiaProfile.MaritalStatus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The India profile, from the home screen's profile tab: stats and photo, every section screen
 * (each save shows on the next opening) and payments.
 */
public class ProfileTest extends AppTest {

    /**
     * Set by openProfile and used by tests that finish the profile and open it again from home,
     * through the drawer header or the profile tab.
     */
    private HomeActivity home;
    /** The intent of the screen that openRow opened last. */
    private Intent opened;

    private ProfileActivity openProfile(String email, String password) {
        // Keeps the home screen that login returned in the field, so later steps can reopen the
        // profile from it.
        home = login(email, password);
        home.findViewById(R.id.ll_profile).performClick();
        return profileFrom(home);
    }

    private ProfileActivity profileFrom(HomeActivity home) {
        ProfileActivity profile = next(home, ProfileActivity.class);
        // The meter text ending in "%" is the sign that the profile's load has reached the views;
        // the stat assertions rely on this wait.
        waitUntil(() -> text(profile, R.id.tv_profile_meter).endsWith("%"));
        return profile;
    }

    /** Taps a row of the profile tab and returns the screen it opens, once that screen has loaded. */
    private <T extends BaseActivity> T openRow(ProfileActivity profile, int row, Class<T> type) {
        profile.findViewById(row).performClick();
        // peek leaves the started intent in the queue, so next below can still take it, and the
        // copy in opened lets a test later deliver this screen's result back to the profile.
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        opened = shadowOf(profile).peekNextStartedActivity();
        T screen = next(profile, type);
        // screen.dialog is the progress dialog of BaseActivity; the section's load is over once
        // that dialog is gone or hidden.
        waitUntil(() -> screen.dialog == null || !screen.dialog.isShowing());
        settle();
        return screen;
    }

    /**
     * Runs the main looper until no REST call has been in flight for a few turns, so that the
     * calls a screen chains by itself (its spinners' first selections) have landed.
     */
    private void settle() {
        // A one-element array holds the counter because a lambda cannot assign a local; any thread
        // whose name starts with "OkHttp http" resets it to zero, so the wait ends only after five
        // checks in a row with no such thread.
        int[] quiet = {0};
        waitUntil(() -> (Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("OkHttp http")) ? quiet[0] = 0 : ++quiet[0]) >= 5);
    }

    /** Taps the picture question's "gallery" button and returns a picked PNG to the picker's caller. */
    private void pickFromGallery(Activity from) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler start the pick request before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The true flag is the case with a file path; aGalleryPictureWithoutAFilePathGoesForReview
        // passes false.
        Uri uri = galleryPicture(from, true);
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Idling again runs the activity's result handling and whatever it posts before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether an open dialog shows this message. */
    private static boolean shows(String message) {
        // getShownDialogs also lists dialogs already dismissed, so each one is checked with
        // isShowing; dialogs without a txt_message view are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView v = d.findViewById(R.id.txt_message);
            if (d.isShowing() && v != null && message.equals(v.getText().toString())) return true;
        }
        return false;
    }

    private void select(Activity screen, int spinner, String label) {
        Spinner sp = screen.findViewById(spinner);
        for (int i = 0; i < sp.getCount(); i++) {
            // Items are compared as String.valueOf, so a label matches whatever the adapter's item
            // prints as.
            if (label.equals(String.valueOf(sp.getItemAtPosition(i)))) {
                sp.setSelection(i);
                // Idling runs the selection listener and anything it posts before the test goes
                // on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing label fails the test at once and names the label, instead of leaving the old
        // selection in place.
        throw new AssertionError("no " + label);
    }

    private static String selected(Activity screen, int spinner) {
        // A spinner with nothing selected gives "null" here instead of throwing.
        return String.valueOf(((Spinner) screen.findViewById(spinner)).getSelectedItem());
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    @Test
    public void profileShowsTheStatsAndANewPhotoGoesForReview() throws Exception {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        assertEquals("Asha Rao", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("2", text(profile, R.id.tv_asgmt));
        assertEquals("₹ 600", text(profile, R.id.tv_money));
        assertEquals("4.6", text(profile, R.id.tv_rating));
        assertEquals("2", text(profile, R.id.tv_projects));
        // This account's profile is complete, so the meter text and the progress bar both read
        // 100.
        assertEquals("100%", text(profile, R.id.tv_profile_meter));
        assertEquals(100, ((ProgressBar) profile.findViewById(R.id.pb_profile_meter)).getProgress());
        // No picture is under review yet, so the status line stays hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_image_status).getVisibility());

        profile.findViewById(R.id.iv_profile).performClick();
        pickFromGallery(profile);
        // The picked picture is sent for review rather than applied, which the
        // under_review_picture dialog announces.
        waitUntil(() -> shows(profile.getString(R.string.under_review_picture)));

        // Opened again from the drawer header, the profile shows the picture's review state.
        profile.finish();
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        // A new ProfileActivity opened from the drawer header must show the review status, so that
        // status outlives the finished screen.
        ProfileActivity again = profileFrom(home);
        waitUntil(() -> again.findViewById(R.id.tv_image_status).getVisibility() == View.VISIBLE);
        assertEquals("Your picture is under review.", text(again, R.id.tv_image_status));
    }

    @Test
    public void aCameraPhotoTakenWhileTheProfileWasRebuiltGoesForReview() throws Exception {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        profile.findViewById(R.id.iv_profile).performClick();
        // takePhoto returns the camera request, and the rebuilt activity must recognise the
        // request's code.
        ShadowActivity.IntentForResult camera = takePhoto(profile);
        // The result reaches a ProfileActivity rebuilt from the original, carrying the camera
        // request's code and a null data intent.
        ProfileActivity again = rebuiltWithResult(profile, camera.requestCode, Activity.RESULT_OK, null);
        waitUntil(() -> shows(again.getString(R.string.under_review_picture)));
    }

    @Test
    public void theProfileTabsCameraPhotoTakenWhileTheProfileWasRebuiltGoesForReview() throws Exception {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        ((ViewGroup) profile.findViewById(R.id.viewpager)).findViewById(R.id.iv_profile).performClick();
        ShadowActivity.IntentForResult camera = takePhoto(profile);
        // The rebuilt screen is finished at once, and the test then checks that the review state
        // was kept and shows on a fresh profile.
        rebuiltWithResult(profile, camera.requestCode, Activity.RESULT_OK, null).finish();

        home.findViewById(R.id.ll_profile).performClick();
        ProfileActivity again = profileFrom(home);
        waitUntil(() -> "Your picture is under review.".equals(text(again, R.id.tv_image_status)));
    }

    @Test
    public void aGalleryPictureWithoutAFilePathGoesForReview() throws Exception {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        profile.findViewById(R.id.iv_profile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wait rather than a single idle, since the pick request may start only on a later turn.
        waitUntil(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        // The gallery's provider gives the picture's content but no file path.
        Uri uri = galleryPicture(profile, false);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitUntil(() -> shows(profile.getString(R.string.under_review_picture)));
    }

    @Test
    public void personalDetailsWithANewMobileAreSavedAfterTheOtp() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        PersonalDetailsActivity details = openRow(profile, R.id.rl_pd, PersonalDetailsActivity.class);
        assertEquals("Asha", text(details, R.id.et_first_name));
        assertEquals("9876543210", text(details, R.id.et_phone));
        assertEquals("12 Apr 1992", text(details, R.id.txt_dob));
        assertEquals(details.getString(R.string.female), text(details, R.id.txt_gender));

        type(details, R.id.et_first_name, "Asha M");
        type(details, R.id.et_phone, "9000000001");
        details.findViewById(R.id.btn_save).performClick();
        // The changed mobile number needs an OTP before the save goes through, and this first
        // attempt enters a wrong code.
        enterOtpOnceAsked("9000000001", true);
        // The server turns the wrong code down, with its own message.
        waitUntil(() -> shows("Invalid OTP."));

        // Saving again asks for a new OTP for the same number, which enterOtpOnceAsked reads from
        // backend.lastOtp.
        details.findViewById(R.id.btn_save).performClick();
        enterOtpOnceAsked("9000000001", false);
        waitUntil(() -> shows(details.getString(R.string.pd_updated_successfully)));
        // The screen sets RESULT_OK, which the profile acts on below.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // Back on the profile tab, the result reloads the profile that the row passes on.
        details.finish();
        shadowOf(profile).receiveResult(opened, shadowOf(details).getResultCode(), null);
        // The reload shows up as the cached general_profile preference holding the new name;
        // reopening the row before that could load the old values.
        waitUntil(() -> RedquantaApplication.getInstance().getSharedPreferences().getString("general_profile", "").contains("Asha M"));
        PersonalDetailsActivity again = openRow(profile, R.id.rl_pd, PersonalDetailsActivity.class);
        assertEquals("Asha M", text(again, R.id.et_first_name));
        assertEquals("9000000001", text(again, R.id.et_phone));
    }

    /** Waits for the OTP dialog and types the code the backend texted, or a wrong one. */
    private void enterOtpOnceAsked(String mobile, boolean wrong) {
        // Both conditions are needed, because the dialog can appear before the backend has
        // recorded the code it sent to this number.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProfileOtpDialog && backend.lastOtp(mobile) != null);
        ProfileOtpDialog dialog = (ProfileOtpDialog) ShadowDialog.getLatestDialog();
        String otp = backend.lastOtp(mobile);
        // A wrong code is the right one plus one, kept to four digits: 1234 gives "1235", and 9999
        // wraps to 0 and is formatted as "0000". The code must parse as an int.
        String pin = wrong ? String.format("%04d", (Integer.parseInt(otp) + 1) % 10000) : otp;
        ((EditText) dialog.findViewById(R.id.et_otp)).setText(pin);
        shadowOf(Looper.getMainLooper()).idle();
        // Filling in the field closes the dialog with no button press, whether or not the code is
        // right; the server's verdict comes afterwards as a message dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void profileOtpDialogListensForTheSmsUntilDismissed() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        PersonalDetailsActivity details = openRow(profile, R.id.rl_pd, PersonalDetailsActivity.class);
        type(details, R.id.et_phone, "9000000001");
        details.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProfileOtpDialog);
        // A receiver for this action must be registered on the application while the OTP dialog is
        // open and must be gone once it is dismissed.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(sms));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(sms));
    }

    @Test
    public void personalDetailsWithoutANewMobileNeedNoOtp() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        PersonalDetailsActivity details = openRow(profile, R.id.rl_pd, PersonalDetailsActivity.class);
        type(details, R.id.et_email, "asha.rao@example.com");
        type(details, R.id.et_zip, "400050");
        details.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(details.getString(R.string.pd_updated_successfully)));
        // No OTP dialog appears because the mobile number is unchanged, so the email and zip are
        // saved directly.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProfileOtpDialog);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        details.finish();
        // Delivered with the intent openRow recorded, so the profile handles it as that row's
        // result.
        shadowOf(profile).receiveResult(opened, Activity.RESULT_OK, null);
        waitUntil(() -> RedquantaApplication.getInstance().getSharedPreferences().getString("general_profile", "").contains("400050"));
        PersonalDetailsActivity again = openRow(profile, R.id.rl_pd, PersonalDetailsActivity.class);
        assertEquals("asha.rao@example.com", text(again, R.id.et_email));
        assertEquals("400050", text(again, R.id.et_zip));
    }

    @Test
    public void aboutMeLanguagesAreAtMostFourWithoutRepeats() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        AboutMeActivity about = openRow(profile, R.id.rl_am, AboutMeActivity.class);
        assertEquals(List.of("English", "Hindi", "Marathi"), languages(about));
        assertEquals("Single", selected(about, R.id.sp_marital_status));
        // An approved document and PAN card are locked.
        assertFalse(about.findViewById(R.id.sp_document).isEnabled());
        // An approved document is masked down to its last four digits, and both its spinner and
        // the PAN field are disabled.
        assertEquals("XXXX-XXXX-4321", text(about, R.id.et_document));
        assertEquals("Your document is verified.", text(about, R.id.txt_doc_status));
        assertFalse(about.findViewById(R.id.et_pan).isEnabled());
        assertEquals("Your PAN card is verified.", text(about, R.id.txt_pan_status));

        // Hindi is already listed, so choosing it again only shows the duplicate message.
        select(about, R.id.sp_language, "Hindi");
        assertTrue(shows(about.getString(R.string.language_already_added)));
        select(about, R.id.sp_language, "Tamil");
        // Tamil fills the fourth slot; Gujarati would be a fifth and is refused with the maximum
        // message, leaving four.
        select(about, R.id.sp_language, "Gujarati");
        assertTrue(shows(about.getString(R.string.maximum_languages)));
        assertEquals(List.of("English", "Hindi", "Marathi", "Tamil"), languages(about));
        ((ViewGroup) about.findViewById(R.id.ll_languages)).getChildAt(1).performClick();
        // The tap on child 1 just above removed Hindi, which the reopened screen confirms further
        // down.
        select(about, R.id.sp_marital_status, "Married");
        select(about, R.id.sp_children, "Two");
        about.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(about.getString(R.string.am_updated_success)));

        about.finish();
        AboutMeActivity again = openRow(profile, R.id.rl_am, AboutMeActivity.class);
        assertEquals(List.of("English", "Marathi", "Tamil"), languages(again));
        assertEquals("Married", selected(again, R.id.sp_marital_status));
        assertEquals("Two", selected(again, R.id.sp_children));
    }

    /**
     * Reads the label of each child of ll_languages in display order, one child per language.
     */
    private static List<String> languages(Activity about) {
        ViewGroup rows = about.findViewById(R.id.ll_languages);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) out.add(text(rows.getChildAt(i), R.id.txt_language));
        return out;
    }

    @Test
    public void aboutMeUploadsTheDocumentAndPanCard() throws Exception {
        // Ravi has no verified document, so the document spinner starts out enabled.
        ProfileActivity profile = openProfile("ravi@example.com", "ravi123");
        AboutMeActivity about = openRow(profile, R.id.rl_am, AboutMeActivity.class);
        assertTrue(about.findViewById(R.id.sp_document).isEnabled());
        select(about, R.id.sp_document, "Passport");
        type(about, R.id.et_document, "P1234567");
        about.findViewById(R.id.iv_document).performClick();
        // Each image view opens the same picture question, answered here with a gallery pick.
        pickFromGallery(about);
        type(about, R.id.et_pan, "ABCDE1234F");
        about.findViewById(R.id.iv_pan).performClick();
        pickFromGallery(about);
        select(about, R.id.sp_language, "English");
        select(about, R.id.sp_marital_status, "Single");
        about.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(about.getString(R.string.am_updated_success)));

        about.finish();
        AboutMeActivity again = openRow(profile, R.id.rl_am, AboutMeActivity.class);
        // Once saved, the document and the PAN are locked and marked as under review, keeping the
        // chosen type and number.
        assertFalse(again.findViewById(R.id.sp_document).isEnabled());
        assertEquals("Passport", selected(again, R.id.sp_document));
        assertEquals("P1234567", text(again, R.id.et_document));
        assertEquals("Your document is under review.", text(again, R.id.txt_doc_status));
        assertFalse(again.findViewById(R.id.et_pan).isEnabled());
        assertEquals("Your PAN card is under review.", text(again, R.id.txt_pan_status));
        assertEquals(List.of("English"), languages(again));
    }

    @Test
    public void aboutMeTakesADocumentPictureWithoutAFilePath() throws Exception {
        ProfileActivity profile = openProfile("ravi@example.com", "ravi123");
        AboutMeActivity about = openRow(profile, R.id.rl_am, AboutMeActivity.class);
        select(about, R.id.sp_document, "Passport");
        type(about, R.id.et_document, "P1234567");
        about.findViewById(R.id.iv_document).performClick();
        // The gallery's cursor for the document picture has no row, so there is no file path.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(about).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://gallery.test/images/document");
        // A cursor with the DATA column but no rows, so any lookup of the picture's file path
        // finds nothing.
        RoboCursor empty = new RoboCursor();
        empty.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        empty.setResults(new Object[0][]);
        shadowOf(about.getContentResolver()).setCursor(uri, empty);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picture's bytes stay readable through the content resolver: an 8×8 PNG is registered
        // for the same URI.
        shadowOf(about.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivered directly instead of through pickFromGallery, so the activity receives this URI
        // with its empty cursor.
        shadowOf(about).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        select(about, R.id.sp_language, "English");
        select(about, R.id.sp_marital_status, "Single");
        about.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(about.getString(R.string.am_updated_success)));

        about.finish();
        assertEquals("Your document is under review.", text(openRow(profile, R.id.rl_am, AboutMeActivity.class), R.id.txt_doc_status));
    }

    @Test
    public void aboutMeSavesAPanPickedAfterTheDocumentWasSaved() throws Exception {
        ProfileActivity profile = openProfile("ravi@example.com", "ravi123");
        AboutMeActivity about = openRow(profile, R.id.rl_am, AboutMeActivity.class);
        select(about, R.id.sp_document, "Passport");
        type(about, R.id.et_document, "P1234567");
        about.findViewById(R.id.iv_document).performClick();
        pickFromGallery(about);
        select(about, R.id.sp_marital_status, "Single");
        about.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(about.getString(R.string.am_updated_success)));
        // Dismissing the first success dialog keeps the next wait from passing on it, since
        // shows() matches any open dialog with that text.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();

        type(about, R.id.et_pan, "ABCDE1234F");
        about.findViewById(R.id.iv_pan).performClick();
        pickFromGallery(about);
        // The second save carries a marital status change as well, and reopening shows whether it
        // was saved along with the PAN.
        select(about, R.id.sp_marital_status, "Married");
        about.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(about.getString(R.string.am_updated_success)));
        about.finish();
        assertEquals("Married", selected(openRow(profile, R.id.rl_am, AboutMeActivity.class), R.id.sp_marital_status));
    }

    @Test
    public void locationStatesAndCitiesCascade() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        LocationDetailsActivity location = openRow(profile, R.id.rl_location, LocationDetailsActivity.class);
        // The country is fixed to India and disabled, while state and city come from the loaded
        // profile.
        assertFalse(location.findViewById(R.id.sp_country).isEnabled());
        assertEquals("India", selected(location, R.id.sp_country));
        assertEquals("Maharashtra", selected(location, R.id.sp_state));
        assertEquals("Mumbai", selected(location, R.id.sp_city));
        assertEquals("Nashik", text(location, R.id.et_hometown));

        select(location, R.id.sp_state, "Karnataka");
        // Picking a state reloads its city list, hence the wait; Karnataka has a single city.
        waitUntil(() -> "Bengaluru".equals(selected(location, R.id.sp_city)));
        assertEquals(1, ((Spinner) location.findViewById(R.id.sp_city)).getCount());
        type(location, R.id.et_hometown, "Mysuru");
        type(location, R.id.et_zip, "560038");
        location.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(location.getString(R.string.ld_updated_sucessfully)));

        location.finish();
        LocationDetailsActivity again = openRow(profile, R.id.rl_location, LocationDetailsActivity.class);
        assertEquals("Karnataka", selected(again, R.id.sp_state));
        assertEquals("Bengaluru", selected(again, R.id.sp_city));
        assertEquals("Mysuru", text(again, R.id.et_hometown));
        assertEquals("560038", text(again, R.id.et_zip));
    }

    @Test
    public void profileAnswersMayBeMissingOrCleared() {
        // An Area that was never given an answer reads as 0, and MaritalStatus gives back a null
        // answer as null.
        assertEquals(0, (int) new Area().getAnswer());
        MaritalStatus status = new MaritalStatus();
        status.setAnswer(null);
        assertNull(status.getAnswer());
    }

    /** A section whose load failed answers save with the general error, without a progress dialog left open. */
    @Test
    public void sectionsSavedAfterAFailedLoadShowTheGeneralError() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        // The server stops after the profile has loaded, so each section's own load fails before
        // its save is tried.
        backend.stop();
        int[] rows = {R.id.rl_am, R.id.rl_location, R.id.rl_bank, R.id.rl_employment, R.id.rl_profession, R.id.rl_lifestyle};
        List<Class<? extends BaseActivity>> types = List.of(AboutMeActivity.class, LocationDetailsActivity.class,
                BankDetailsActivity.class, EmploymentStatusActivity.class, EducationActivity.class, LifestyleActivity.class);
        List<String> failing = new ArrayList<>();
        // Failures are gathered by class name instead of being asserted one at a time, so a single
        // run reports every section that misbehaves; an exception thrown by a save is recorded the
        // same way.
        for (int i = 0; i < rows.length; i++) {
            BaseActivity screen = openRow(profile, rows[i], types.get(i));
            try {
                screen.findViewById(R.id.btn_save).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // A section passes only if the general error shows and its progress dialog, when
                // it has one, is no longer showing.
                if (!shows(screen.getString(R.string.general_error)) || (screen.dialog != null && screen.dialog.isShowing())) {
                    failing.add(types.get(i).getSimpleName());
                }
            } catch (RuntimeException e) {
                failing.add(types.get(i).getSimpleName() + ": " + e);
            }
            // Every dialog is dismissed and the screen finished before the next row, so an earlier
            // error dialog cannot satisfy the next section's check.
            for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
            screen.finish();
        }
        assertEquals(List.of(), failing);
    }

    @Test
    public void bankDetailsAreReadOnlyUntilANewBankIsAdded() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        BankDetailsActivity bank = openRow(profile, R.id.rl_bank, BankDetailsActivity.class);
        String addNew = bank.getString(R.string.add_new_bank);
        // With an account on file, the save button reads as adding a new bank and the fields are
        // read-only.
        assertEquals(addNew, text(bank, R.id.btn_save));
        assertFalse(bank.findViewById(R.id.et_account_no).isEnabled());
        assertEquals("001234567890", text(bank, R.id.et_account_no));
        assertEquals("Union Savings Bank", selected(bank, R.id.sp_bank_name));
        assertEquals("Andheri West", text(bank, R.id.et_branch_name));

        // The first press clears and unlocks the form rather than saving it.
        bank.findViewById(R.id.btn_save).performClick();
        assertEquals("", text(bank, R.id.et_account_no));
        assertTrue(bank.findViewById(R.id.et_account_no).isEnabled());
        type(bank, R.id.et_name, "Asha Rao");
        type(bank, R.id.et_account_no, "998877665544");
        select(bank, R.id.sp_bank_name, "Northwind Bank");
        type(bank, R.id.et_branch_name, "Bandra West");
        type(bank, R.id.et_branch_address, "Hill Road, Bandra");
        type(bank, R.id.et_neft, "NWBK0000456");
        bank.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(bank.getString(R.string.bd_updated_success)));
        // After a successful save, the form goes back to read-only with the add-new label.
        assertEquals(addNew, text(bank, R.id.btn_save));
        assertFalse(bank.findViewById(R.id.et_account_no).isEnabled());

        bank.finish();
        BankDetailsActivity again = openRow(profile, R.id.rl_bank, BankDetailsActivity.class);
        assertEquals("998877665544", text(again, R.id.et_account_no));
        assertEquals("Northwind Bank", selected(again, R.id.sp_bank_name));
        assertEquals("Bandra West", text(again, R.id.et_branch_name));
        assertEquals("NWBK0000456", text(again, R.id.et_neft));
    }

    @Test
    public void employmentStartDateComesFromTheMonthYearPicker() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        EmploymentStatusActivity job = openRow(profile, R.id.rl_employment, EmploymentStatusActivity.class);
        assertEquals(job.getString(R.string.employed_self_employed), selected(job, R.id.sp_current_employment));
        assertEquals("Harbour Logistics", text(job, R.id.et_company));
        assertEquals("June 2015", text(job, R.id.et_work_start));

        type(job, R.id.et_company, "Bayview Traders");
        // The start is the current month three years back, so the computed experience is exactly 3
        // years with no months, shown as "3 Years".
        int month = Calendar.getInstance().get(Calendar.MONTH), year = Calendar.getInstance().get(Calendar.YEAR) - 3;
        // Full English month names, as the field shows them: month index 5 gives "June".
        String start = new DateFormatSymbols(Locale.ENGLISH).getMonths()[month] + " " + year;
        pickMonth(job, R.id.et_work_start, month, year);
        assertEquals(start, text(job, R.id.et_work_start));
        assertEquals("3 Years", text(job, R.id.et_work_experience));
        select(job, R.id.sp_annual_income, "₹6 - 12 lakh");
        job.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(job.getString(R.string.ed_updated_success)));

        job.finish();
        EmploymentStatusActivity again = openRow(profile, R.id.rl_employment, EmploymentStatusActivity.class);
        assertEquals("Bayview Traders", text(again, R.id.et_company));
        assertEquals(start, text(again, R.id.et_work_start));
        assertEquals("3 Years", text(again, R.id.et_work_experience));
        assertEquals("₹6 - 12 lakh", selected(again, R.id.sp_annual_income));
    }

    /** Taps a date field and sets month (0-11) and year on the month/year picker. */
    private static void pickMonth(Activity screen, int field, int month, int year) {
        screen.findViewById(field).performClick();
        // The picker is the platform AlertDialog, not the androidx one, and its two NumberPickers
        // are found by tag inside the custom view area.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(android.R.id.custom).findViewWithTag("month")).setValue(month);
        ((NumberPicker) picker.findViewById(android.R.id.custom).findViewWithTag("year")).setValue(year);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unemployedBranchesSendTheirOwnFields() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        EmploymentStatusActivity job = openRow(profile, R.id.rl_employment, EmploymentStatusActivity.class);
        select(job, R.id.sp_current_employment, job.getString(R.string.unemployed));
        assertEquals(View.VISIBLE, job.findViewById(R.id.ll_unemployed).getVisibility());
        assertEquals(View.GONE, job.findViewById(R.id.ll_employed).getVisibility());

        // Between jobs: the experience is the span between the two picked months.
        select(job, R.id.sp_unemployed_type, "Between jobs");
        // Month 0 of one year to month 3 of the next is 15 months, shown as 1 year and 3 months;
        // the regex allows the two parts with or without a space between them.
        pickMonth(job, R.id.et_last_work_start, 0, 2018);
        pickMonth(job, R.id.et_last_work_end, 3, 2019);
        assertEquals("April 2019", text(job, R.id.et_last_work_end));
        assertTrue(text(job, R.id.et_last_work_experience).matches("1 Years ?3 Months"));

        // A homemaker who never worked has no last-job fields.
        select(job, R.id.sp_unemployed_type, "Homemaker");
        assertEquals(View.VISIBLE, job.findViewById(R.id.ll_homemaker).getVisibility());
        assertEquals("Have you worked before?", text(job, R.id.txt_homemaker_question));
        ((RadioGroup) job.findViewById(R.id.rg_homemaker)).findViewWithTag(2).performClick();
        // That answer hides the last-income fields, so none of them are sent.
        assertEquals(View.GONE, job.findViewById(R.id.ll_last_income).getVisibility());
        job.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(job.getString(R.string.ed_updated_success)));

        job.finish();
        EmploymentStatusActivity again = openRow(profile, R.id.rl_employment, EmploymentStatusActivity.class);
        assertEquals(job.getString(R.string.unemployed), selected(again, R.id.sp_current_employment));
        assertEquals("Homemaker", selected(again, R.id.sp_unemployed_type));
        // The chosen radio button is restored when the screen is opened again.
        assertTrue(((RadioButton) again.findViewById(R.id.rg_homemaker).findViewWithTag(2)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.ll_last_income).getVisibility());

        // A student sends the status alone.
        select(again, R.id.sp_unemployed_type, "Student");
        // Student hides the last-income fields as well.
        assertEquals(View.GONE, again.findViewById(R.id.ll_last_income).getVisibility());
        again.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(again.getString(R.string.ed_updated_success)));
        again.finish();
        assertEquals("Student", selected(openRow(profile, R.id.rl_employment, EmploymentStatusActivity.class), R.id.sp_unemployed_type));
    }

    @Test
    public void homemakerWithoutAStatusIsSaved() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        EmploymentStatusActivity job = openRow(profile, R.id.rl_employment, EmploymentStatusActivity.class);
        select(job, R.id.sp_current_employment, job.getString(R.string.unemployed));
        select(job, R.id.sp_unemployed_type, "Homemaker");
        // -1 is RadioGroup's value for no button checked, and the save must still succeed with the
        // question unanswered.
        assertEquals(-1, ((RadioGroup) job.findViewById(R.id.rg_homemaker)).getCheckedRadioButtonId());
        job.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(job.getString(R.string.ed_updated_success)));
    }

    @Test
    public void lastJobExperienceCountsLongJobsAndTheLoadedDates() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        EmploymentStatusActivity job = openRow(profile, R.id.rl_employment, EmploymentStatusActivity.class);
        select(job, R.id.sp_current_employment, job.getString(R.string.unemployed));
        select(job, R.id.sp_unemployed_type, "Between jobs");
        pickMonth(job, R.id.et_last_work_start, 0, 2005);
        pickMonth(job, R.id.et_last_work_end, 0, 2019);
        // The same month fourteen years apart gives exactly "14 Years", with no months part.
        assertEquals("14 Years", text(job, R.id.et_last_work_experience));
        job.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(job.getString(R.string.ed_updated_success)));

        // Opened again, a new end month alone counts from the loaded start.
        job.finish();
        EmploymentStatusActivity again = openRow(profile, R.id.rl_employment, EmploymentStatusActivity.class);
        // The loaded start month is the one later changes count from, not only the text in the
        // field.
        assertEquals("January 2005", text(again, R.id.et_last_work_start));
        pickMonth(again, R.id.et_last_work_end, 6, 2020);
        // Month 0 to month 6 fifteen years later gives 15 years and 6 months, counted from the
        // loaded start.
        assertTrue(text(again, R.id.et_last_work_experience).matches("15 Years ?6 Months"));
    }

    @Test
    public void educationIsSaved() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        EducationActivity education = openRow(profile, R.id.rl_profession, EducationActivity.class);
        assertEquals("Bachelor's degree", selected(education, R.id.sp_degree));
        assertEquals("University of Mumbai", text(education, R.id.et_institute));

        select(education, R.id.sp_degree, "Master's degree");
        type(education, R.id.et_institute, "IIT Bombay");
        type(education, R.id.et_year, "2016");
        type(education, R.id.et_area, "Finance");
        education.findViewById(R.id.btn_save).performClick();
        // The education screen's success message is compared as literal text rather than as a
        // string resource.
        waitUntil(() -> shows("Profile updated successfully."));

        education.finish();
        EducationActivity again = openRow(profile, R.id.rl_profession, EducationActivity.class);
        assertEquals("Master's degree", selected(again, R.id.sp_degree));
        assertEquals("IIT Bombay", text(again, R.id.et_institute));
        assertEquals("2016", text(again, R.id.et_year));
        assertEquals("Finance", text(again, R.id.et_area));
    }

    @Test
    public void lifestyleIsSavedWithTheRcImage() throws Exception {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        LifestyleActivity life = openRow(profile, R.id.rl_lifestyle, LifestyleActivity.class);
        assertEquals(View.GONE, life.findViewById(R.id.ll_4wheeler).getVisibility());
        assertEquals("Goa", text(life, R.id.et_domestic_travel_location));
        assertEquals("20-12-2024", text(life, R.id.et_last_domestic_travel_date));
        // Before any RC image is under review, the RC view still takes taps.
        assertTrue(life.findViewById(R.id.iv_rc).hasOnClickListeners());

        ((RadioGroup) life.findViewById(R.id.rg_4wheeler)).findViewWithTag(1).performClick();
        // Answering the four-wheeler question with tag 1 reveals the car fields.
        assertEquals(View.VISIBLE, life.findViewById(R.id.ll_4wheeler).getVisibility());
        select(life, R.id.sp_car_type, "SUV");
        life.findViewById(R.id.iv_rc).performClick();
        pickFromGallery(life);
        life.findViewById(R.id.et_last_domestic_travel_date).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2025, 0, 15);
        // DatePicker counts months from 0, so month 0 shows as 01 in the dd-MM-yyyy field.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("15-01-2025", text(life, R.id.et_last_domestic_travel_date));
        type(life, R.id.et_domestic_travel_location, "Kochi");
        type(life, R.id.et_hobbies, "Trekking");
        life.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(life.getString(R.string.ls_updated_successfully)));

        life.finish();
        LifestyleActivity again = openRow(profile, R.id.rl_lifestyle, LifestyleActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_4wheeler).getVisibility());
        assertEquals("SUV", selected(again, R.id.sp_car_type));
        assertEquals("15-01-2025", text(again, R.id.et_last_domestic_travel_date));
        assertEquals("Kochi", text(again, R.id.et_domestic_travel_location));
        assertEquals("Trekking", text(again, R.id.et_hobbies));
        // The RC under review can no longer be replaced.
        assertEquals("Your RC is under review.", text(again, R.id.txt_rc_status));
        // While the RC is under review its view has no click listener, so it cannot be picked
        // again.
        assertFalse(again.findViewById(R.id.iv_rc).hasOnClickListeners());
    }

    @Test
    public void paymentsFilterByPaidAndUnpaid() {
        ProfileActivity profile = openProfile("asha@example.com", "asha123");
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView list = profile.findViewById(R.id.list);
        // Payment rows are compared by status, while the totals and the filter are read from the
        // list itself.
        waitUntil(() -> rows(list).equals(List.of("Unpaid", "Paid")));
        assertEquals("₹ 600", text(list, R.id.tv_paid));
        assertEquals("₹ 400", text(list, R.id.tv_unpaid));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_filter).getVisibility());

        // Settling first lets the request from the filter spinner's initial selection land before
        // the change below, so its response cannot overwrite the filtered list.
        settle();
        ((Spinner) list.findViewById(R.id.sp_filter)).setSelection(1);
        // Filter position 1 keeps only paid entries and position 2 keeps only unpaid ones.
        waitUntil(() -> rows(list).equals(List.of("Paid")));
        ((Spinner) list.findViewById(R.id.sp_filter)).setSelection(2);
        waitUntil(() -> rows(list).equals(List.of("Unpaid")));
    }

    @Test
    public void paymentsFilterIsHiddenWithoutPayments() {
        ProfileActivity profile = openProfile("ravi@example.com", "ravi123");
        RecyclerView list = profile.findViewById(R.id.list);
        // Waits for the paid total to be bound, because rows() alone is empty both before and
        // after loading for this account.
        waitUntil(() -> list.findViewById(R.id.tv_paid) != null && text(list, R.id.tv_paid).length() > 0);
        assertEquals(View.GONE, list.findViewById(R.id.ll_filter).getVisibility());
        assertTrue(rows(list).isEmpty());
    }

    /** The status column of the payment rows, as the list binds them. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list) {
        // Idling first lets pending adapter updates land before the items are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        // Position 0 is the item with the totals and the filter and has no status, so reading
        // starts at 1; an adapter holding only that item gives an empty list.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for each position apart from the layout, so entries
            // are read whether or not the list has laid them out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.add(text(row.itemView, R.id.tv_status));
        }
        return out;
    }
}
