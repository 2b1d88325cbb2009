/*
 * Drives My missions and a single mission's screens end to end under Robolectric, signing in
 * through the inherited login helper against a backend that restartBackend can reseed before the
 * app starts. Each flow moves between screens with next and feeds a finished child's result back
 * by hand with returnResult, since Robolectric does not deliver results between activities on its
 * own. The helpers at the end lay lists out at a fixed size so every row is bound, push location
 * fixes through the LocationManager shadow, and idle the main looper after each tap so posted work
 * runs before the next assertion. Two tests exercise RQUtil.checkVisibilityOfQuestion and the
 * Question JSON mapping directly, with no screen.
 */
package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmetia.redquanta.activities.ActivityMission;
import com.solmetia.redquanta.activities.ActivityNotes;
import com.solmetia.redquanta.activities.ActivityQuestionList;
import com.solmetia.redquanta.activities.ActivityQuestionView;
import com.solmetia.redquanta.activities.ActivitySectionSubSection;
import com.solmetia.redquanta.activities.ActivityTrainingShop;
import com.solmetia.redquanta.activities.ActivityWebView;
import com.solmetia.redquanta.activities.CameraActivity;
import com.solmetia.redquanta.activities.HintActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.models.FileMeta;
import com.solmetia.redquanta.models.MyMissionResponse;
import com.solmetia.redquanta.models.Question;
import com.solmetia.redquanta.models.Shop;
import com.solmetia.redquanta.utils.RQUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Consumer;

/** My missions, and carrying out a mission step by step (jobs A9-A13, A21). */
public class MissionTest extends AppTest {

    @Test
    public void myMissionsSearchAndCancel() {
        HomeActivity home = login("asha@example.com", "asha123");
        RecyclerView list = openMyMissions(home);
        // The test user starts with two missions, listed in this order.
        waitUntil(() -> banners(list).size() == 2);
        assertEquals(List.of("Spice Route Kitchen", "Bean Street Cafe"), banners(list));

        // A search narrows the list to banners matching the text, here one mission.
        search(home, "bean");
        waitUntil(() -> banners(list).equals(List.of("Bean Street Cafe")));
        search(home, "nothing like this");
        // A search that matches nothing shows the empty state with its own message instead of
        // rows.
        waitUntil(() -> home.findViewById(R.id.ll_no_items).isShown());
        assertEquals("No missions match your search.", text(home, R.id.tv_no_items));
        // An empty search restores both missions.
        search(home, "");
        waitUntil(() -> banners(list).size() == 2);

        // Spice Route Kitchen (102) is already checked in: the backend refuses, the row stays
        rows(list).get(0).findViewById(R.id.tv_cancel).performClick();
        // Confirms the cancel; the backend's refusal arrives as a dialog message.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> "You cannot cancel a mission after checking in.".equals(dialogMessage()));
        // Closes the refusal so the confirmation asserted next is the newest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        rows(list).get(1).findViewById(R.id.tv_cancel).performClick();
        // The cancel first asks for confirmation with dlg_mc_message, asserted without waiting
        // because it is shown at once.
        assertEquals(home.getString(R.string.dlg_mc_message), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // After confirming, only the mission that could not be cancelled remains.
        waitUntil(() -> banners(list).equals(List.of("Spice Route Kitchen")));
    }

    @Test
    public void myMissionsPageOnScrollAndRefreshOnSwipe() throws Exception {
        // Ten extra missions plus the two seeded ones make twelve, more than the first page of
        // ten.
        restartWithMoreMissions(10);
        HomeActivity home = login("asha@example.com", "asha123");
        RecyclerView list = openMyMissions(home);
        waitUntil(() -> banners(list).size() == 10);
        // laying the list out binds its footer, which asks for the next page
        waitUntil(() -> banners(list).size() == 12);

        // Cancels mission 201 straight through the REST service, not the screen, so only a refresh
        // can show it gone: twelve minus one leaves eleven rows after the swipe.
        home.restService.cancelMission("201").execute();
        pull(home.findViewById(R.id.swipe_refresh));
        waitUntil(() -> banners(list).size() == 11);
    }

    @Test
    public void stepsOfAMissionWithTrainingInTheOrderTheScreenEnforces() {
        HomeActivity home = login("asha@example.com", "asha123");
        ActivityMission mission = openMission(home, 1);
        // This mission has a training step, and submit stays hidden until the steps are done.
        assertEquals(View.VISIBLE, mission.findViewById(R.id.rl_training).getVisibility());
        assertEquals(View.GONE, mission.findViewById(R.id.btn_submit).getVisibility());

        // nothing done yet: check-in and the questionnaire are refused
        click(mission, R.id.rl_checkin);
        assertEquals(mission.getString(R.string.error_please_complete_remaining_targets), ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes the next wait see a new toast, not the one just
        // asserted.
        ShadowToast.reset();
        click(mission, R.id.rl_start_mission);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mission.getString(R.string.error_please_complete_remaining_targets), ShadowToast.getTextOfLatestToast());

        // Opening the instructions loads the guidelines into a WebView and, once read, ticks the
        // instruction step.
        click(mission, R.id.rl_instruction);
        ActivityWebView web = next(mission, ActivityWebView.class);
        WebView webView = web.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Bean Street Cafe - visit guidelines"));
        waitUntil(() -> ticked(mission, R.id.imgvw_instruction));

        click(mission, R.id.rl_training);
        ActivityTrainingShop training = next(mission, ActivityTrainingShop.class);
        waitUntil(() -> withText(training, "The bill") != null);
        // One wrong and one right choice: the submit is refused with txt_wrongQuestion_msg and the
        // alert is dismissed.
        withText(training, "At the billing counter").performClick();
        withText(training, "The bill").performClick();
        click(training, R.id.buttonTrainingQuestionSectionSubmit);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(training.getString(R.string.txt_wrongQuestion_msg), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Adding the remaining correct choice lets the training pass, and the result is handed
        // back to tick the step.
        withText(training, "Never").performClick();
        click(training, R.id.buttonTrainingQuestionSectionSubmit);
        returnResult(training, mission);
        waitUntil(() -> ticked(mission, R.id.imgvw_training));
        click(mission, R.id.rl_training);
        // Once training is done, tapping it again only shows txt_training_done.
        assertEquals(mission.getString(R.string.txt_training_done), ShadowToast.getTextOfLatestToast());

        // the first tap starts the location updates; a fix 6 km away is refused by the backend
        click(mission, R.id.rl_checkin);
        fix(19.0760, 72.8777);
        // The second tap uses the fix just delivered; the backend reports the distance and the
        // step stays unticked.
        click(mission, R.id.rl_checkin);
        waitUntil(() -> "You are 5.9 km from the shop. Please check in at the shop.".equals(dialogMessage()));
        assertFalse(ticked(mission, R.id.imgvw_checkin));
        // the screen does not hold check-out back; the backend does
        click(mission, R.id.rl_checkout);
        // A check-out before any check-in is refused by the backend with its own message.
        waitUntil(() -> "Please check in first.".equals(dialogMessage()));
        // A fix close to the shop lets the check-in through and ticks the step.
        fix(19.1199, 72.8466);
        click(mission, R.id.rl_checkin);
        waitUntil(() -> ticked(mission, R.id.imgvw_checkin));

        click(mission, R.id.rl_start_mission);
        // With every step before it done, the questionnaire opens as ActivitySectionSubSection.
        next(mission, ActivitySectionSubSection.class);
    }

    @Test
    public void aMissionCarriedOutToSubmitted() throws Exception {
        HomeActivity home = login("asha@example.com", "asha123");
        ActivityMission mission = openMission(home, 0);
        // This mission has no training, and its instruction and check-in steps come back already
        // ticked.
        assertEquals(View.GONE, mission.findViewById(R.id.rl_training).getVisibility());
        assertTrue(ticked(mission, R.id.imgvw_instruction) && ticked(mission, R.id.imgvw_checkin));

        // questionnaire: one section without subsections, three questions
        click(mission, R.id.rl_start_mission);
        ActivitySectionSubSection sections = next(mission, ActivitySectionSubSection.class);
        ActivityQuestionList questionList = openSubSection(sections, 0, -1);
        RecyclerView questionRows = questionList.findViewById(R.id.rv_question);
        // Four rows are the three questions plus the trailing footer that rows includes.
        waitUntil(() -> rows(questionRows).size() == 4);
        rows(questionRows).get(0).findViewById(R.id.txt_ques).performClick();
        ActivityQuestionView question = next(questionList, ActivityQuestionView.class);
        assertEquals("Was the staff courteous? *", text(question, R.id.tv_question));
        // Answers the first question with Yes, the second with 5; the third shows qv_finish on its
        // button instead of next.
        withText(question, "Yes").performClick();
        click(question, R.id.btn_next);
        waitUntil(() -> text(question, R.id.tv_question).startsWith("Waiting time"));
        answerField(question).setText("5");
        click(question, R.id.btn_next);
        waitUntil(() -> text(question, R.id.tv_count).equals("Question 3 of 3"));
        assertEquals(question.getString(R.string.qv_finish), text(question, R.id.btn_next));
        click(question, R.id.btn_next);
        // Hands each finished screen's result up the chain, question view to list to sections to
        // mission.
        returnResult(question, questionList);
        returnResult(questionList, sections);
        returnResult(sections, mission);
        // Submit stays hidden after the questionnaire until check-out is done.
        assertEquals(View.GONE, mission.findViewById(R.id.btn_submit).getVisibility());

        // Notes are saved, and reopening the notes screen must load the saved text back.
        click(mission, R.id.rl_notes);
        ActivityNotes notes = next(mission, ActivityNotes.class);
        ((EditText) notes.findViewById(R.id.edt_notes)).setText("Served in 5 minutes.");
        click(notes, R.id.btn_save);
        waitUntil(notes::isFinishing);
        click(mission, R.id.rl_notes);
        ActivityNotes reopened = next(mission, ActivityNotes.class);
        waitUntil(() -> text(reopened, R.id.edt_notes).equals("Served in 5 minutes."));

        // As with check-in, the first tap starts location updates and the second uses the fix.
        click(mission, R.id.rl_checkout);
        fix(19.0544, 72.8347);
        click(mission, R.id.rl_checkout);
        waitUntil(() -> ticked(mission, R.id.imgvw_checkout));
        // With check-out ticked, the submit button is shown.
        assertEquals(View.VISIBLE, mission.findViewById(R.id.btn_submit).getVisibility());

        click(mission, R.id.btn_submit);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Thank you! Your report has been submitted for review.", alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Idling after dismissing the thank-you alert lets the screen finish with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mission.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mission).getResultCode());
        // The backend's first page for the user now lists only mission 101, so the submitted
        // mission has left My missions.
        List<String> ids = new ArrayList<>();
        for (Shop shop : myMissions(home).getResults()) ids.add(shop.getShopId() + "");
        assertEquals(List.of("101"), ids);
    }

    @Test
    public void geotaggedPhotoFromTheHomeBar() {
        HomeActivity home = login("asha@example.com", "asha123");
        // The camera opened from the home bar shows the device coordinates before a picture is
        // taken.
        click(home, R.id.ll_camera);
        CameraActivity camera = next(home, CameraActivity.class);
        waitUntil(() -> text(camera, R.id.tv_latlng).equals("Lat = 19.1197  Long = 72.8464"));
        withText(camera, camera.getString(R.string.take_picture)).performClick();
        waitUntil(() -> camera.findViewById(R.id.rl_preview).isShown());
        click(camera, R.id.btn_save);
        // Saving finishes the camera with the photo's file_path and a file_meta JSON, whose
        // coordinates match the label above.
        assertTrue(camera.isFinishing());
        File photo = new File(shadowOf(camera).getResultIntent().getStringExtra("file_path"));
        assertTrue(photo.length() > 0);
        FileMeta meta = new Gson().fromJson(shadowOf(camera).getResultIntent().getStringExtra("file_meta"), FileMeta.class);
        assertEquals("19.1197", meta.getLat());
        assertEquals("72.8464", meta.getLng());
        // A shared-preferences entry is stored under the photo's file name.
        assertNotNull(home.application.getSharedPreferences().getString(photo.getName(), null));
    }

    @Test
    public void questionnaireWithHintPhotoAndReferencesCompletesTheStep() throws Exception {
        ActivityMission mission = missionAtTheQuestionnaire();
        click(mission, R.id.rl_start_mission);
        ActivitySectionSubSection sections = next(mission, ActivitySectionSubSection.class);
        // Opens the second subsection of the first section.
        ActivityQuestionList greeting = openSubSection(sections, 0, 1);
        RecyclerView questionRows = greeting.findViewById(R.id.rv_question);
        // Two questions plus the footer give three rows.
        waitUntil(() -> rows(questionRows).size() == 3);
        rows(questionRows).get(0).findViewById(R.id.txt_ques).performClick();
        ActivityQuestionView question = next(greeting, ActivityQuestionView.class);
        assertEquals("Question 1 of 2", text(question, R.id.tv_count));
        // The hint shows its text and an image, with the video view gone.
        click(question, R.id.btn_hint);
        HintActivity hint = next(question, HintActivity.class);
        assertEquals("Start counting when you step inside.", text(hint, R.id.tv_hint));
        assertEquals(View.VISIBLE, hint.findViewById(R.id.iv_hint).getVisibility());
        assertEquals(View.GONE, hint.findViewById(R.id.vv_hint).getVisibility());
        // The question screen is still driven after the hint opened, as it stays alive under the
        // hint.
        withText(question, "Yes").performClick();
        click(question, R.id.btn_next);
        waitUntil(() -> text(question, R.id.tv_count).equals("Question 2 of 2"));
        answerField(question).setText("Meera");
        click(question, R.id.btn_next);
        returnResult(question, greeting);
        returnResult(greeting, sections);

        // the next section (no subsections) opens by itself at its first question
        ActivityQuestionList billing = next(sections, ActivityQuestionList.class);
        // The billing section opens its first question without a tap.
        ActivityQuestionView payment = next(billing, ActivityQuestionView.class);
        assertEquals("Which payment modes were offered? *", text(payment, R.id.tv_question));
        // Both payment modes are chosen; the backend later returns them joined as Cash,UPI.
        withText(payment, "Cash").performClick();
        withText(payment, "UPI").performClick();
        click(payment, R.id.btn_next);
        waitUntil(() -> text(payment, R.id.tv_question).equals("Photograph the bill *"));
        // The photo answer goes through CameraActivity, whose result is handed back before moving
        // on.
        withText(payment, payment.getString(R.string.qv_take_photo)).performClick();
        CameraActivity camera = next(payment, CameraActivity.class);
        withText(camera, camera.getString(R.string.take_picture)).performClick();
        waitUntil(() -> camera.findViewById(R.id.rl_preview).isShown());
        click(camera, R.id.btn_save);
        returnResult(camera, payment);
        click(payment, R.id.btn_next);
        waitUntil(() -> text(payment, R.id.tv_count).equals("Question 3 of 3"));
        // The reference answer's first child holds three fields, filled as name, email and phone.
        android.view.ViewGroup reference = (android.view.ViewGroup) ((android.view.ViewGroup) payment.findViewById(R.id.ll_answer)).getChildAt(0);
        ((EditText) reference.getChildAt(0)).setText("Meera");
        ((EditText) reference.getChildAt(1)).setText("meera@example.com");
        ((EditText) reference.getChildAt(2)).setText("9000000001");
        click(payment, R.id.btn_next);
        returnResult(payment, billing);
        returnResult(billing, sections);

        // the entrance question is still open, so the questionnaire is not done yet
        assertFalse(sections.isFinishing());
        // Opens the first subsection, the one still unanswered.
        ActivityQuestionList entrance = openSubSection(sections, 0, 0);
        RecyclerView entranceRows = entrance.findViewById(R.id.rv_question);
        waitUntil(() -> rows(entranceRows).size() == 3);
        rows(entranceRows).get(0).findViewById(R.id.txt_ques).performClick();
        ActivityQuestionView clean = next(entrance, ActivityQuestionView.class);
        withText(clean, "Yes").performClick();
        click(clean, R.id.btn_next);
        returnResult(clean, entrance);
        returnResult(entrance, sections);
        // Only now is the questionnaire complete, so sections and then mission receive their
        // results.
        returnResult(sections, mission);

        // Reads the answers back from the backend for shop 101 and section 2: the joined choices,
        // the uploaded photo's URL on the local server, and the reference with its email.
        List<String> answers = new ArrayList<>();
        for (Question q : mission.restService.getQuestionsForShop(101, "2", "").execute().body().getQuestions()) {
            answers.add(q.getAnswer());
        }
        assertEquals("Cash,UPI", answers.get(0));
        assertTrue(answers.get(1), answers.get(1).matches("http://127\\.0\\.0\\.1:\\d+/uploads/.+"));
        assertTrue(answers.get(2), answers.get(2).contains("meera@example.com"));
    }

    @Test
    public void followUpQuestionShowsOnlyForTheAnswerItDependsOn() throws Exception {
        ActivityMission mission = missionAtTheQuestionnaire();
        click(mission, R.id.rl_start_mission);
        ActivitySectionSubSection sections = next(mission, ActivitySectionSubSection.class);
        ActivityQuestionList entrance = openSubSection(sections, 0, 0);
        RecyclerView questionRows = entrance.findViewById(R.id.rv_question);
        waitUntil(() -> rows(questionRows).size() == 3);
        // The follow-up is hidden until its parent's answer calls for it, so its row has no
        // question text.
        assertNull(rows(questionRows).get(1).findViewById(R.id.txt_ques)); // hidden: an empty row
        rows(questionRows).get(0).findViewById(R.id.txt_ques).performClick();
        ActivityQuestionView question = next(entrance, ActivityQuestionView.class);
        // The count leaves out the hidden follow-up.
        assertEquals("Question 1 of 1", text(question, R.id.tv_count));

        click(question, R.id.btn_next);
        // Next with no answer is refused with qv_required.
        assertEquals(question.getString(R.string.qv_required), dialogMessage());
        // Answering No reveals the follow-up, and the count grows to 2 of 2.
        withText(question, "No").performClick();
        click(question, R.id.btn_next);
        waitUntil(() -> text(question, R.id.tv_question).equals("What was wrong with the entrance? *"));
        assertEquals("Question 2 of 2", text(question, R.id.tv_count));
        // the backend asks for the follow-up too
        assertEquals(2, question.restService.sectionList("101").execute().body().getSections().get(0).getSubSection().get(0).getQuestionCount());

        // Going back and answering Yes hides the follow-up again, so next finishes the subsection
        // with Key_Finish set.
        click(question, R.id.btn_previous);
        withText(question, "Yes").performClick();
        click(question, R.id.btn_next);
        waitUntil(question::isFinishing);
        assertTrue(shadowOf(question).getResultIntent().getBooleanExtra("Key_Finish", false));
    }

    @Test
    public void parentAnswerRulesOfQuestionVisibility() {
        SparseArray<Question> answers = new SparseArray<>();
        // The parent is answered with two choices, Card and UPI.
        Question parent = question(answers, "{question:{id:1},answer:['Card','UPI']}");
        Question anyAnswer = question(answers, "{question:{id:2},parent_form_question:{question:{id:1}}}");
        Question oneOf = question(answers, "{question:{id:3},parent_form_question:{question:{id:1}},"
                + "parent_form_question_answer:'Cash, UPI',multiple_conditional:'yes'}");
        Question exact = question(answers, "{question:{id:4},parent_form_question:{question:{id:1}},"
                + "parent_form_question_answer:'Cash, UPI',answer:'y'}");
        Question childOfHidden = question(answers, "{question:{id:5},parent_form_question:{question:{id:4}}}");
        Question orphan = question(answers, "{question:{id:6},parent_form_question:{question:{id:9}}}");
        Question hidden = question(answers, "{question:{id:7},visibility:'no'}");
        // Visible: the parent itself, a child with no required answer while the parent has one,
        // and a child whose multiple_conditional answer list Cash, UPI shares UPI with the parent.
        assertTrue(visible(answers, parent) && visible(answers, anyAnswer) && visible(answers, oneOf));
        // Hidden: the same answer list without multiple_conditional, a child whose parent id 9 is
        // not in the array, and a question with visibility no.
        assertFalse(visible(answers, exact) || visible(answers, orphan) || visible(answers, hidden));
        // a child of a hidden question stays hidden, unless the chain of parents is not checked
        assertFalse(visible(answers, childOfHidden));
        assertTrue(RQUtil.checkVisibilityOfQuestion(answers, childOfHidden, false));
        parent.setAnswer("");
        // With the parent's answer emptied, the child needing any answer is hidden as well.
        assertFalse(visible(answers, anyAnswer));
    }

    @Test
    public void aLoadMoreThatTheBackendRefusesKeepsTheMissionsShown() throws Exception {
        // eight more missions: one full page, and the backend has no next page
        restartWithMoreMissions(8);
        // Eight extra plus the two seeded make ten, exactly one page.
        HomeActivity home = login("asha@example.com", "asha123");
        RecyclerView list = openMyMissions(home);
        waitUntil(() -> banners(list).size() == 10);
        // the footer asks for the next page, which the backend refuses
        waitUntil(() -> {
            // The footer is the last row; its progress bar going GONE means the refused page
            // request has ended.
            List<View> rows = rows(list);
            return rows.get(rows.size() - 1).findViewById(R.id.progressBar).getVisibility() == View.GONE;
        });
        // The ten missions stay, and the empty state is not shown over them.
        assertEquals(10, banners(list).size());
        assertFalse(home.findViewById(R.id.ll_no_items).isShown());
    }

    @Test
    public void shopTrainingWithACheckboxQuestionIsMarkedQuestionByQuestion() throws Exception {
        restartBackend(data -> {
            // Marks the instructions read and appends a checkbox question whose correct answer is
            // two of its three choices.
            data.getAsJsonArray("assignments").get(0).getAsJsonObject().addProperty("instruction_read", true);
            data.getAsJsonArray("shop_trainings").get(0).getAsJsonObject().getAsJsonArray("questions").add(JsonParser.parseString(
                    "{type:'checkbox',name:'What do you hand in?',choices:['The receipt','A selfie','Your notes'],correct_answer:'The receipt,Your notes'}"));
        });
        ActivityMission mission = openMission(login("asha@example.com", "asha123"), 1);
        click(mission, R.id.rl_training);
        ActivityTrainingShop training = next(mission, ActivityTrainingShop.class);
        waitUntil(() -> withText(training, "Your notes") != null);
        // Never and The bill answer the earlier questions; The receipt and Your notes together
        // answer the checkbox question, and the step must tick.
        withText(training, "Never").performClick();
        withText(training, "The bill").performClick();
        withText(training, "The receipt").performClick();
        withText(training, "Your notes").performClick();
        click(training, R.id.buttonTrainingQuestionSectionSubmit);
        returnResult(training, mission);
        waitUntil(() -> ticked(mission, R.id.imgvw_training));
    }

    @Test
    public void aPhotoTakenAfterNoonIsNamedOnA24HourClock() {
        HomeActivity home = login("asha@example.com", "asha123");
        click(home, R.id.ll_camera);
        CameraActivity camera = next(home, CameraActivity.class);
        // The default zone is process-wide, so it is saved here and restored in finally before
        // other code runs.
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now 13:xx
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(13 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
            // The offset is 13 minus the UTC hour: at 07:xx UTC the zone is UTC+6, so local time
            // is 13:xx; the range -10 to +13 hours is within what ZoneOffset allows.
            withText(camera, camera.getString(R.string.take_picture)).performClick();
            waitUntil(() -> camera.findViewById(R.id.rl_preview).isShown());
        } finally {
            TimeZone.setDefault(zone);
        }
        click(camera, R.id.btn_save);
        String name = new File(shadowOf(camera).getResultIntent().getStringExtra("file_path")).getName();
        // Characters 8 and 9 of the file name are read as the hour; allowing 13 or more keeps a
        // roll into 14:00 passing.
        assertTrue(name, Integer.parseInt(name.substring(8, 10)) >= 13);
    }

    @Test
    public void anArrayAnswerWithANullOrANestedValueJoins() {
        Question question = new Gson().fromJson("{question:{id:1},answer:['Cash',null,{upi:'x'},['a']]}", Question.class);
        // Array elements are joined with commas: null becomes empty, while an object or array is
        // written back as JSON.
        assertEquals("Cash,,{\"upi\":\"x\"},[\"a\"]", question.getAnswer());
    }

    @Test
    public void notesThatFailToLoadCannotBeSavedOverTheStoredOnes() {
        ActivityMission mission = openMission(login("asha@example.com", "asha123"), 0);
        // Stopping the backend before opening notes makes the load fail with please_try_again.
        backend.stop();
        click(mission, R.id.rl_notes);
        ActivityNotes notes = next(mission, ActivityNotes.class);
        waitUntil(() -> notes.getString(R.string.please_try_again).equals(dialogMessage()));
        // Save stays disabled, so the failed load cannot overwrite the stored notes with an empty
        // field.
        assertFalse(notes.findViewById(R.id.btn_save).isEnabled());
    }

    // ---------------------------------------------------------------- helpers

    /** Restarts the backend with count more missions assigned to Asha, copies of her first shop. */
    private void restartWithMoreMissions(int count) throws Exception {
        // Adds count copies of the first shop with ids from 201 and assignments for user 1 with
        // application ids from 6001; with count 10 the shops run 201 to 210.
        restartBackend(data -> {
            JsonArray shops = data.getAsJsonArray("shops"), assignments = data.getAsJsonArray("assignments");
            for (int i = 0; i < count; i++) {
                JsonObject shop = shops.get(0).getAsJsonObject().deepCopy();
                shop.addProperty("id", 201 + i);
                shops.add(shop);
                JsonObject a = new JsonObject();
                a.addProperty("uid", 1);
                a.addProperty("shop_id", 201 + i);
                a.addProperty("application_id", 6001 + i);
                a.addProperty("status", "assigned");
                a.addProperty("visit_date", 2 + i);
                assignments.add(a);
            }
        });
    }

    private static Question question(SparseArray<Question> answers, String json) {
        // Parses the JSON and registers it under its question id, so later questions can find it
        // as their parent.
        Question question = new Gson().fromJson(json, Question.class);
        answers.put(question.getQuestion().getId(), question);
        return question;
    }

    private static boolean visible(SparseArray<Question> answers, Question question) {
        // Passing true makes the check follow the chain of parents as well.
        return RQUtil.checkVisibilityOfQuestion(answers, question, true);
    }

    /** Mission 101 with its instructions read, its training cleared and the shopper checked in. */
    private ActivityMission missionAtTheQuestionnaire() throws Exception {
        // Presets the assignment's flags and a check-in record so the mission opens at the
        // questionnaire with the earlier steps already done.
        restartBackend(data -> {
            JsonObject a = data.getAsJsonArray("assignments").get(0).getAsJsonObject();
            a.addProperty("instruction_read", true);
            a.addProperty("shop_training_passed", true);
            a.addProperty("training_done", true);
            JsonObject checkin = new JsonObject();
            checkin.addProperty("lat", 19.1197);
            checkin.addProperty("lng", 72.8464);
            checkin.addProperty("time", 0);
            a.add("checkin", checkin);
        });
        return openMission(login("asha@example.com", "asha123"), 1);
    }

    /** Taps a subsection (or a section without any, child -1) in the list of sections. */
    private ActivityQuestionList openSubSection(ActivitySectionSubSection sections, int group, int child) {
        ExpandableListView groups = sections.findViewById(R.id.lvExp);
        // Waits until the adapter has loaded the wanted group before touching it.
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() > group);
        // A child only has a flat position while its group is expanded, so the group is expanded
        // only when a child is wanted.
        if (child >= 0) groups.expandGroup(group);
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        // The packed position is turned into a flat list index: with group 0 expanded, child 1
        // sits at flat position 2, after the group row at 0 and child 0 at 1.
        groups.performItemClick(null, groups.getFlatListPosition(packed), 0);
        return next(sections, ActivityQuestionList.class);
    }

    protected RecyclerView openMyMissions(HomeActivity home) {
        // The list view exists only after My missions has been opened, so it is looked up after
        // waiting.
        click(home, R.id.ll_activity);
        waitUntil(() -> home.findViewById(R.id.rv_activity) != null);
        return home.findViewById(R.id.rv_activity);
    }

    /** Opens the mission in the given row of My missions. */
    protected ActivityMission openMission(HomeActivity home, int row) {
        RecyclerView list = openMyMissions(home);
        // Waits until the wanted row exists before tapping it.
        waitUntil(() -> banners(list).size() > row);
        rows(list).get(row).performClick();
        ActivityMission mission = next(home, ActivityMission.class);
        shadowOf(Looper.getMainLooper()).idle(); // the location client connects
        return mission;
    }

    /** A new fix from the device, ten seconds after the last one (the screen asks for one every 5-10 s). */
    private void fix(double lat, double lng) {
        // Advancing the main looper ten seconds moves past the screen's request interval, so the
        // fix below is taken as a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Both wall-clock and elapsed-realtime times are set to now, so the fix carries current
        // timestamps.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is delivered to the registered location listeners, and idling lets their
        // callbacks run.
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search(HomeActivity home, String text) {
        EditText filter = home.findViewById(R.id.et_filter);
        filter.setText(text);
        // The search runs on the keyboard's search action, not on each keystroke, so it is fired
        // here and the looper idled.
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MyMissionResponse myMissions(HomeActivity home) throws Exception {
        // Asks for the first page of ten, from offset 0, at the device coordinates used elsewhere
        // in these tests.
        HashMap<String, String> map = new HashMap<>();
        map.put("lat", "19.1197");
        map.put("long", "72.8464");
        map.put("city_id", "1");
        map.put("searchString", "");
        map.put("offset", "0");
        map.put("count", "10");
        return home.restService.myMission(map).execute().body();
    }

    /** The rows of a list (all of them bound), including a trailing footer. */
    protected static List<View> rows(RecyclerView list) {
        // Measuring 480 by 10000 pixels, exact, gives the lists in these tests room to lay out and
        // bind every row, so the child count covers the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> banners(RecyclerView list) {
        List<String> banners = new ArrayList<>();
        for (View row : rows(list)) {
            // Rows without a shop banner, such as the footer, are skipped.
            if (row.findViewById(R.id.tv_shop_banner) != null) banners.add(text(row, R.id.tv_shop_banner));
        }
        return banners;
    }

    protected void click(Activity activity, int id) {
        // Idling after the tap lets work the tap posted run before the caller asserts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is exactly the given text, or null. */
    protected static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given text, ignoring case, so
        // the loop keeps only a shown view whose text is exactly equal.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && ((TextView) view).getText().toString().equals(text)) return view;
        }
        return null;
    }

    protected static EditText answerField(ActivityQuestionView question) {
        // The answer input is the first child of the answer container.
        return (EditText) ((android.view.ViewGroup) question.findViewById(R.id.ll_answer)).getChildAt(0);
    }

    protected static boolean ticked(Activity activity, int id) {
        // A step counts as done when its tick image has a drawable.
        return ((ImageView) activity.findViewById(id)).getDrawable() != null;
    }

    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the alert's message view by its framework id.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Hands the result the finished child set back to the activity that started it for a result. */
    protected void returnResult(Activity child, Activity parent) {
        // The child's own starting intent is what identifies the pending request, so its code and
        // result intent reach the parent's result handler, then the looper is idled.
        waitUntil(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
