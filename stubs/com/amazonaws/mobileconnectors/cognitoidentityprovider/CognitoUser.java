// Stand-in for a Cognito user pool user (sign-in is not rebuilt): the session is resumed on the main
// thread with the details the handler gives; an empty password is refused, any other is taken.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

public class CognitoUser {
    private final CognitoUserPool pool;
    private final String userId;

    CognitoUser(CognitoUserPool pool, String userId) {
        this.pool = pool;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void getSessionInBackground(final AuthenticationHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.getAuthenticationDetails(new AuthenticationContinuation(details -> signIn(details, handler)), userId);
            }
        });
    }

    private void signIn(AuthenticationDetails details, AuthenticationHandler handler) {
        if (details == null || details.getPassword() == null || details.getPassword().isEmpty()) {
            handler.onFailure(new IllegalArgumentException("Incorrect username or password."));
            return;
        }
        pool.cache.edit().putString("LastAuthUser", userId).commit();
        handler.onSuccess(new CognitoUserSession(userId), new CognitoDevice());
    }
}
