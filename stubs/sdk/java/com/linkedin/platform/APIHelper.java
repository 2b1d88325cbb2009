// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform): no package registry serves it and
// no LinkedIn app or server is reachable here, so this small local version takes their place.
package com.linkedin.platform;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the LinkedIn REST API with the session's token. The stand-in serves the profile of the
 * signed-in member (v1 "people/~" resource) from the account set with
 * LISessionManager.setStandInAccount. A field list such as "~:(id,email-address,formatted-name)"
 * selects the fields; they come back under camel-case keys (emailAddress, formattedName), and
 * fields the member has no value for are left out.
 */
public class APIHelper {
    private static APIHelper instance;

    private APIHelper() {
    }

    public static synchronized APIHelper getInstance(Context context) {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    public void getRequest(final Context context, final String url, final ApiListener apiListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    apiListener.onApiSuccess(new ApiResponse(get(context, url)));
                } catch (LIApiError e) {
                    apiListener.onApiError(e);
                }
            }
        });
    }

    private String get(Context context, String url) throws LIApiError {
        LISession session = LISessionManager.getInstance(context).getSession();
        LISessionManager.StandInAccount account = LISessionManager.getStandInAccount();
        if (!session.isValid() || account == null || !account.token.equals(session.getAccessToken().getValue())) {
            throw new LIApiError("access token is not set or not valid");
        }
        String path = Uri.parse(url).getPath();
        String prefix = "/v1/people/~";
        if (path == null || !path.startsWith(prefix)) {
            throw new LIApiError("unknown resource: " + path);
        }
        String selector = path.substring(prefix.length());
        String[] fields;
        if (selector.startsWith(":(") && selector.endsWith(")")) {
            fields = selector.substring(2, selector.length() - 1).split(",");
        } else {
            fields = new String[]{"id", "formatted-name"};
        }
        try {
            JSONObject json = new JSONObject();
            for (String field : fields) {
                String value = field(account, field.trim());
                if (value != null) {
                    json.put(camelCase(field.trim()), value);
                }
            }
            return json.toString();
        } catch (JSONException e) {
            throw new LIApiError(e.getMessage());
        }
    }

    private static String field(LISessionManager.StandInAccount account, String field) {
        switch (field) {
            case "id":
                return account.id;
            case "email-address":
                return account.emailAddress;
            case "formatted-name":
                return account.formattedName;
            default:
                return null;
        }
    }

    private static String camelCase(String field) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : field.toCharArray()) {
            if (c == '-') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
