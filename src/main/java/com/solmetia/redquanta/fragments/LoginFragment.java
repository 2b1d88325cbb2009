/*
 * Runs the login screen: email and password, a mobile OTP entry, and Facebook, Google and LinkedIn
 * sign-in. The four non-OTP routes each build a string map with a "login_type" value and send it
 * to the same signInNew REST call. Social flows start in onClick and come back through
 * onActivityResult, which passes each result to the Facebook callback manager, the LinkedIn
 * session manager and, for RC_SIGN_IN, to handleSignInResult. A response with status 1 stores the
 * user as JSON under "user" and starts HomeActivity as a fresh task. When a social sign-in does
 * not succeed, the provider's profile and token go to the host activity through
 * OnFragmentInteractionListener. The host must be a BaseActivity that implements that interface.
 */
package com.solmetia.redquanta.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.ForgotPasswordDialog;
import com.solmetia.redquanta.dialogs.OtpDialog;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.FacebookUser;
import com.solmetia.redquanta.models.LinkedinUser;
import com.solmetia.redquanta.models.User;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to route
     * the returned data to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Set in onAttach and cleared in onDetach, so a network callback that arrives after detach
     * finds it null.
     */
    private OnFragmentInteractionListener mListener;
    private EditText etEmail, etPassword, etMobile;
    private LinearLayout llEmail, llMobile;
    private ImageView ivEmail, ivMobile;
    /**
     * Host activity, cast once in onCreate; supplies the progress dialog, the showErrorDialog flag
     * and the context for dialogs and intents.
     */
    BaseActivity baseActivity;
    /**
     * Read in onCreateView; only its country name is used, to decide whether the mobile-login
     * toggle stays visible.
     */
    private City city;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Shared with the Facebook LoginManager registration in onCreate; onActivityResult must pass
     * it every result or the registered callback never fires.
     */
    private CallbackManager callbackManager;

    /**
     * Implemented by the host activity. It receives an Intent with "type" (facebook, google or
     * linkedin), "object" (the provider's profile as JSON) and "token" when the backend sign-in
     * does not return success.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Intent intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        // Created before registerCallback below, which needs it, and before any result can reach
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        // Default sign-in plus email, so that account.getEmail() in handleSignInResult has a value
        // to send to the backend.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        // Registered on every fragment creation. The success path fetches the Graph profile, which
        // reads the access token LoginManager has just stored.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getUserDetailsFacebook();
            }

            @Override
            public void onCancel() {
                getUserDetailsFacebook();
            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Inflates the login layout and wires every clickable view to onClick. The mobile toggle is
     * hidden unless the stored country name equals "india" ignoring case, so "India" keeps it and
     * "Nepal" hides it. Which form shows first is left to the layout until a toggle is tapped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        etEmail = view.findViewById(R.id.et_email);
        etPassword = view.findViewById(R.id.et_password);
        etMobile = view.findViewById(R.id.et_mobile);

        llEmail = view.findViewById(R.id.ll_email);
        llMobile = view.findViewById(R.id.ll_mobile);
        ivEmail = view.findViewById(R.id.iv_email);
        ivMobile = view.findViewById(R.id.iv_mobile);
        ivMobile.setOnClickListener(this);
        ivEmail.setOnClickListener(this);
        // getCountryName is called on this result directly, so the application must already hold a
        // location with a country name before this view is built.
        city = RedquantaApplication.getInstance().getCurrentLocation();
        Log.i("city", new Gson().toJson(city));
        if (!city.getCountryName().equalsIgnoreCase("india")) {
            ivMobile.setVisibility(View.GONE);
        }
        view.findViewById(R.id.iv_facebook).setOnClickListener(this);
        view.findViewById(R.id.iv_linkedin).setOnClickListener(this);
        view.findViewById(R.id.txt_forgot_password).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_otp).setOnClickListener(this);
        view.findViewById(R.id.iv_google).setOnClickListener(this);
        return view;
    }

    /**
     * Throws a RuntimeException when the host does not implement the listener, so a wrong host
     * fails at attach time and not later, on a sign-in result.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Started from the fragment, not the activity, so the result returns to this fragment's
     * onActivityResult with RC_SIGN_IN.
     */
    private void googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Dispatches on view id for the listeners set in onCreateView; any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Only checks that both fields are non-empty; whether the email and password are
                // valid is left to the backend.
                if (etEmail.getText().length() > 0 && etPassword.getText().length() > 0) {
                    HashMap<String, String> stringMap = new HashMap<>();
                    stringMap.put("email", etEmail.getText().toString());
                    stringMap.put("password", etPassword.getText().toString());
                    stringMap.put("login_type", "email");
                    // Every login route in this class sends "transactionType" as 1.
                    stringMap.put("transactionType", "1");
                    // The progress dialog stays up until one of the two callbacks below dismisses
                    // it.
                    baseActivity.showProgressDialog();
                    RedquantaApplication.getInstance().getRestClient().signInNew(stringMap).enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            baseActivity.dismissProgressDialog();
                            // Status 1 in the body marks a successful login. Any other status, or
                            // an HTTP error, only dismisses the dialog and leaves this screen as
                            // it is.
                            if (response.isSuccessful() && response.body().getStatus() == 1) {
                                RedquantaApplication.getInstance().saveStringSp("user", new Gson().toJson(response.body()));
                                Intent intent = new Intent(baseActivity, HomeActivity.class);
                                // NEW_TASK with CLEAR_TASK removes the login activity and
                                // everything under it, so Back from the home screen does not
                                // return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // Skips the launch if the fragment was detached while the request
                                // was running.
                                if (getActivity() != null) {
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            t.printStackTrace();
                            baseActivity.dismissProgressDialog();
                            new FailureDialog(baseActivity, getString(R.string.please_try_again));
                        }
                    });
                } else {
                    // Both empty gives the combined prompt. If only one is empty, for example the
                    // email filled and the password blank, the email message is shown.
                    if (etEmail.getText().length() == 0 && etPassword.getText().length() == 0) {
                        new FailureDialog(getActivity(), getResources().getString(R.string.enter_email_and_password));
                    } else {
                        new FailureDialog(getActivity(), getResources().getString(R.string.enter_correct_email));
                    }
                }

                break;
            case R.id.btn_otp:
                // Accepts exactly 10 characters. A number typed with a country code, such as 12 or
                // 13 characters, is rejected, and OtpDialog takes over for a valid length.
                if (etMobile.getText().toString().length() == 10) {
                    new OtpDialog(baseActivity, etMobile.getText().toString());
                } else {
                    new FailureDialog(baseActivity, getResources().getString(R.string.error_mobile));
                }
                break;
            // Switches to the email form: hides the mobile form and its own toggle, and shows the
            // mobile toggle so the user can switch back.
            case R.id.iv_email:
                llMobile.setVisibility(View.GONE);
                ivEmail.setVisibility(View.GONE);
                ivMobile.setVisibility(View.VISIBLE);
                llEmail.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_facebook:
                // The permission list decides which fields the Graph "/me" request can return. The
                // outcome comes back through onActivityResult to callbackManager and then to the
                // callback registered in onCreate.
                LoginManager.getInstance().logInWithReadPermissions(this,
                        Arrays.asList("public_profile", "email", "user_birthday", "user_gender", "user_hometown", "user_status"));
                break;
            case R.id.iv_google:
                googleSignIn();
                break;
            case R.id.iv_linkedin:
                // Starts LinkedIn authorization with the scopes from buildScope. Its result also
                // arrives through onActivityResult, which passes it to LISessionManager before
                // onAuthSuccess runs.
                LISessionManager.getInstance(getActivity().getApplicationContext()).init(baseActivity, buildScope(), new AuthListener() {
                    @Override
                    public void onAuthSuccess() {
                        String url = "https://api.linkedin.com/v1/people/~:(id,num-connections,picture-url,email-address,formatted-name)?format=json";
                        // A second request, made after authorization, that fetches the member's
                        // profile. Its JSON is parsed into LinkedinUser and sent, raw, to the host
                        // on a failed sign-in.
                        APIHelper.getInstance(baseActivity).getRequest(baseActivity, url, new ApiListener() {
                            @Override
                            public void onApiSuccess(ApiResponse apiResponse) {
                                LinkedinUser model = new Gson().fromJson(apiResponse.getResponseDataAsString(), LinkedinUser.class);
                                HashMap<String, String> stringMap = new HashMap<>();
                                stringMap.put("lid", model.getId());
                                // The access token comes from the session that onAuthSuccess has
                                // just set up. It is read again for the handoff below.
                                stringMap.put("linkedin_token", LISessionManager.getInstance(baseActivity).getSession().getAccessToken().getValue());
                                stringMap.put("login_type", "linkedin");
                                stringMap.put("email", model.getEmailAddress());
                                stringMap.put("transactionType", "1");
                                baseActivity.showProgressDialog();
                                // Turned off while the sign-in call runs and set back to true in
                                // both callbacks, the same pattern as the Facebook and Google
                                // routes.
                                baseActivity.showErrorDialog = false;
                                RedquantaApplication.getInstance().getRestClient().signInNew(stringMap).enqueue(new Callback<User>() {
                                    @Override
                                    public void onResponse(Call<User> call, Response<User> response) {
                                        baseActivity.dismissProgressDialog();
                                        baseActivity.showErrorDialog = true;
                                        if (response.isSuccessful() && response.body().getStatus() == 1) {
                                            RedquantaApplication.getInstance().saveStringSp("user", new Gson().toJson(response.body()));
                                            Intent intent = new Intent(baseActivity, HomeActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);

                                        } else {
                                            // Any response without status 1 hands the raw LinkedIn
                                            // profile JSON and the session token to the host
                                            // activity.
                                            Intent intent = new Intent();
                                            intent.putExtra("type", "linkedin");
                                            intent.putExtra("object", apiResponse.getResponseDataAsString());
                                            intent.putExtra("token", LISessionManager.getInstance(baseActivity).getSession().getAccessToken().getValue());
                                            mListener.onFragmentInteraction(intent);

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<User> call, Throwable t) {
                                        baseActivity.dismissProgressDialog();
                                        baseActivity.showErrorDialog = true;
                                        t.printStackTrace();
                                        new FailureDialog(baseActivity, getString(R.string.please_try_again));
                                    }
                                });
                            }

                            @Override
                            public void onApiError(LIApiError liApiError) {

                            }
                        });
                    }

                    @Override
                    public void onAuthError(LIAuthError error) {
                        Log.e("", error.toString());
                    }
                }, true);
                break;
            case R.id.iv_mobile:
                llMobile.setVisibility(View.VISIBLE);
                ivEmail.setVisibility(View.VISIBLE);
                ivMobile.setVisibility(View.GONE);
                llEmail.setVisibility(View.GONE);
                break;
            case R.id.txt_forgot_password:
                // The dialog handles the whole reset flow itself; nothing comes back to this
                // fragment.
                new ForgotPasswordDialog(getActivity());
                break;
        }
    }

    // This function returns a 'Scope' object to indicate which information you want to access
    private static Scope buildScope() {
        // These two scopes cover the profile and email fields that the profile request after
        // authorization asks for.
        return Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS);
    }

    /**
     * Each SDK manager gets every result and acts on its own request codes. Only RC_SIGN_IN is
     * handled here, for Google.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        LISessionManager.getInstance(baseActivity).onActivityResult(baseActivity,
                requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Builds the sign-in Task from the returned intent; handleSignInResult reads it right
            // away, since the result is already complete.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }

    /**
     * Asks the Graph API for the "/me" profile using the current access token, then signs in with
     * the Facebook id, email and token. The request runs on its own with executeAsync, and the
     * callback carries out the sign-in.
     */
    private void getUserDetailsFacebook() {

        // Turned off for the duration of the sign-in call and restored in its callbacks. If the
        // Graph response parses to null, no sign-in is made and it is left as it was.
        GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me?fields=email,birthday,hometown,name,gender",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // Gson maps the raw Graph JSON, such as its id and email fields, onto
                        // FacebookUser.
                        FacebookUser user = new Gson().fromJson(response.getRawResponse(), FacebookUser.class);
                        if (user != null) {
                            HashMap<String, String> stringMap = new HashMap<>();
                            stringMap.put("fid", user.getId());
                            stringMap.put("facebook_token", AccessToken.getCurrentAccessToken().getToken());
                            stringMap.put("login_type", "facebook");
                            stringMap.put("email", user.getEmail());
                            stringMap.put("transactionType", "1");
                            baseActivity.showProgressDialog();
                            baseActivity.showErrorDialog = false;
                            RedquantaApplication.getInstance().getRestClient().signInNew(stringMap).enqueue(new Callback<User>() {
                                @Override
                                public void onResponse(Call<User> call, Response<User> signInResponse) {
                                    baseActivity.showErrorDialog = true;
                                    baseActivity.dismissProgressDialog();
                                    // The body is checked for null before its status is read, so
                                    // an empty successful response goes to the handoff branch.
                                    if (signInResponse.isSuccessful() && signInResponse.body() != null && signInResponse.body().getStatus() == 1) {
                                        RedquantaApplication.getInstance().saveStringSp("user", new Gson().toJson(signInResponse.body()));
                                        // Only starts HomeActivity while the fragment is still
                                        // attached; the user is saved either way.
                                        if (getActivity() != null) {
                                            Intent intent = new Intent(baseActivity, HomeActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                    } else if (mListener != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra("type", "facebook");
                                        // "object" carries the outer Graph response, not the
                                        // sign-in response, which is why the two have different
                                        // names here.
                                        intent.putExtra("object", response.getRawResponse());
                                        intent.putExtra("token", AccessToken.getCurrentAccessToken().getToken());
                                        mListener.onFragmentInteraction(intent);
                                    }
                                }

                                @Override
                                public void onFailure(Call<User> call, Throwable t) {
                                    baseActivity.showErrorDialog = true;
                                    t.printStackTrace();
                                    baseActivity.dismissProgressDialog();
                                    new FailureDialog(baseActivity, getString(R.string.please_try_again));
                                }
                            });
                        }
                    }
                }
        ).executeAsync();
    }

    /**
     * getResult throws ApiException when Google sign-in fails or is cancelled. The exception is
     * caught and only logged, so the user stays on this screen. On success the gid and email are
     * sent to signInNew like the other routes.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            HashMap<String, String> stringMap = new HashMap<>();
            stringMap.put("gid", account.getId());
            stringMap.put("login_type", "google");
            stringMap.put("email", account.getEmail());
            stringMap.put("transactionType", "1");
            baseActivity.showProgressDialog();
            baseActivity.showErrorDialog = false;
            RedquantaApplication.getInstance().getRestClient().signInNew(stringMap).enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    baseActivity.dismissProgressDialog();
                    baseActivity.showErrorDialog = true;
                    if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                        RedquantaApplication.getInstance().saveStringSp("user", new Gson().toJson(response.body()));
                        Intent intent = new Intent(baseActivity, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Intent i = new Intent();
                        i.putExtra("type", "google");
                        // The whole Google account object is turned into JSON with Gson for the
                        // host activity to read.
                        i.putExtra("object", new Gson().toJson(account));
                        i.putExtra("token", account.getIdToken());
                        // Skips the handoff if the fragment was detached while the request was
                        // running.
                        if (mListener != null) {
                            mListener.onFragmentInteraction(i);
                        }
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    baseActivity.showErrorDialog = true;
                    t.printStackTrace();
                    baseActivity.dismissProgressDialog();
                    new FailureDialog(baseActivity, getString(R.string.please_try_again));
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
