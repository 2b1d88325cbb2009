/*
 * Startup runs as a chain of callbacks. onCreate checks the fine-location permission and either
 * calls locate at once or waits for onRequestPermissionsResult. locate takes the last known fix
 * and asks restService.locateCity for the City at it. It stores that City, with the fix's
 * coordinates, on the application, and only then calls start. start either opens home for a stored
 * user or shows LoginFragment, whose social sign-ins come back through onFragmentInteraction and
 * also end in openHome. Errors before the login form appears are written to tv_status.
 */
package com.solmetia.redquanta.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.fragments.LoginFragment;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.FacebookUser;
import com.solmetia.redquanta.models.LinkedinUser;
import com.solmetia.redquanta.models.User;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Finds the device's City from its location, then opens HomeActivity for a stored user,
 * else hosts LoginFragment.
 */
public class SplashActivity extends BaseActivity implements LoginFragment.OnFragmentInteractionListener {

    /**
     * Request code for the location permission prompt; onRequestPermissionsResult reads only
     * grantResults, not this code.
     */
    private static final int REQ_LOCATION = 1;
    /**
     * Set only by start when no user is stored, so it stays null on the path straight to
     * HomeActivity.
     */
    private LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout takes the no-title theme.
        setTheme(R.style.NoTitleAppTheme);
        setContentView(R.layout.activity_splash);
        // With the permission already granted the lookup starts at once; otherwise the system
        // prompt answers later through onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled prompt gives an empty grantResults and counts as a denial, like a refusal;
        // only the first entry is read because one permission was asked for.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ((TextView) findViewById(R.id.tv_status)).setText(R.string.error_enable_location);
        }
    }

    private void locate() {
        // getLastLocation returns a cached fix that can be null when none is known; the listener
        // is bound to this activity, so it is dropped once the activity stops.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
            if (location == null) {
                ((TextView) findViewById(R.id.tv_status)).setText(R.string.error_enable_location);
                return;
            }
            // Coordinates go to the server as decimal strings, so a latitude of 12.5 is sent as
            // "12.5".
            restService.locateCity(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())).enqueue(new Callback<City>() {
                @Override
                public void onResponse(Call<City> call, Response<City> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        City city = response.body();
                        // The device's own coordinates overwrite any the reply carried, so
                        // getCurrentLocation later holds where the device actually was.
                        city.setLatitude(location.getLatitude());
                        city.setLongitude(location.getLongitude());
                        application.setCurrentLocation(city);
                        // start runs only after the City is stored, so the home and login paths
                        // can read the current location.
                        start();
                    }
                }

                @Override
                public void onFailure(Call<City> call, Throwable t) {
                    ((TextView) findViewById(R.id.tv_status)).setText(R.string.please_try_again);
                }
            });
        });
    }

    private void start() {
        // A stored user skips the login form entirely.
        if (application.getLoggedInUser() != null) {
            openHome();
        } else if (!isFinishing()) {
            findViewById(R.id.tv_status).setVisibility(View.GONE);
            loginFragment = new LoginFragment();
            // The network reply may come after the state is saved, where a plain commit would
            // throw IllegalStateException; commitAllowingStateLoss avoids that.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, loginFragment).commitAllowingStateLoss();
        }
    }

    private void openHome() {
        // NEW_TASK with CLEAR_TASK makes HomeActivity the root of a fresh task, so Back cannot
        // return to the splash screen.
        startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results, such as those from social sign-in screens, reach the activity first
        // and are passed on to the fragment; before start creates it there is nothing to forward
        // to.
        if (loginFragment != null)
            loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A social sign-in the backend does not know yet: registers that profile (transactionType
     * "2") with the provider's id, email and token, then signs in with it.
     */
    @Override
    public void onFragmentInteraction(Intent intent) {
        String type = intent.getStringExtra("type");
        String userJson = intent.getStringExtra("object");
        HashMap<String, String> map = new HashMap<>();
        // The profile arrives as JSON in "object". The id key differs by provider: fid, gid or
        // lid. Facebook and LinkedIn also send the "token" extra, while Google sends none.
        if ("facebook".equals(type)) {
            FacebookUser user = new Gson().fromJson(userJson, FacebookUser.class);
            map.put("fid", user.getId());
            map.put("facebook_token", intent.getStringExtra("token"));
            map.put("email", user.getEmail());
            map.put("name", user.getName());
        } else if ("google".equals(type)) {
            GoogleSignInAccount account = new Gson().fromJson(userJson, GoogleSignInAccount.class);
            map.put("gid", account.getId());
            map.put("email", account.getEmail());
            map.put("name", account.getDisplayName());
        } else {
            // Any type other than facebook or google is read as a LinkedIn profile.
            LinkedinUser user = new Gson().fromJson(userJson, LinkedinUser.class);
            map.put("lid", user.getId());
            map.put("linkedin_token", intent.getStringExtra("token"));
            map.put("email", user.getEmailAddress());
            map.put("name", user.getFormattedName());
        }
        // login_type repeats the raw type string, so a LinkedIn login sends whatever value the
        // fragment put in "type".
        map.put("login_type", type);
        map.put("transactionType", "2");
        showProgressDialog();
        restService.signInNew(map).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                dismissProgressDialog();
                // Only status 1 counts as success; the reply is saved as JSON under the "user" key
                // before home opens.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                    application.saveStringSp("user", new Gson().toJson(response.body()));
                    openHome();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                dismissProgressDialog();
                // Network failures close the progress dialog and show a retry message.
                new FailureDialog(SplashActivity.this, getString(R.string.please_try_again));
            }
        });
    }
}
