/*
 * Covers the settings screen's push switch, the web page screen, the premium screen and the
 * push-message service, each under Robolectric with the backend started before every test. The
 * push test reads the switch back from the default SharedPreferences. It builds a new MainActivity
 * after each change, since that screen turns the stored value into the "news" topic subscription.
 * The service test checks notifications through the shadow NotificationManager, which keeps what
 * was posted.
 */
package com.quadavia.superwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.quadavia.helpers.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PushAndSettingsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @Test
    public void pushSwitchIsStoredAndDrivesNewsTopic() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // SettingsActivity hosts SettingsFragment through the framework fragment manager, not the
        // support one.
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        // The preference list is filled after the fragment's view exists, so the test waits until
        // the ListView has an adapter before clicking.
        TestSupport.waitUntil(() -> fragment.getView().findViewById(android.R.id.list) != null
                && ((ListView) fragment.getView().findViewById(android.R.id.list)).getAdapter() != null);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        assertNotNull(fragment.findPreference("pref_enable_push_notifications"));

        // Clicking list position 0 toggles the push switch; the first click stores false.
        list.performItemClick(null, 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_enable_push_notifications", true));
        // A fresh main screen applies the stored switch when created; with it off, "news" is not
        // among the subscribed topics.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("news"));

        // The second click turns the switch back on, and the next main screen subscribes to "news"
        // again.
        list.performItemClick(null, 0, 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_enable_push_notifications", false));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("news"));
    }

    @Test
    public void webPageLoadsUrlUnderTitle() {
        // The page address and the toolbar title come only from the "url" and "title" extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://backend.example/terms").putExtra("title", "Terms");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Terms", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("http://backend.example/terms", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void premiumShowsPageAndPurchaseStaysUnpaid() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertEquals(activity.getString(R.string.premium_title), ((TextView) activity.findViewById(R.id.title_ads)).getText().toString());
        activity.findViewById(R.id.purchase).performClick();
        // The purchase result is delivered by hand with RESULT_OK and no data; the screen must
        // neither start another screen nor finish.
        activity.onActivityResult(10001, Activity.RESULT_OK, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pushMessageBecomesNotificationTitledOrAppNamed() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        String channel = service.getString(R.string.default_notification_channel_id);

        service.onMessageReceived(new RemoteMessage("news", new HashMap<>(), new RemoteMessage.Notification("Hello", "New walls")));
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        // The service creates its notification channel itself, and the notification is posted on
        // that channel.
        assertNotNull(manager.getNotificationChannel(channel));
        assertEquals(channel, n.getChannelId());
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New walls", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A payload without a title falls back to the app name as the title.
        service.onMessageReceived(new RemoteMessage("news", new HashMap<>(), new RemoteMessage.Notification(null, "More")));
        // Index 0 is read again because each message's notification replaces the previous one, as
        // the count of one below confirms.
        n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("More", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A data-only message with no notification payload posts nothing new: the list still holds
        // one notification, the earlier one with text "More".
        service.onMessageReceived(new RemoteMessage("news", Collections.singletonMap("id", "7"), null));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("More", shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
