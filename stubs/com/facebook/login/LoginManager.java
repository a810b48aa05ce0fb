// Stand-in for the Facebook SDK's LoginManager: the Facebook sign-in service and its SDK cannot be had here.
package com.facebook.login;

public final class LoginManager {
    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    // No sign-in ever succeeds here, so there is no Facebook session to end.
    public void logOut() {
    }
}
