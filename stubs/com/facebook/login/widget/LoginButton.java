// Stand-in for the Facebook SDK's LoginButton: the Facebook sign-in service and its SDK cannot be had here.
// A plain button; pressing it signs nobody in.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

public class LoginButton extends Button {
    private String[] readPermissions;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = permissions;
    }

    public LoginManager getLoginManager() {
        return LoginManager.getInstance();
    }
}
