// Stand-in for the Facebook SDK's result of a successful sign-in.
package com.facebook.login;

public class LoginResult {
}
