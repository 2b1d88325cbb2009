// Stand-in for the Facebook Android SDK (com.facebook:facebook-core): no Facebook servers or
// Facebook app can be reached here, so this small local version takes their place.
package com.facebook;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph API request. The stand-in answers the "me" node from the account set with
 * LoginManager.setStandInAccount, for the token of that account only; the fields named in the
 * "fields" parameter are returned when the account has them, plus "id" always.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    /** Answers later on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        LoginManager.StandInAccount account = LoginManager.getStandInAccount();
        if (accessToken == null || account == null || !account.getToken().equals(accessToken.getToken())) {
            return new GraphResponse(null, "An active access token must be used to query information about the current user.");
        }
        Uri uri = Uri.parse(graphPath.startsWith("/") ? graphPath : "/" + graphPath);
        if (!"/me".equals(uri.getPath())) {
            return new GraphResponse(null, "Unknown path components: " + uri.getPath());
        }
        String fields = uri.getQueryParameter("fields");
        try {
            JSONObject json = new JSONObject();
            json.put("id", account.getId());
            if (fields != null) {
                for (String field : fields.split(",")) {
                    String value = account.getField(field.trim());
                    if (value != null) {
                        json.put(field.trim(), value);
                    }
                }
            } else {
                json.put("name", account.getName());
            }
            return new GraphResponse(json, null);
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
    }
}
