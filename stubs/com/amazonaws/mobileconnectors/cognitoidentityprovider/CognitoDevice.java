// Stand-in for a Cognito device: the app only hands it on.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoDevice {
}
