/*
 * Reacts to a successful login by starting MainActivity from the splash screen in a new task with
 * the old task cleared, so back does not return to the splash screen. The token and id passed in
 * are not used.
 */
package com.quadavia.superwall;

import android.content.Intent;

public final class LoginSuccessListener implements LoginService.LoginCallback
{
    public final SplashScreenActivity activity;

    public LoginSuccessListener(SplashScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onLoggedIn(String token, int id)
    {
        Intent mainIntent = new Intent(activity.self, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(mainIntent);
    }
}
