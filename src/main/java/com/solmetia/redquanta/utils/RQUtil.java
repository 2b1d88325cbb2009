package com.solmetia.redquanta.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.models.ParentFormQuestion;
import com.solmetia.redquanta.models.Question;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers shared by the screens: text and titles, dialogs and toasts, device checks,
 * number formatting, the filter preferences and the questionnaire visibility rule.
 */
public class RQUtil {

    /**
     * Sets the text on the UI thread of the given activity (any TextView subclass: EditText,
     * RadioButton, CheckBox).
     */
    public static void setText(final String text, final TextView textView, Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
            }
        });
    }

    /**
     * Sets the screen title. When the window has no action bar yet and the layout holds a Toolbar
     * with id toolbar, that toolbar becomes the action bar first, so getSupportActionBar() is not
     * null afterwards.
     */
    public static void setTitle(String title, Activity activity) {
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            if (appCompatActivity.getSupportActionBar() == null) {
                View toolbar = appCompatActivity.findViewById(R.id.toolbar);
                if (toolbar instanceof Toolbar) {
                    appCompatActivity.setSupportActionBar((Toolbar) toolbar);
                }
            }
        }
        activity.setTitle(title);
    }

    public static void show_toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a progress dialog that is already showing. It cannot be cancelled by the user; the
     * caller dismisses it.
     */
    public static Dialog get_progress_dialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_progress_bar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static AlertDialog.Builder create_alert_dialog(Context context, String title) {
        return new AlertDialog.Builder(context).setTitle(title).setCancelable(true);
    }

    public static DisplayMetrics get_display_metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * True when Google Play services are available on the device.
     */
    public static boolean checkPlayServices(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * True when the GPS or the network location provider is switched on.
     */
    public static boolean location_enabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is installed.
     */
    public static void rate_on_playstore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Cuts text longer than max characters to max characters followed by "..".
     */
    public static String limit(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "..";
    }

    /**
     * Formats value with the given number of decimals, e.g. precision(1, 2.46f) gives "2.5".
     */
    public static String precision(int digits, float value) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    /**
     * commitNow true writes synchronously (commit); false writes in the background (apply). Either
     * way the new value is readable at once.
     */
    public static void writeDataInSharedPreference(String key, int value, SharedPreferences preferences, boolean commitNow) {
        SharedPreferences.Editor editor = preferences.edit().putInt(key, value);
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void writeDataInSharedPreference(String key, String value, SharedPreferences preferences, boolean commitNow) {
        SharedPreferences.Editor editor = preferences.edit().putString(key, value);
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Parses the stored category string, ids joined with commas ("7,1"). Parts that are not
     * numbers are skipped.
     */
    public static ArrayList<Integer> get_selected_category(String category) {
        ArrayList<Integer> selected = new ArrayList<>();
        if (category == null) {
            return selected;
        }
        for (String part : category.split(",")) {
            try {
                selected.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        return selected;
    }

    /**
     * Joins the category ids with commas, keeping their order: [7, 1] gives "7,1".
     */
    public static String form_category_string(ArrayList<Integer> category) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < category.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(category.get(i));
        }
        return builder.toString();
    }

    /**
     * Maps the stored type "1week".."4week" to the seek bar's week count. Anything else gives 1.
     */
    public static int set_date_seek(String type) {
        if ("2week".equals(type)) {
            return 2;
        } else if ("3week".equals(type)) {
            return 3;
        } else if ("4week".equals(type)) {
            return 4;
        }
        return 1;
    }

    /**
     * Whether a questionnaire question is shown. A question with visibility "no" is never shown
     * (it is only kept so that other questions can depend on its answer). A question without a
     * parent form question is shown. A conditional question is shown only when its parent is in
     * answersMap and the parent's answer matches parent_form_question_answer:
     * <ul>
     * <li>multiple_conditional "yes": parent_form_question_answer lists several accepted answers
     * separated by commas, and any one of them is enough;</li>
     * <li>otherwise it is one accepted answer;</li>
     * <li>the parent's answer matches when it equals an accepted answer or, for a multi-value
     * answer ("a,b"), when one of its values does (trimmed, ignoring case);</li>
     * <li>with no parent_form_question_answer, any non-empty parent answer is enough.</li>
     * </ul>
     * With checkParentChain true the parent's own condition must hold too, up the chain (the
     * parent's visibility flag is not looked at, since hidden parents carry data only).
     */
    public static boolean checkVisibilityOfQuestion(SparseArray<Question> answersMap, Question question, boolean checkParentChain) {
        if (question.getVisibility().equalsIgnoreCase("no")) {
            return false;
        }
        return conditionHolds(answersMap, question, checkParentChain, answersMap.size());
    }

    private static boolean conditionHolds(SparseArray<Question> answersMap, Question question, boolean checkParentChain, int depthLeft) {
        ParentFormQuestion parentFormQuestion = question.getParentFormQuestion();
        if (parentFormQuestion == null || parentFormQuestion.getQuestion() == null) {
            return true;
        }
        Question parent = answersMap.get(parentFormQuestion.getQuestion().getId());
        if (parent == null || parent == question) {
            return false;
        }
        if (!answerMatches(parent.getAnswer(), question.getParentFormQuestionAnswer(),
                "yes".equalsIgnoreCase(question.getMultipleConditional()))) {
            return false;
        }
        if (checkParentChain) {
            // depthLeft stops a cycle of parents from recursing for ever
            return depthLeft > 0 && conditionHolds(answersMap, parent, true, depthLeft - 1);
        }
        return true;
    }

    private static boolean answerMatches(String parentAnswer, String expected, boolean multiple) {
        String given = parentAnswer == null ? "" : parentAnswer.trim();
        if (expected == null || expected.trim().isEmpty()) {
            return !given.isEmpty();
        }
        ArrayList<String> accepted = new ArrayList<>();
        if (multiple) {
            for (String part : expected.split(",")) {
                accepted.add(part.trim());
            }
        } else {
            accepted.add(expected.trim());
        }
        ArrayList<String> values = new ArrayList<>();
        values.add(given);
        for (String part : given.split(",")) {
            values.add(part.trim());
        }
        for (String a : accepted) {
            if (a.isEmpty()) {
                continue;
            }
            for (String v : values) {
                if (v.equalsIgnoreCase(a)) {
                    return true;
                }
            }
        }
        return false;
    }
}
