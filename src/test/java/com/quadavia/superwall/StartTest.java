/*
 * Checks that the splash screen's login form holds the email, password, login, register, skip and
 * Facebook login views, and that the splash screen starts MainActivity right after setup.
 */
package com.quadavia.superwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashShowsLoginAndStartsMain() throws Exception {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.email));
        assertNotNull(activity.findViewById(R.id.password));
        assertNotNull(activity.findViewById(R.id.login_button));
        assertNotNull(activity.findViewById(R.id.register_button));
        assertNotNull(activity.findViewById(R.id.skip_button));
        assertNotNull(activity.findViewById(R.id.facebook_login_button));
        // As written, the splash screen also starts the main screen at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the first started intent, so MainActivity is the first
        // screen the splash starts.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
