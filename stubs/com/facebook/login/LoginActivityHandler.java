// Stand-in for the Facebook SDK's handler of the login activity's result: the Facebook sign-in service and its SDK
// cannot be had here, so no sign-in succeeds and every result is reported as cancelled.
package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public final class LoginActivityHandler implements CallbackManagerImpl.Callback {
    public final LoginManager loginManager;
    public final FacebookCallback<LoginResult> callback;

    public LoginActivityHandler(LoginManager loginManager, FacebookCallback<LoginResult> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        callback.onCancel();
        return true;
    }
}
