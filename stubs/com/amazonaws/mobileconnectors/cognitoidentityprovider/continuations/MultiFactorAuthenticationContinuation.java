// Stand-in for Cognito's MultiFactorAuthenticationContinuation: the stand-in sign-in asks for no extra challenge.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public interface MultiFactorAuthenticationContinuation {
}
