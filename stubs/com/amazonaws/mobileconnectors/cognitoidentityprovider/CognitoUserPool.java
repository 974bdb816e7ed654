// Stand-in for the Cognito user pool (sign-in is not rebuilt): the current user is the last one who
// signed in on this device.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.regions.Regions;

public class CognitoUserPool {
    final SharedPreferences cache;

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret, Regions region) {
        cache = context.getSharedPreferences("CognitoIdentityProviderCache", Context.MODE_PRIVATE);
    }

    public CognitoUser getCurrentUser() {
        return new CognitoUser(this, cache.getString("LastAuthUser", null));
    }
}
