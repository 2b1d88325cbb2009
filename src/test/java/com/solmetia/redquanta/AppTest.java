package com.solmetia.redquanta;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.activities.SplashActivity;
import com.solmetia.redquanta.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs the app as its launcher starts it, against the backend stand-in on the port that the
 * app's server_url setting names, with a location fix in Mumbai.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;
    /**
     * One external storage folder for all the tests of a run, as FileProvider keeps the folder it
     * resolved first for the camera's file URIs.
     */
    private static Path externalStorage;

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
        if (externalStorage == null) externalStorage = Files.createTempDirectory("external");
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocation(19.1197, 72.8464);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException ignored) {
                // not there yet
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Restarts the backend stand-in from its data file as edited by the given code. */
    protected void restartBackend(Consumer<JsonObject> edit) throws Exception {
        Path source = Paths.get(System.getProperty("redquanta.backend.data", "stubs/backend/data.json"));
        JsonObject data = JsonParser.parseString(Files.readString(source)).getAsJsonObject();
        edit.accept(data);
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data.toString());
        int port = backend.port();
        backend.stop();
        backend = BackendServer.start(port, file);
    }

    /** A pull on the list: SwipeRefreshLayout calls its listener at the end of an animation, which never runs here. */
    protected void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    protected SplashActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * The activity rebuilt from its saved state, as after the system destroyed it while the app it
     * started was in front, with that app's result delivered before it resumes.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T rebuiltWithResult(T activity, int requestCode, int resultCode, Intent data) {
        Bundle state = new Bundle();
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performSaveInstanceState", ClassParameter.from(Bundle.class, state));
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent())
                .create(state).start().restoreInstanceState(state).postCreate(state);
        shadowOf(controller.get()).callOnActivityResult(requestCode, resultCode, data);
        return controller.resume().visible().get();
    }

    /**
     * A PNG that the gallery hands back to the screen: its content URI serves the picture, and its
     * MediaStore DATA column gives the picture's file path, or null as for a provider without one.
     */
    protected Uri galleryPicture(Activity screen, boolean withPath) throws IOException {
        File file = File.createTempFile("pick", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery.test/images/" + file.getName().hashCode());
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{withPath ? file.getAbsolutePath() : null}});
        shadowOf(screen.getContentResolver()).setCursor(uri, cursor);
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        return uri;
    }

    /**
     * Taps the picture dialog's camera button, writes an 800x600 JPEG where the screen asked the
     * camera to, and returns the camera request, whose result is still to be handed back.
     */
    protected ShadowActivity.IntentForResult takePhoto(Activity screen) throws IOException {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), photo.getLastPathSegment()))) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return camera;
    }

    /** Signs in with email and password from the launcher and returns the home screen. */
    protected HomeActivity login(String email, String password) {
        SplashActivity splash = launch();
        waitUntil(() -> splash.findViewById(R.id.btn_login) != null);
        ((EditText) splash.findViewById(R.id.et_email)).setText(email);
        ((EditText) splash.findViewById(R.id.et_password)).setText(password);
        splash.findViewById(R.id.btn_login).performClick();
        HomeActivity home = next(splash, HomeActivity.class);
        waitUntil(() -> text(home, R.id.tv_name).length() > 1);
        return home;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the message view of the latest dialog shown. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString();
    }
}
