package com.vallerix.elearning.testprep.mentric.Others;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.auth.core.StartupAuthResult;
import com.amazonaws.mobile.auth.core.StartupAuthResultHandler;
import com.amazonaws.mobile.config.AWSConfiguration;

/**
 * An IdentityManager that resumes the stored session in the background, without a sign-in screen.
 */
public class BGIdentityManager extends IdentityManager {

    public BGIdentityManager(Context context, AWSConfiguration awsConfiguration) {
        super(context, awsConfiguration);
    }

    // Refreshes the cached identity's credentials after the given delay, then reports on the main thread.
    public void bgResumeSession(Context context, final StartupAuthResultHandler handler, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                getCredentialsProvider().getCredentials();
                handler.onComplete(new StartupAuthResult(BGIdentityManager.this));
            }
        }, delayMillis);
    }
}
