package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetia.redquanta.activities.ActivityMission;
import com.solmetia.redquanta.activities.DpPriority1Activity;
import com.solmetia.redquanta.activities.DpPriority2Activity;
import com.solmetia.redquanta.activities.DpPriority3Activity;
import com.solmetia.redquanta.activities.DpPriority4Activity;
import com.solmetia.redquanta.activities.DpPriority5Activity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.BaseModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The dynamic-profile prompt (ravi@example.com has all five priorities unfilled) and its five screens. */
public class DynamicProfileTest extends AppTest {

    private ActivityMission openMission(HomeActivity home) {
        // This tap shows the activity list; its first row opens the mission.
        home.findViewById(R.id.ll_activity).performClick();
        waitUntil(() -> ((RecyclerView) home.findViewById(R.id.rv_activity)).getChildCount() > 0);
        ((RecyclerView) home.findViewById(R.id.rv_activity)).getChildAt(0).performClick();
        return next(home, ActivityMission.class);
    }

    /** Starts the mission's questionnaire and returns the prompt that the reply raises. */
    private AlertDialog prompt(ActivityMission mission) {
        // Without the reset, the wait below could return at once on the prompt that an earlier
        // start raised.
        ShadowAlertDialog.reset();
        mission.findViewById(R.id.rl_start_mission).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private <T extends Activity> T fillNow(AlertDialog prompt, Activity host, Class<T> type) {
        // The positive button is the fill-now choice, which starts the priority screen from the
        // host.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(host, type);
    }

    /** Signs ravi in, saves the priorities before n with the app's client, and opens n from the prompt its reply raises. */
    private <T extends Activity> T screen(int n, Class<T> type) throws IOException {
        HomeActivity home = login("ravi@example.com", "ravi123");
        // The client the home screen holds sends the direct saves, the same one the app uses after
        // login.
        RestService rest = home.restService;
        HashMap<String, RequestBody> document = new HashMap<>();
        // Priority 1's text fields, sent as plain request bodies with no media type.
        document.put("modelName", RequestBody.create(null, "1"));
        document.put("income", RequestBody.create(null, "1"));
        document.put("documentRequestType", RequestBody.create(null, "1"));
        document.put("documentNumber", RequestBody.create(null, "A-1"));
        // Priority 1 also carries a one-byte image as its document file; its last argument matches
        // the priority number that the loop below passes as a string.
        if (n > 1) rest.dynamicProfile(document, MultipartBody.Part.createFormData("file", "id.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{1})), "1").execute();
        // Indexed by priority: rows 0 and 1 are null because priority 1 goes as the multipart call
        // above, and each other row holds key, value pairs in turn.
        String[][] saved = {null, null,
                {"highestDegreeHeld", "3", "instituteName", "Pune University", "passingYear", "2019", "areaOfStudy", "Arts", "employmentStatus", "1"},
                {"isCar", "2", "isBike", "2", "isLaptop", "2", "isPhone", "2"},
                {"maritalStatus", "2", "selectedLanguage", "1", "homeTown", "Satara"}};
        // For n = 4, priorities 2 and 3 are saved here, which leaves 4 as the first one missing
        // for the prompt.
        for (int k = 2; k < n; k++) {
            HashMap<String, String> map = new HashMap<>();
            // Steps by two: in row 3, isCar maps to 2, isBike to 2, and so on.
            for (int i = 0; i < saved[k].length; i += 2) map.put(saved[k][i], saved[k][i + 1]);
            rest.dynamicProfile(map, "" + k).execute();
        }
        // Neither callback acts; the wait below relies on the app raising the prompt itself when
        // this reply comes in.
        rest.dynamicProfile().enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
            }
        });
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The prompt here is raised over the home screen, so home is the activity that starts the
        // priority screen.
        return fillNow(ShadowAlertDialog.getLatestAlertDialog(), home, type);
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Idling lets the spinner's selection listener run, since some screens show or hide fields
        // or raise dialogs on a selection.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void check(Activity a, int group, int index) {
        RadioGroup g = a.findViewById(group);
        // The index counts children in layout order; the group is checked by that child's id.
        g.check(g.getChildAt(index).getId());
    }

    private void save(Activity a) {
        a.findViewById(R.id.btn_save).performClick();
        // The screen finishes only after a successful save, so finishing stands for the save
        // having gone through.
        waitUntil(a::isFinishing);
    }

    /** Saves and expects the code's error instead of a request. */
    private void refused(Activity a, String message) {
        // Clearing earlier dialogs makes dialogMessage read the one that this save raises.
        ShadowDialog.reset();
        a.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, dialogMessage());
        // Still open means no save went through.
        assertFalse(a.isFinishing());
    }

    private void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(year, month, day);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void eachPriorityIsFilledFromThePromptUntilNoneIsLeft() throws Exception {
        HomeActivity home = login("ravi@example.com", "ravi123");
        ActivityMission mission = openMission(home);

        AlertDialog prompt = prompt(mission);
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString()
                .endsWith(mission.getString(R.string.dp_priority1)));
        DpPriority1Activity p1 = fillNow(prompt, mission, DpPriority1Activity.class);
        select(p1, R.id.sp_document, 2);
        set(p1, R.id.et_document, "P1234567");
        select(p1, R.id.sp_annual_income, 1);
        p1.findViewById(R.id.iv_document).performClick();
        // takePhoto has already written the file at the URI the screen chose, so the result needs
        // no data intent.
        shadowOf(p1).receiveResult(takePhoto(p1).intent, Activity.RESULT_OK, null);
        save(p1);

        // Each new prompt names the next unfilled priority, as the previous one has just been
        // saved.
        DpPriority2Activity p2 = fillNow(prompt(mission), mission, DpPriority2Activity.class);
        select(p2, R.id.sp_degree, 2);
        set(p2, R.id.et_institute, "Pune University");
        set(p2, R.id.et_year, "2019");
        set(p2, R.id.et_area, "Commerce");
        set(p2, R.id.et_company, "Deccan Traders");
        set(p2, R.id.et_designation, "Clerk");
        set(p2, R.id.et_work_start, "July 2020");
        set(p2, R.id.et_work_experience, "4 Years");
        save(p2);

        DpPriority3Activity p3 = fillNow(prompt(mission), mission, DpPriority3Activity.class);
        check(p3, R.id.rg_4wheeler, 1);
        check(p3, R.id.rg_2wheeler, 0);
        check(p3, R.id.rg_laptop, 1);
        check(p3, R.id.rg_smartphone, 1);
        save(p3);

        DpPriority4Activity p4 = fillNow(prompt(mission), mission, DpPriority4Activity.class);
        select(p4, R.id.sp_marital_status, 1);
        select(p4, R.id.sp_language, 2);
        set(p4, R.id.et_hometown, "Satara");
        save(p4);

        DpPriority5Activity p5 = fillNow(prompt(mission), mission, DpPriority5Activity.class);
        select(p5, R.id.sp_domestic_travel, 2);
        select(p5, R.id.sp_international_travel, 1);
        pickDate(p5, R.id.et_last_domestic_travel_date, 2024, 11, 20);
        pickDate(p5, R.id.et_last_international_travel_date, 2023, 4, 2);
        set(p5, R.id.et_domestic_travel_location, "Goa");
        set(p5, R.id.et_international_travel_location, "Dubai");
        set(p5, R.id.et_good_time, "Quick billing");
        set(p5, R.id.et_brands, "Bean Street Cafe");
        set(p5, R.id.et_irritating_experience, "Long queues");
        set(p5, R.id.et_hobbies, "Cricket");
        save(p5);

        // With all five saved, starting the mission no longer raises the prompt.
        ShadowAlertDialog.reset();
        mission.findViewById(R.id.rl_start_mission).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // With no priority left, the start goes on to the mission's own checks, which refuse with
        // this toast.
        assertEquals(mission.getString(R.string.error_please_complete_remaining_targets), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fillNextTimeIsOfferedOnlyWhileTheFillLaterStatusIsZero() {
        HomeActivity home = login("ravi@example.com", "ravi123");
        ActivityMission mission = openMission(home);
        // The negative button puts the profile off until the next start.
        prompt(mission).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> "Sure, we will remind you next time.".equals(dialogMessage()));

        // Put off once: the next start goes on to the mission's own checks without a prompt.
        ShadowAlertDialog.reset();
        mission.findViewById(R.id.rl_start_mission).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // No prompt on this start; the toast comes from the mission's own checks.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // After that the prompt comes back with no way to put it off again.
        AlertDialog again = prompt(mission);
        // Only fill-now remains on the returning prompt.
        assertEquals(View.VISIBLE, again.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, again.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void priorityOneNeedsBothChoicesANumberAndAPicture() throws Exception {
        DpPriority1Activity p1 = screen(1, DpPriority1Activity.class);
        String error = p1.getString(R.string.error_fill_all_details);
        // Nothing filled yet.
        refused(p1, error);
        select(p1, R.id.sp_document, 1);
        set(p1, R.id.et_document, "1234-5678");
        select(p1, R.id.sp_annual_income, 2);
        // Both choices and a number are given, but no picture, so the save is still refused.
        refused(p1, error);
    }

    @Test
    public void priorityOneKeepsACameraPhotoTakenWhileTheScreenWasRebuilt() throws Exception {
        DpPriority1Activity p1 = screen(1, DpPriority1Activity.class);
        p1.findViewById(R.id.iv_document).performClick();
        // The photo file exists, but its result has not been delivered yet.
        ShadowActivity.IntentForResult camera = takePhoto(p1);

        // The screen is rebuilt from saved state and gets the camera result before resuming, so it
        // must restore the photo's target from that state for the save below to pass.
        DpPriority1Activity again = rebuiltWithResult(p1, camera.requestCode, Activity.RESULT_OK, null);
        select(again, R.id.sp_document, 2);
        set(again, R.id.et_document, "P1234567");
        select(again, R.id.sp_annual_income, 1);
        save(again);
    }

    @Test
    public void priorityOneKeepsAGalleryPictureWithoutAFilePathWhenAnotherPickIsCancelled() throws Exception {
        DpPriority1Activity p1 = screen(1, DpPriority1Activity.class);
        select(p1, R.id.sp_document, 2);
        set(p1, R.id.et_document, "P1234567");
        select(p1, R.id.sp_annual_income, 1);
        // The gallery's provider gives the picture's content but no file path.
        Uri uri = galleryPicture(p1, false);
        // The first pick returns the picture; the second is cancelled with no data, and the first
        // picture must survive it.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            p1.findViewById(R.id.iv_document).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> shadowOf(p1).peekNextStartedActivityForResult() != null);
            shadowOf(p1).receiveResult(shadowOf(p1).getNextStartedActivityForResult().intent, result,
                    result == Activity.RESULT_OK ? new Intent().setData(uri) : null);
        }
        save(p1);
    }

    @Test
    public void priorityTwoShowsOneErrorAndFollowsTheEmploymentBranch() throws Exception {
        DpPriority2Activity p2 = screen(2, DpPriority2Activity.class);
        String error = p2.getString(R.string.error_fill_all_details);
        refused(p2, error);
        // Several fields are missing, yet exactly one FailureDialog may have been shown.
        long failures = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FailureDialog).count();
        assertEquals(1, failures);

        set(p2, R.id.et_institute, "Pune University");
        set(p2, R.id.et_year, "2019");
        set(p2, R.id.et_area, "Commerce");
        // Employment position 1 shows the unemployed type spinner, and type position 1 shows the
        // homemaker question.
        select(p2, R.id.sp_current_employment, 1);
        select(p2, R.id.sp_unemployed_type, 1);
        assertEquals(View.VISIBLE, p2.findViewById(R.id.ll_homemaker).getVisibility());
        refused(p2, error);

        // A homemaker who never worked needs no last-job details.
        check(p2, R.id.rg_homemaker, 1);
        // Answering that the homemaker never worked hides the last-job block.
        assertEquals(View.GONE, p2.findViewById(R.id.ll_last_income).getVisibility());
        save(p2);
    }

    @Test
    public void priorityTwoCountsALastJobOfMoreThanEightYears() throws Exception {
        DpPriority2Activity p2 = screen(2, DpPriority2Activity.class);
        select(p2, R.id.sp_current_employment, 1);
        // Position 1 of the employment spinner leaves the unemployed type at Between jobs.
        assertEquals("Between jobs", ((Spinner) p2.findViewById(R.id.sp_unemployed_type)).getSelectedItem().toString());
        // January 2010 to January 2020 is 120 months, shown as 10 Years.
        pickMonth(p2, R.id.et_last_work_start, 0, 2010);
        pickMonth(p2, R.id.et_last_work_end, 0, 2020);
        assertEquals("10 Years", ((TextView) p2.findViewById(R.id.et_last_work_experience)).getText().toString());
    }

    /** Taps a date field and sets month (0-11) and year on the month/year picker. */
    private static void pickMonth(Activity a, int field, int month, int year) {
        a.findViewById(field).performClick();
        // The month and year NumberPickers are found by tag inside the dialog's custom view.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(android.R.id.custom).findViewWithTag("month")).setValue(month);
        ((NumberPicker) picker.findViewById(android.R.id.custom).findViewWithTag("year")).setValue(year);
        // The positive button writes the chosen month and year into the field, and idling runs
        // that update.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void priorityThreeNeedsAllFourAnswers() throws Exception {
        DpPriority3Activity p3 = screen(3, DpPriority3Activity.class);
        check(p3, R.id.rg_4wheeler, 0);
        // Answer 0 on the four-wheeler question reveals its extra block.
        assertEquals(View.VISIBLE, p3.findViewById(R.id.ll_4wheeler).getVisibility());
        check(p3, R.id.rg_2wheeler, 1);
        check(p3, R.id.rg_laptop, 1);
        // The smartphone question is still unanswered.
        refused(p3, p3.getString(R.string.error_fill_all_details));
    }

    @Test
    public void priorityFourLimitsLanguagesAndNeedsChildrenWhenMarried() throws Exception {
        DpPriority4Activity p4 = screen(4, DpPriority4Activity.class);
        String error = p4.getString(R.string.error_fill_all_details);
        select(p4, R.id.sp_marital_status, 1);
        set(p4, R.id.et_hometown, "Satara");
        // Marital status and hometown are set but no language, so the save is refused.
        refused(p4, error);

        select(p4, R.id.sp_language, 1);
        // Picking the same language a second time raises the already-added message.
        select(p4, R.id.sp_language, 1);
        assertEquals(p4.getString(R.string.language_already_added), dialogMessage());
        // Positions 2, 3 and 4 join position 1 for four languages; position 5 is turned away with
        // the maximum message.
        for (int i = 2; i <= 5; i++) select(p4, R.id.sp_language, i);
        assertEquals(p4.getString(R.string.maximum_languages), dialogMessage());
        // The four chips left match the four accepted languages.
        assertEquals(4, ((android.view.ViewGroup) p4.findViewById(R.id.ll_languages)).getChildCount());

        // Married, with the children placeholder still chosen.
        select(p4, R.id.sp_marital_status, 0);
        assertEquals(View.VISIBLE, p4.findViewById(R.id.ll_children).getVisibility());
        refused(p4, error);
        select(p4, R.id.sp_children, 2);
        save(p4);
    }

    @Test
    public void priorityFiveNeedsEveryAnswerAndBothFrequencies() throws Exception {
        DpPriority5Activity p5 = screen(5, DpPriority5Activity.class);
        // The domestic frequency spinner is left as it starts, so the save is refused though every
        // other field is filled.
        select(p5, R.id.sp_international_travel, 1);
        set(p5, R.id.et_last_domestic_travel_date, "20-12-2024");
        set(p5, R.id.et_last_international_travel_date, "02-05-2023");
        set(p5, R.id.et_domestic_travel_location, "Goa");
        set(p5, R.id.et_international_travel_location, "Dubai");
        set(p5, R.id.et_good_time, "Quick billing");
        set(p5, R.id.et_brands, "Bean Street Cafe");
        set(p5, R.id.et_irritating_experience, "Long queues");
        set(p5, R.id.et_hobbies, "Cricket");
        // The dates are typed straight in as day-month-year text instead of being picked.
        refused(p5, p5.getString(R.string.error_fill_all_details));
    }
}
