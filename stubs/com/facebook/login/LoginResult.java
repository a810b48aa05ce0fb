// Stand-in for the Facebook SDK's login result: the Facebook sign-in service and its SDK cannot be had here.
// No sign-in succeeds, so none is ever made.
package com.facebook.login;

public final class LoginResult {
}
