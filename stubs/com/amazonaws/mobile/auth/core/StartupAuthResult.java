// Stand-in for the AWS mobile SDK's StartupAuthResult: the identity manager whose session was resumed.
package com.amazonaws.mobile.auth.core;

public class StartupAuthResult {
    private final IdentityManager identityManager;

    public StartupAuthResult(IdentityManager identityManager) {
        this.identityManager = identityManager;
    }
}
