// Stand-in for the AWS mobile SDK's AWSMobileClient: hands on the default IdentityManager's credentials
// provider, and throws while no default IdentityManager is set.
package com.amazonaws.mobile.client;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.auth.core.IdentityManager;

public class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public CognitoCachingCredentialsProvider getCredentialsProvider() {
        IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
        if (identityManager == null) {
            throw new IllegalStateException("AWSMobileClient has not been initialized: no default IdentityManager");
        }
        return identityManager.getCredentialsProvider();
    }
}
