// Stand-in for the AWS mobile SDK's AWSConfiguration: the identity pool the app uses.
package com.amazonaws.mobile.config;

import android.content.Context;

public class AWSConfiguration {
    public final String identityPoolId = "us-east-1:00000000-0000-0000-0000-000000000000";

    public AWSConfiguration(Context context) {
    }
}
