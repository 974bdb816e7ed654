// Stand-in for Cognito's ChallengeContinuation: the stand-in sign-in asks for no extra challenge.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public interface ChallengeContinuation {
}
