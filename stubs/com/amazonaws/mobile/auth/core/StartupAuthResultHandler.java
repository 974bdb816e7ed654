// Stand-in for the AWS mobile SDK's StartupAuthResultHandler.
package com.amazonaws.mobile.auth.core;

public interface StartupAuthResultHandler {
    void onComplete(StartupAuthResult authResults);
}
