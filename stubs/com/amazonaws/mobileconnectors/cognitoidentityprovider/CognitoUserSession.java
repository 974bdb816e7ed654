// Stand-in for a Cognito user session: its ID token names the user.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CognitoUserSession {
    private final String username;

    CognitoUserSession(String username) {
        this.username = username;
    }

    public IdToken getIdToken() {
        return new IdToken();
    }

    public class IdToken {
        // An unsigned JWT whose claims name the user.
        public String getJWTToken() {
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            String header = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags);
            String claims = Base64.encodeToString(("{\"cognito:username\":\"" + username + "\"}").getBytes(StandardCharsets.UTF_8), flags);
            return header + "." + claims + ".";
        }
    }
}
