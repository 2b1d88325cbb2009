/*
 * Holds process-wide state for the app. onCreate stores the instance behind getInstance, builds
 * the shared Picasso loader and registers the default notification channel. The signed-in user,
 * the general profile and the current City are kept as Gson JSON in one private preferences file,
 * and logout removes the first two before restarting at SplashActivity. getRestClient builds one
 * RestService on first use. Its interceptor reads the stored user on every request, and its call
 * adapter wraps each Call in a StatusCall, so BaseModel replies are status-checked on the main
 * thread before the caller's callback runs.
 */
package com.solmetia.redquanta;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solmetia.redquanta.activities.SplashActivity;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.IndiaProfile.DpGeneralResponse;
import com.solmetia.redquanta.models.User;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's singleton: its preferences, the signed-in user, the device's current City, the image
 * loader and the REST client.
 */
public class RedquantaApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static RedquantaApplication instance;
    public Picasso picasso;
    private RestService restService;
    private City currentLocation;

    public static RedquantaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FacebookSdk.sdkInitialize(this);
        // One shared loader, exposed as a public field so that screens can load images through it.
        picasso = new Picasso.Builder(this).build();
        // MyFirebaseMessagingService posts its notifications on this channel.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder("default",
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.notification)).build());
    }

    public SharedPreferences getSharedPreferences() {
        // Every key this class reads or writes (user, general_profile, current_location) lives in
        // this one private file.
        return getSharedPreferences("RQ_PREFERENCES", MODE_PRIVATE);
    }

    /**
     * apply() writes to disk asynchronously, but reads through the same SharedPreferences object
     * see the new value at once.
     */
    public void saveStringSp(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    /** The signed-in user stored under "user" at login, or null. */
    public User getLoggedInUser() {
        // Parsed afresh on each call, so a user saved a moment ago is seen at once; Gson returns
        // null for a null string.
        return new Gson().fromJson(getSharedPreferences().getString("user", null), User.class);
    }

    public DpGeneralResponse getGeneralProfile() {
        // Null when no general profile is stored, as after logout removes it.
        return new Gson().fromJson(getSharedPreferences().getString("general_profile", null), DpGeneralResponse.class);
    }

    /** The device's City, set by SplashActivity; null until then. */
    public City getCurrentLocation() {
        // Cached after the first successful read; while the cache is null, each call reads
        // preferences again.
        if (currentLocation == null)
            currentLocation = new Gson().fromJson(getSharedPreferences().getString("current_location", null), City.class);
        return currentLocation;
    }

    public void setCurrentLocation(City city) {
        currentLocation = city;
        // Stored as JSON so it outlives the process; getCurrentLocation reads it back when the
        // in-memory cache is empty.
        saveStringSp("current_location", new Gson().toJson(city));
    }

    /** Forgets the signed-in user and returns to the start screen. */
    public void logout() {
        // current_location is not removed, so the device City stays known across a logout.
        getSharedPreferences().edit().remove("user").remove("general_profile").apply();
        // NEW_TASK is required to start an activity from the application context; CLEAR_TASK drops
        // the back stack, so no signed-in screen stays reachable with Back.
        startActivity(new Intent(this, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public RestService getRestClient() {
        // Built on the first call and reused for every later call.
        if (restService == null) {
            // The interceptor runs per request, so the headers follow whoever is signed in at that
            // moment; with no stored user the request goes out without them.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                User user = getLoggedInUser();
                if (user != null)
                    request.header("uid", String.valueOf(user.getUid())).header("acc_token", String.valueOf(user.getAccToken()));
                return chain.proceed(request.build());
            }).build();
            // Dates in requests and replies use this pattern: year-month-day, then 24-hour hour,
            // minute and second.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // The main-thread executor makes enqueue callbacks, including StatusCall's status
            // check, run on the UI thread. Added factories come before Retrofit's built-in ones,
            // so the status adapter gets every Call return type first.
            restService = new Retrofit.Builder()
                    .baseUrl(getString(R.string.server_url))
                    .client(client)
                    .callbackExecutor(ContextCompat.getMainExecutor(this))
                    .addCallAdapterFactory(new StatusCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(RestService.class);
        }
        return restService;
    }

    /**
     * Hands every reply whose body is a BaseModel to BaseModel.isCompleted before the caller's
     * callback runs, so that status 2 raises the dynamic-profile prompt and other failures their
     * message.
     */
    private class StatusCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for non-Call return types lets Retrofit try the next factory.
            if (getRawType(returnType) != Call.class)
                return null;
            // Delegates to whichever factory follows this one, so the wrapped call keeps that
            // adapter's behaviour, such as delivery on the callback executor.
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Call<Object>> next =
                    (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Call<Object>>() {
                @Override
                public Type responseType() {
                    return next.responseType();
                }

                @Override
                public Call<Object> adapt(Call<Object> call) {
                    return new StatusCall(next.adapt(call));
                }
            };
        }
    }

    /**
     * Forwards every Call operation to the wrapped call. Only enqueue adds the status check, so
     * replies from execute are returned unchecked.
     */
    private class StatusCall implements Call<Object> {
        private final Call<Object> delegate;

        StatusCall(Call<Object> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void enqueue(Callback<Object> callback) {
            delegate.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // Only a BaseModel body with a non-null status is checked; null bodies, such
                    // as those of error replies, and other model types pass straight through.
                    if (response.body() instanceof BaseModel && ((BaseModel) response.body()).getStatus() != null)
                        ((BaseModel) response.body()).isCompleted(RedquantaApplication.this);
                    // The caller receives this wrapper rather than the inner call, so cancelling
                    // or cloning from inside the callback stays wrapped.
                    callback.onResponse(StatusCall.this, response);
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    callback.onFailure(StatusCall.this, t);
                }
            });
        }

        @Override
        public Response<Object> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<Object> clone() {
            // Clones are wrapped again, so a retried call is still status-checked.
            return new StatusCall(delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }
}
