/*
 * Tests the single-wallpaper screen, the full-screen viewer, wallpaper-list loading and the search
 * screen against the backend, which setUp starts before each test. open builds
 * SingleWallpaperActivity for one id and waits until its fragment holds the loaded item. next
 * waits for and takes the next started intent, and lastDialogMessage reads the message of the
 * newest dialog. Most tests act through performClick, then poll with TestSupport.waitUntil until
 * the backend's stored data, the started intents or the dialogs show the result. The full-screen
 * test instead moves the looper clock by fixed amounts.
 */
package com.quadavia.superwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.share.Bookmarks;
import storage.ResponseCache;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreenTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /**
     * The id goes in as the "item_key" extra, the same key the grid uses to open this screen.
     */
    static SingleWallpaperFragment open(int id) throws Exception {
        Intent intent = new Intent().putExtra("item_key", id);
        SingleWallpaperActivity activity = Robolectric.buildActivity(SingleWallpaperActivity.class, intent).setup().get();
        SingleWallpaperFragment screen = (SingleWallpaperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The fragment's item is set when the load finishes, from the backend or from the response
        // cache, so callers can read the views as soon as this returns.
        TestSupport.waitUntil(() -> screen.item != null);
        return screen;
    }

    static Intent next(Activity activity) throws Exception {
        // Screens can be started after asynchronous work, so it polls with peek, which leaves the
        // intent queued, and only then takes it with get.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String lastDialogMessage() {
        // Reads the framework message view of whichever dialog was shown last, so it is called
        // only once a plain message dialog has replaced any input dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsDetailsCountsViewBookmarksAndOpensAuthorAndImage() throws Exception {
        // The view count is read before opening, so the wait below proves that opening the screen
        // adds exactly one view on the backend.
        int viewed = TestSupport.backend().wallpaper(3).getInt("viewed");
        SingleWallpaperFragment screen = open(3);
        assertEquals("Snow Ridge", screen.name.getText().toString());
        assertEquals("alice", screen.author.getText().toString());
        // Only the length of the rating text is fixed here: three characters.
        assertEquals(3, screen.rating.getText().length());
        TestSupport.waitUntil(() -> TestSupport.backend().wallpaper(3).getInt("viewed") == viewed + 1);

        // The bookmark button toggles: the first click stores id 3, and the second removes it,
        // leaving no ids.
        screen.bookmark.performClick();
        assertArrayEquals(new int[] {3}, Bookmarks.getIds(screen.activity));
        screen.bookmark.performClick();
        assertEquals(0, Bookmarks.getIds(screen.activity).length);

        // Tapping the author opens the search screen filtered by the author's user id, 1 for
        // wallpaper 3; tapping the image opens the viewer with a one-element URL array.
        screen.author.performClick();
        Intent author = next(screen.activity);
        assertEquals(SearchActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(1, author.getIntExtra("user_id", 0));
        screen.image.performClick();
        Intent full = next(screen.activity);
        assertEquals(FullScreenImage.class.getName(), full.getComponent().getClassName());
        assertArrayEquals(new String[] {"http://wallpapers.example/uploads/wall_3.jpg"}, full.getStringArrayExtra("imageUrl"));
    }

    @Test
    public void saveAsksPermissionThenWritesJpegAndShareAndSetAsOpenChoosers() throws Exception {
        SingleWallpaperFragment screen = open(3);
        View root = screen.getView();
        // Saving first asks for confirmation; the positive button requests the permission with
        // request code 257, which is the wallpaper id 3 plus 254.
        root.findViewById(R.id.save).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(3 + 254, shadowOf(screen.activity).getLastRequestedPermission().requestCode);

        // The grant is recorded on the application and then delivered by hand, since Robolectric
        // shows no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        screen.activity.onRequestPermissionsResult(3 + 254, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The image is written as "<id>.jpg" in the app's external pictures folder; the wait ends
        // once the file has any bytes.
        File saved = new File(screen.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "3.jpg");
        // Picasso's dispatcher batches its answers by a delay on the looper clock, so the clock is moved on.
        TestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return saved.length() > 0;
        });

        // Share and set-as each start a chooser wrapping the actual intent, ACTION_SEND and
        // ACTION_ATTACH_DATA respectively.
        root.findViewById(R.id.share).performClick();
        Intent share = next(screen.activity);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        root.findViewById(R.id.set_as).performClick();
        Intent setAs = next(screen.activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void reportIsStoredAndAnEmptyOneShowsTheBackendsError() throws Exception {
        // Logging in stores alice's session, whose user id is 1, so her reports carry that id.
        TestSupport.logIn(RuntimeEnvironment.getApplication(), "alice@example.com", "alice123");
        SingleWallpaperFragment screen = open(5);
        View report = screen.getView().findViewById(R.id.report);
        // A filled-in report is stored on the backend with the wallpaper id, the message and the
        // user id.
        report.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Not a wallpaper");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitUntil(() -> {
            for (JSONObject r : TestSupport.backend().reports()) {
                if (r.getInt("itemid") == 5 && r.getString("message").equals("Not a wallpaper") && r.getInt("user_id") == 1) {
                    return true;
                }
            }
            return false;
        });

        // Sending an empty report makes the input dialog give way to a plain dialog holding the
        // backend's error text.
        report.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof MaterialDialog));
        assertEquals("The message is empty", lastDialogMessage());

        // Toasts are reset so the check below sees only the toast of this last report.
        ShadowToast.reset();
        report.performClick();
        MaterialDialog left = (MaterialDialog) ShadowDialog.getLatestDialog();
        left.getInputEditText().setText("Sent, then left");
        left.getActionButton(DialogAction.POSITIVE).performClick();
        // The fragment is removed right after sending, and the confirmation toast must still
        // appear once the answer arrives.
        screen.getParentFragmentManager().beginTransaction().remove(screen).commitNow();
        TestSupport.waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.report_sent).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * True when any review matches both the user name and the text.
     */
    static boolean has(List<Review> reviews, String user, String text) {
        for (Review r : reviews) {
            if (r.username.equals(user) && r.text.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reviewsListedOwnLoadedAndNewOneSubmitted() throws Exception {
        // With bob logged in, the screen lists everyone's reviews and also loads his own review
        // into the input field.
        TestSupport.logIn(RuntimeEnvironment.getApplication(), "bob@example.com", "bob123");
        SingleWallpaperFragment screen = open(6);
        TestSupport.waitUntil(() -> has(screen.adapter.reviews, "carol", "My favourite")
                && "Beautiful colours".equals(screen.reviewTextView.getText().toString()));
        assertTrue(has(screen.adapter.reviews, "bob", "Beautiful colours"));

        // The submitted text appears in the list as bob's review, and the submit button is enabled
        // afterwards.
        screen.reviewTextView.setText("Even better at night");
        screen.submitView.performClick();
        TestSupport.waitUntil(() -> has(screen.adapter.reviews, "bob", "Even better at night"));
        assertTrue(screen.submitView.isEnabled());
    }

    @Test
    public void failedLoadShowsCachedWallpaperElseRetryDialog() throws Exception {
        android.app.Application context = RuntimeEnvironment.getApplication();
        // The cache is keyed by the wallpaper's URL. The entry is wallpaper 3's JSON with id 999
        // and name "Cached Ridge", so that name on screen can only come from the cache.
        new ResponseCache(context).put("http://wallpapers.example/api/wallpaper/999",
                new JSONObject(TestSupport.backend().wallpaper(3).toString()).put("id", 999).put("name", "Cached Ridge").toString());
        assertEquals("Cached Ridge", open(999).name.getText().toString());

        // Id 998 has no cache entry, so the failed load ends in the retry dialog.
        Intent intent = new Intent().putExtra("item_key", 998);
        Robolectric.buildActivity(SingleWallpaperActivity.class, intent).setup();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(context.getString(R.string.retry_message), lastDialogMessage());
    }

    @Test
    public void wallpaperListFallsBackToCacheElseRetryDialog() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String json = "[" + TestSupport.backend().wallpaper(3) + "]";
        new ResponseCache(activity).put("url", json);
        // Slot 0 records a successful load as name plus the fromCache flag, and slot 1 records a
        // failure; an array lets the anonymous callback store results the test reads back.
        final Object[] got = new Object[2];
        Wallpaper.WallpapersCallback callback = new Wallpaper.WallpapersCallback() {
            public void onFailure() { got[1] = "failed"; }
            public void onLoaded(List<Wallpaper> list, boolean fromCache) { got[0] = list.get(0).name + fromCache; }
        };
        // With "url" cached, the callback gets the cached list with fromCache true, giving "Snow
        // Ridge" plus "true".
        new Wallpaper().loadCachedWallpapers(activity, "url", callback);
        assertEquals("Snow Ridgetrue", got[0]);

        // An uncached key calls onFailure and also shows the retry dialog.
        new Wallpaper().loadCachedWallpapers(activity, "other", callback);
        assertEquals("failed", got[1]);
        assertEquals(activity.getString(R.string.retry_message), lastDialogMessage());
    }

    static void swipe(View view, float fromX, float toX) {
        // Feeds a down, a move to the midpoint and an up, 10 ms apart at y 100, straight into the
        // view's touch listener, so a horizontal swipe is seen without a real input pipeline.
        long t = SystemClock.uptimeMillis();
        View.OnTouchListener touch = shadowOf(view).getOnTouchListener();
        touch.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        touch.onTouch(view, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        touch.onTouch(view, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void fullScreenStepsBySwipeTapAndTimerWrappingAtBothEnds() throws Exception {
        // Three images and a five-second slideshow timer.
        Intent intent = new Intent().putExtra("imageUrl", new String[] {"a", "b", "c"}).putExtra("slideshow_seconds", 5);
        ActivityController<FullScreenImage> controller = Robolectric.buildActivity(FullScreenImage.class, intent).setup();
        FullScreenImage screen = controller.get();
        ShadowLooper.idleMainLooper();
        // After the first idle, the viewer shows index 1.
        assertEquals(1, screen.currentIndex);
        // Swiping right to left steps forward, from 1 to 2, then wraps from 2 to 0; swiping left
        // to right steps back and wraps from 0 to 2.
        swipe(screen.imageView, 400, 100);
        assertEquals(2, screen.currentIndex);
        swipe(screen.imageView, 400, 100);
        assertEquals(0, screen.currentIndex);
        swipe(screen.imageView, 100, 400);
        assertEquals(2, screen.currentIndex);

        long t = SystemClock.uptimeMillis();
        View.OnTouchListener touch = shadowOf(screen.imageView).getOnTouchListener();
        // A short down and up at one point counts as a tap, which steps forward from 2 and wraps
        // to 0 within a second of looper time.
        touch.onTouch(screen.imageView, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        touch.onTouch(screen.imageView, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, screen.currentIndex);

        // Five more seconds let the timer step from 0 to 1.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, screen.currentIndex);

        // After destroy, twenty seconds pass with no step, so the timer stops together with the
        // activity.
        controller.destroy();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(1, screen.currentIndex);
    }

    @Test
    public void searchByAuthorTitlesWithNameAndByColourTintsBars() throws Exception {
        Intent byAuthor = new Intent().putExtra("user_id", 2);
        SearchActivity author = Robolectric.buildActivity(SearchActivity.class, byAuthor).setup().get();
        // The author search loads the user's name and sets it as the title, so the test waits for
        // "bob" for user id 2.
        TestSupport.waitUntil(() -> "bob".equals(author.getTitle().toString()));

        Intent byColour = new Intent().putExtra("color_id", 1).putExtra("color_color", Color.parseColor("#2196F3"))
                .putExtra("color_name", "Blue");
        SearchActivity colour = Robolectric.buildActivity(SearchActivity.class, byColour).setup().get();
        // The colour search takes its title and toolbar colour straight from the extras.
        assertEquals("Blue", colour.getTitle().toString());
        assertEquals(Color.parseColor("#2196F3"), ((ColorDrawable) colour.toolbar.getBackground()).getColor());
        // The bars get a darker shade: each channel of #2196F3 times 0.8, rounded down, gives
        // #1A78C2 (0x21 = 33 becomes 26 = 0x1A, 0x96 = 150 becomes 120 = 0x78, 0xF3 = 243 becomes
        // 194 = 0xC2).
        assertEquals(Color.parseColor("#1A78C2"), colour.getWindow().getStatusBarColor());
        assertEquals(Color.parseColor("#1A78C2"), colour.getWindow().getNavigationBarColor());
    }
}
