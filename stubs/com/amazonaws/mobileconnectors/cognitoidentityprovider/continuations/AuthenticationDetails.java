// Stand-in for Cognito's authentication details: user id and password.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.Map;

public class AuthenticationDetails {
    private final String password;

    public AuthenticationDetails(String userId, String password, Map<String, String> validationData) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
