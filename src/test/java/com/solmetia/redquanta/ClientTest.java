package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.models.BaseModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The REST client routes every BaseModel reply through BaseModel.isCompleted. */
public class ClientTest extends AppTest {

    private static final Callback<BaseModel> IGNORE = new Callback<BaseModel>() {
        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
        }

        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
        }
    };

    @Test
    public void statusTwoRaisesTheDynamicProfilePrompt() {
        HomeActivity home = login("ravi@example.com", "ravi123");
        home.restService.dynamicProfile().enqueue(IGNORE);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) prompt.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.endsWith(home.getString(R.string.dp_priority1)));
    }

    @Test
    public void otherStatusShowsTheReplyMessage() {
        HomeActivity home = login("asha@example.com", "asha123");
        home.restService.forgotPassword("nobody@example.com").enqueue(IGNORE);
        waitUntil(() -> dialogMessage() != null && !dialogMessage().isEmpty());
        assertEquals("No account found with this email.", dialogMessage());
    }
}
