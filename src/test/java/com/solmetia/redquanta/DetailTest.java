package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmetia.redquanta.activities.ActivityWriteFeedback;
import com.solmetia.redquanta.activities.AssignmentDetailActivity;
import com.solmetia.redquanta.activities.GeneralTrainingActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.activities.TrainingQuestionsActivity;
import com.solmetia.redquanta.backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Assignment detail, applying with the general training it may ask for, and feedback. */
public class DetailTest extends AppTest {

    /** The general training's questions with their right answers (stubs/backend/data.json). */
    private static final Map<String, String> RIGHT = Map.of(
            "What does a mystery shopper report?", "Facts",
            "When is the report due?", "Within 24 hours",
            "May the shopper reveal the audit?", "No",
            "What should you keep?", "The bill",
            "Whose names should you note?", "Staff who served you");

    /** Scrolls to each row of a list in turn and reads it while it is bound. */
    private <T> List<T> rows(RecyclerView list, Function<View, T> read) {
        // Results are kept in adapter order, so a title list can be compared with an expected list
        // directly.
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int position = i;
            // scrollToPosition only asks for a layout, so the holder for that position is null
            // until the main looper has run, which the wait below does.
            list.scrollToPosition(i);
            waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            // The holder is looked up again after the wait, because the lambda above only tests
            // for it and does not keep it.
            rows.add(read.apply(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return rows;
    }

    /** Opens the discover row of the given brand. */
    private AssignmentDetailActivity open(HomeActivity home, String brand) {
        RecyclerView list = home.findViewById(R.id.list);
        // The discover list is filled after the backend replies; on an empty adapter rows would
        // visit nothing and next would time out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // && short-circuits, so performClick runs only on a row whose shop name starts with the
        // brand; every other row yields false and the returned list is ignored.
        rows(list, row -> text(row, R.id.tv_shop_name).startsWith(brand) && row.performClick());
        AssignmentDetailActivity detail = next(home, AssignmentDetailActivity.class);
        // The detail screen fills its location after its own request, so an empty tv_location
        // means it has not loaded yet.
        waitUntil(() -> text(detail, R.id.tv_location).length() > 0);
        return detail;
    }

    private void apply(AssignmentDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.list);
        // Only the adapter is awaited here; rows then waits for each position to be bound in turn.
        waitUntil(() -> list.getAdapter() != null);
        // Section rows have no btn_apply, and the null check keeps them from throwing; only the
        // Apply row is clicked.
        rows(list, row -> row.findViewById(R.id.btn_apply) != null && row.findViewById(R.id.btn_apply).performClick());
    }

    @Test
    public void detailShowsTheShopItsSectionsAndRelatedMissions() {
        HomeActivity home = login("ravi@example.com", "ravi123");
        AssignmentDetailActivity detail = open(home, "Bean Street Cafe");
        assertEquals("Shop 4, Link Road, Andheri West", text(detail, R.id.tv_location));
        assertTrue(text(detail, R.id.tv_time), text(detail, R.id.tv_time).contains("8 AM - 11 PM"));
        assertEquals("₹ 500", text(detail, R.id.tv_reimbursement));

        // The Apply row has no tv_title, so its entry is the button's text, which is why the
        // expected list ends with txt_self_assign_tag.
        List<String> titles = rows(detail.findViewById(R.id.list),
                row -> row.findViewById(R.id.tv_title) != null ? text(row, R.id.tv_title) : text(row, R.id.btn_apply));
        assertEquals(List.of(detail.getString(R.string.assignment_description), detail.getString(R.string.instructions),
                "Greeting", "Bill", "Parking", detail.getString(R.string.assignment_terms),
                detail.getString(R.string.txt_self_assign_tag)), titles);

        // Page 1 of the pager is the related missions list; getChildAt(1) relies on the pager
        // having created that page as its second child.
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(detail.getString(R.string.related_missions), pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        // The related list is filled after its own request, so the test waits for a first child
        // before reading it.
        waitUntil(() -> ((RecyclerView) pager.getChildAt(1).findViewById(R.id.list)).getChildCount() > 0);
        View related = ((RecyclerView) pager.getChildAt(1).findViewById(R.id.list)).getChildAt(0);
        assertEquals("Shop 4, Link Road, Andheri West", text(related, R.id.tv_shop_name));

        // This shop needs no general training, so Apply assigns it at once.
        apply(detail);
        waitUntil(() -> "The mission has been assigned to you.".equals(dialogMessage()));
    }

    @Test
    public void relatedMissionsShowTheDistanceThatDiscoverShows() throws Exception {
        HomeActivity home = login("ravi@example.com", "ravi123");
        // Two rows must be bound before row 1 can be read.
        waitUntil(() -> HomeTest.list(home).getChildCount() == 2);
        assertEquals("Metro Style Fashion, Infiniti Mall, Andheri West", HomeTest.row(home, 1, R.id.tv_shop_name));
        // The distance is read on the home screen before opening the detail, so the two screens'
        // figures can be compared.
        String distance = HomeTest.row(home, 1, R.id.tv_distance);
        ViewPager pager = open(home, "Metro Style Fashion").findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        waitUntil(() -> ((RecyclerView) pager.getChildAt(1).findViewById(R.id.list)).getChildCount() > 0);
        View related = ((RecyclerView) pager.getChildAt(1).findViewById(R.id.list)).getChildAt(0);
        assertEquals("Infiniti Mall, Andheri West", text(related, R.id.tv_shop_name));
        assertEquals(distance, text(related, R.id.tv_distance));

        // A pull with the server down stops the spinner and says so.
        SwipeRefreshLayout swipe = pager.getChildAt(1).findViewById(R.id.swipe_refresh);
        // Stopping the backend before the pull makes the refresh request fail.
        backend.stop();
        pull(swipe);
        waitUntil(() -> home.getString(R.string.please_try_again).equals(dialogMessage()));
        // Checked only after the error dialog appeared, so it covers the spinner being stopped on
        // failure.
        assertFalse(swipe.isRefreshing());
    }

    /**
     * Set by training(), so the apply test can press Apply again on the same detail screen after
     * the training activity finishes.
     */
    private AssignmentDetailActivity detail;

    /** From the launcher in Pune to the first page of the general training the bank's shop asks for. */
    private TrainingQuestionsActivity training() {
        // This replaces the Mumbai fix set before every test and comes before login, so the home
        // screen starts with it.
        setLocation(18.5392, 73.8935);
        HomeActivity home = login("ravi@example.com", "ravi123");
        detail = open(home, "Northwind Bank");
        apply(detail);
        // On this shop Apply starts the training intro instead of assigning the mission.
        GeneralTrainingActivity intro = next(detail, GeneralTrainingActivity.class);
        intro.findViewById(R.id.lets_start).performClick();
        return questions(intro);
    }

    private TrainingQuestionsActivity questions(Activity from) {
        TrainingQuestionsActivity questions = next(from, TrainingQuestionsActivity.class);
        // Questions are built into this view group at run time, so a first child shows that the
        // page has loaded.
        waitUntil(() -> ((ViewGroup) questions.findViewById(R.id.linearLayoutDynamicView)).getChildCount() > 0);
        return questions;
    }

    /** Answers every question of the page shown, rightly or wrongly. */
    private static void answer(TrainingQuestionsActivity questions, boolean right) {
        // Each child is one question: child 0 holds its text and child 1 its RadioGroup.
        ViewGroup page = questions.findViewById(R.id.linearLayoutDynamicView);
        for (int i = 0; i < page.getChildCount(); i++) {
            ViewGroup question = (ViewGroup) page.getChildAt(i);
            // A question missing from RIGHT gives null here, so with right=true no choice is
            // ticked, and with right=false the last choice is.
            String correct = RIGHT.get(((TextView) question.getChildAt(0)).getText().toString());
            RadioGroup choices = (RadioGroup) question.getChildAt(1);
            // Scanning from the last choice down, with choices Yes, No and right answer No,
            // right=false skips No at index 1 and ticks Yes at index 0.
            for (int j = choices.getChildCount() - 1; j >= 0; j--) {
                RadioButton choice = (RadioButton) choices.getChildAt(j);
                // Comparing the match with right picks a right choice when right is true and a
                // wrong one otherwise.
                if (choice.getText().toString().equals(correct) == right) {
                    choice.performClick();
                    break;
                }
            }
        }
    }

    /** Answers both pages and submits. */
    private static void finish(TrainingQuestionsActivity questions, boolean right) {
        // The same view group is refilled with the second page after the first Submit, so the
        // second answer call reads the new questions.
        answer(questions, right);
        questions.findViewById(R.id.buttonTrainingQuestionSectionSubmit).performClick();
        answer(questions, right);
        // The last page is submitted with a different button from the first.
        questions.findViewById(R.id.buttonTrainingQuestionSectionSubmit1).performClick();
    }

    private AlertDialog reply(String message) {
        // Matching on the message, not only on a dialog being there, skips dialogs shown earlier
        // in the test.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && message.equals(
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void applyLeadsThroughTheGeneralTrainingAndAPassLetsTheApplicationThrough() {
        TrainingQuestionsActivity questions = training();
        ViewGroup page = questions.findViewById(R.id.linearLayoutDynamicView);
        // The bank's training shows three questions on its first page.
        assertEquals(3, page.getChildCount());

        // Next needs every question of the page answered.
        questions.findViewById(R.id.buttonTrainingQuestionSectionSubmit).performClick();
        reply(questions.getString(R.string.attempt_all_questions));
        // Still three: the refused Next left the first page in place.
        assertEquals(3, page.getChildCount());

        finish(questions, true);
        // Dismissing the pass dialog is what ends the activity; idle runs the dismiss handling
        // before the result code and finishing state are checked.
        reply("Congratulations, you have cleared the general training.").dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
        assertTrue(questions.isFinishing());

        // Back on the assignment, Apply now goes through.
        apply(detail);
        waitUntil(() -> "The mission has been assigned to you.".equals(dialogMessage()));
    }

    @Test
    public void aFailedFirstAttemptOffersARetryAndASecondEndsOnTheFeedbackScreen() {
        TrainingQuestionsActivity first = training();
        finish(first, false);
        // The positive button is the retry, which starts a fresh questions screen from the first
        // one.
        reply("You did not clear the training. Would you like to try again?")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TrainingQuestionsActivity second = questions(first);
        finish(second, false);
        // After a second failure the positive button leads to feedback with the subject already
        // filled in.
        reply("You could not clear the training.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ActivityWriteFeedback feedback = next(second, ActivityWriteFeedback.class);
        assertEquals("Could not clear training", text(feedback, R.id.edt_subject));
    }

    @Test
    public void theTimerRunningOutSubmitsTheTrainingAsNotCleared() {
        TrainingQuestionsActivity questions = training();
        // The action bar title shows the countdown as minutes and two-digit seconds, for example
        // 10:00.
        assertTrue(String.valueOf(questions.getSupportActionBar().getTitle()),
                String.valueOf(questions.getSupportActionBar().getTitle()).matches("\\d+:\\d\\d"));
        // The second page is answered rightly but never submitted, so only the timer can end the
        // attempt.
        answer(questions, true);
        questions.findViewById(R.id.buttonTrainingQuestionSectionSubmit).performClick();
        answer(questions, true);
        // Moving the main looper's clock eleven minutes on runs the timer out, and the outcome is
        // a failure even though every answer is right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        reply("You did not clear the training. Would you like to try again?");
    }

    @Test
    public void theQuestionsScreenIsToldTheShopIsSelfAssigned() {
        // The extra key is spelled exactly as the questions screen receives it.
        assertTrue(training().getIntent().getBooleanExtra("isIs_self_assigned", false));
    }

    @Test
    public void aPageOfCheckboxQuestionsIsAnsweredByTickingEachQuestionsChoices() throws Exception {
        // Same steps as restartBackend, written out here: a checkbox section is appended to the
        // general training data, and the backend restarts on the same port.
        Path file = Files.createTempFile("data", ".json");
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(
                System.getProperty("redquanta.backend.data", "stubs/backend/data.json")))).getAsJsonObject();
        // correct_answer joins several right choices with a comma, as in "A pen,Your phone".
        data.getAsJsonArray("general_training").add(JsonParser.parseString("{type:'checkbox',heading:'Your kit',"
                + "passage:'Carry a pen and your phone, and keep the bill.',questions:["
                + "{name:'What do you carry?',choices:['A pen','A camera','Your phone'],correct_answer:'A pen,Your phone'},"
                + "{name:'What do you keep?',choices:['The bill','The menu card'],correct_answer:'The bill'}]}"));
        Files.writeString(file, data.toString());
        int port = backend.port();
        backend.stop();
        backend = BackendServer.start(port, file);

        // The two regular pages come first, both passed with the first Submit button, so the
        // checkbox page is third.
        TrainingQuestionsActivity questions = training();
        answer(questions, true);
        questions.findViewById(R.id.buttonTrainingQuestionSectionSubmit).performClick();
        answer(questions, true);
        questions.findViewById(R.id.buttonTrainingQuestionSectionSubmit).performClick();
        ViewGroup page = questions.findViewById(R.id.linearLayoutDynamicView);
        // The checkbox page holds its two questions.
        assertEquals(2, page.getChildCount());
        List<String> boxes = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            // Child 1 of each question holds its CheckBoxes in the order the data lists the
            // choices.
            ViewGroup choices = (ViewGroup) ((ViewGroup) page.getChildAt(i)).getChildAt(1);
            for (int j = 0; j < choices.getChildCount(); j++) {
                CheckBox box = (CheckBox) choices.getChildAt(j);
                boxes.add(box.getText().toString());
                // Only the choices named in each correct_answer are ticked, which makes the page
                // pass.
                if (List.of("A pen", "Your phone", "The bill").contains(box.getText().toString())) box.performClick();
            }
        }
        assertEquals(List.of("A pen", "A camera", "Your phone", "The bill", "The menu card"), boxes);
        // The last page is submitted with the second Submit button, as on the two-page training.
        questions.findViewById(R.id.buttonTrainingQuestionSectionSubmit1).performClick();
        reply("Congratulations, you have cleared the general training.");
    }

    private ActivityWriteFeedback feedbackFromTheDrawer() {
        // Feedback opened from the drawer starts with an empty subject, unlike feedback reached
        // after a failed training.
        HomeActivity home = login("asha@example.com", "asha123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_feedback, 0);
        return next(home, ActivityWriteFeedback.class);
    }

    @Test
    public void feedbackFromTheDrawerIsSent() {
        ActivityWriteFeedback feedback = feedbackFromTheDrawer();
        ((EditText) feedback.findViewById(R.id.edt_subject)).setText("Payment date");
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("When is the fee paid?");
        feedback.findViewById(R.id.btn_submit).performClick();
        // Dismissing the thank-you dialog finishes the screen once the looper has run.
        reply("Thank you for your feedback. We will get back to you soon.").dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackNeedsASubjectAndAText() {
        ActivityWriteFeedback feedback = feedbackFromTheDrawer();
        EditText subject = feedback.findViewById(R.id.edt_subject);
        EditText body = feedback.findViewById(R.id.edt_feedback);
        body.setText("When is the fee paid?");
        feedback.findViewById(R.id.btn_submit).performClick();
        // getError returns a CharSequence; String.valueOf turns it into text and a missing error
        // into "null", so a missing error fails the assert.
        assertEquals(feedback.getString(R.string.error_subject), String.valueOf(subject.getError()));

        subject.setText("Payment date");
        // A body of spaces only counts as empty.
        body.setText("  ");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.error_feedback), String.valueOf(body.getError()));
        // No alert dialog after idling means no thank-you reply was shown, and the screen stays
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(!feedback.isFinishing());
    }
}
