/*
 * Exercises the international profile forms for a user signed in near New York: the about-me form,
 * the payment form and a profile picture picked from the gallery. profile() sets the location fix
 * before login, then opens ProfileActivity; open() starts a form and waits until its question
 * views have been built. The questions, row and option helpers walk the generated view tree by
 * position, so they depend on the order of headings, questions and options. Each form test saves
 * through the toolbar, reopens the form and checks that the saved answers are shown.
 */
package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.solmetia.redquanta.activities.AboutMeInternationalActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.activities.PaymentProfileInternationalActivity;
import com.solmetia.redquanta.activities.ProfileActivity;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The profile of a user outside India (john@example.com, signed in near the New York shop). */
public class InternationalProfileTest extends AppTest {

    private ProfileActivity profile() {
        // The fix is set before login so that the home screen and the profile are loaded for the
        // New York location.
        setLocation(40.7484, -73.9857);
        HomeActivity home = login("john@example.com", "john123");
        home.findViewById(R.id.ll_profile).performClick();
        ProfileActivity profile = next(home, ProfileActivity.class);
        // rl_payment appears once the profile has loaded, so its presence signals that the screen
        // is ready.
        waitUntil(() -> profile.findViewById(R.id.rl_payment) != null);
        return profile;
    }

    private <T extends Activity> T open(ProfileActivity profile, int row, Class<T> type) {
        profile.findViewById(row).performClick();
        T form = next(profile, type);
        // The form's rows are created after its questions arrive, so the test waits for ll_dynamic
        // to get children.
        waitUntil(() -> ((ViewGroup) form.findViewById(R.id.ll_dynamic)).getChildCount() > 0);
        return form;
    }

    /** The question rows of the form's first heading. */
    private static ViewGroup questions(Activity form) {
        // Child 0 of ll_dynamic is the first heading's block, and ll_question inside it holds one
        // child per question.
        return ((ViewGroup) form.findViewById(R.id.ll_dynamic)).getChildAt(0).findViewById(R.id.ll_question);
    }

    /** The answer widget (or its group) of question i. */
    private static ViewGroup row(Activity form, int i) {
        return (ViewGroup) questions(form).getChildAt(i);
    }

    private static CompoundButton option(Activity form, int question, int i) {
        // Child 1 of a question row is the group holding its options, and i picks an option inside
        // that group.
        return (CompoundButton) ((ViewGroup) row(form, question).getChildAt(1)).getChildAt(i);
    }

    private void save(Activity form) {
        // Saving succeeds only once the success message appears in a dialog.
        shadowOf(form).clickMenuItem(R.id.item_save);
        waitUntil(() -> "Profile updated successfully.".equals(dialogMessage()));
    }

    @Test
    public void aboutMeFormIsSavedAndShownAgain() {
        ProfileActivity profile = profile();
        AboutMeInternationalActivity about = open(profile, R.id.rl_am, AboutMeInternationalActivity.class);
        assertEquals("About you", text(about, R.id.txt_heading));
        assertEquals("Teacher", text(row(about, 0), R.id.et_ques));
        ((EditText) row(about, 0).findViewById(R.id.et_ques)).setText("Nurse");
        option(about, 1, 1).performClick();
        ((Spinner) row(about, 2).findViewById(R.id.sp_ques)).setSelection(2);
        // Idling the main looper lets the spinner's posted selection callback run before anything
        // else reads the answer.
        shadowOf(Looper.getMainLooper()).idle();
        // performClick toggles, so option 0 (ticked before) ends unticked and option 2 ends
        // ticked, while option 1 stays ticked as it was.
        option(about, 3, 0).performClick();
        option(about, 3, 2).performClick();
        ((EditText) row(about, 4).findViewById(R.id.et_ques)).setText("I shop on weekends.");
        save(about);

        AboutMeInternationalActivity again = open(profile, R.id.rl_am, AboutMeInternationalActivity.class);
        assertEquals("Nurse", text(row(again, 0), R.id.et_ques));
        assertEquals(true, option(again, 1, 1).isChecked());
        // Spinner index 2 maps to the "41 - 60" entry.
        assertEquals("41 - 60", ((Spinner) row(again, 2).findViewById(R.id.sp_ques)).getSelectedItem().toString());
        assertEquals(false, option(again, 3, 0).isChecked());
        assertEquals(true, option(again, 3, 1).isChecked());
        assertEquals(true, option(again, 3, 2).isChecked());
        assertEquals("I shop on weekends.", text(row(again, 4), R.id.et_ques));
    }

    @Test
    public void theProfileTabsGalleryPictureWithoutAFilePathGoesForReview() throws Exception {
        ProfileActivity profile = profile();
        ((ViewGroup) profile.findViewById(R.id.viewpager)).findViewById(R.id.iv_profile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        // The gallery's provider gives the picture's content but no file path.
        Uri uri = galleryPicture(profile, false);
        // The picked picture is returned with RESULT_OK, as the gallery itself would do.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitUntil(() -> {
            try {
                // The status is read by calling the rest client synchronously on each poll until
                // the review message appears.
                return "Your picture is under review.".equals(RedquantaApplication.getInstance().getRestClient().dpGeneral()
                        .execute().body().getProfilePictureStatus().getImageReviewMessage());
            } catch (IOException e) {
                // IOException is wrapped because the polled lambda cannot throw a checked
                // exception.
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void paymentProfileIsSavedAndShownAgain() {
        ProfileActivity profile = profile();
        PaymentProfileInternationalActivity payment = open(profile, R.id.rl_payment, PaymentProfileInternationalActivity.class);
        assertEquals("Payment details", text(payment, R.id.txt_heading));
        // The name field is prefilled from the user's profile, while rows 1 and 2 are typed in
        // before saving.
        assertEquals("John Miller", text(row(payment, 0), R.id.et_ques));
        ((EditText) row(payment, 1).findViewById(R.id.et_ques)).setText("021000021");
        ((EditText) row(payment, 2).findViewById(R.id.et_ques)).setText("4400123456");
        // Option 1 of question 3 is picked and must come back checked after reopening.
        option(payment, 3, 1).performClick();
        save(payment);

        PaymentProfileInternationalActivity again = open(profile, R.id.rl_payment, PaymentProfileInternationalActivity.class);
        assertEquals("021000021", text(row(again, 1), R.id.et_ques));
        assertEquals("4400123456", text(row(again, 2), R.id.et_ques));
        assertEquals(true, option(again, 3, 1).isChecked());
    }
}
