// Stand-in for the AWS mobile SDK's user-pool sign-in provider (sign-in is not rebuilt): only named.
package com.amazonaws.mobile.auth.userpools;

public class CognitoUserPoolsSignInProvider {
}
