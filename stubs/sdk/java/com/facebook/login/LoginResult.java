package com.facebook.login;

/** The outcome of a successful log-in; the new token is AccessToken.getCurrentAccessToken(). */
public class LoginResult {
}
