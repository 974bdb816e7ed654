// Stand-in for the AWS mobile SDK's IdentityManager (sign-in is not rebuilt): the default instance and
// the cached identity of the signed-in user.
package com.amazonaws.mobile.auth.core;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.regions.Regions;

public class IdentityManager {
    private static IdentityManager defaultIdentityManager;
    private final CognitoCachingCredentialsProvider credentialsProvider;

    public IdentityManager(Context context, AWSConfiguration awsConfiguration) {
        credentialsProvider = new CognitoCachingCredentialsProvider(context, awsConfiguration.identityPoolId, Regions.US_EAST_1);
    }

    public static IdentityManager getDefaultIdentityManager() {
        return defaultIdentityManager;
    }

    public static void setDefaultIdentityManager(IdentityManager identityManager) {
        defaultIdentityManager = identityManager;
    }

    public CognitoCachingCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public String getCachedUserID() {
        return credentialsProvider.getCachedIdentityId();
    }

    public void signOut() {
        credentialsProvider.clear();
    }

    /**
     * The body is empty here: the SDK's IdentityManager registers the given sign-in provider
     * class, but this stub keeps nothing.
     */
    public void addSignInProvider(Class<?> providerClass) {
    }
}
