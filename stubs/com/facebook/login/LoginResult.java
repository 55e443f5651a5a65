// Stand-in for the Facebook SDK's login.LoginResult (not rebuilt): handed to onSuccess after a log-in.
package com.facebook.login;

/**
 * Empty here; the SDK's LoginResult carries the access token.
 */
public class LoginResult {
}
