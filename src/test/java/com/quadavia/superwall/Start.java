/*
 * Runs the app's start path as a test so its output can be inspected: it starts the backend and
 * launches the activity the manifest marks as launcher. After that screen's background image has
 * loaded, it follows the started intent into MainActivity and waits for the categories. For each
 * screen, show prints every visible text or hint through print and draws a rough PNG through
 * sketch. Both walk the view tree depth-first and skip an invisible view together with its whole
 * subtree. Finally it lists the requests the backend answered in this run.
 */
package com.quadavia.superwall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Starts the app under Robolectric, its host here: the backend stand-in, then the launcher
 * activity. Prints what the screen shows and writes a picture of it to target/start.png, then
 * follows the screen the launcher starts and lists the requests the backend stand-in answered.
 * Robolectric's default graphics draw no pixels, so the picture is a plain sketch made from the
 * view tree: backgrounds, image areas and texts at their places.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        TestSupport.backend();
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry, so the splash screen
        // starts with the intent a home screen would send.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        ImageView background = splash.findViewById(R.id.background);
        // Waits for the background image to load, so the picture shows a filled image area.
        TestSupport.waitUntil(() -> background.getDrawable() != null);
        show(splash, "target/start.png");

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent the splash screen started is passed on, so MainActivity sees the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> main.categories != null);
        show(main, "target/main.png");
        System.out.println("Requests answered by the backend stand-in:");
        // backend() returns the same server throughout one test, so its request log covers both
        // screens.
        for (String request : TestSupport.backend().requests()) {
            System.out.println("  " + request);
        }
    }

    private static void show(Activity activity, String picture) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(root);
        // The picture has the decor view's laid-out size, and drawing starts on a white fill.
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, root.getWidth(), root.getHeight());
        sketch(root, g);
        ImageIO.write(image, "png", new File(picture));
        System.out.println("picture: " + picture);
    }

    private static void sketch(View view, Graphics2D g) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A plain colour background is drawn in its own colour with its alpha kept; a Button
        // without one gets a light grey box instead.
        if (view.getBackground() instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) view.getBackground()).getColor(), true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        } else if (view instanceof Button) {
            g.setColor(new Color(0xE0E0E0));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        // An image view holding a drawable is filled dark over any background, marking where an
        // image appears.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            g.setColor(new Color(0x37474F));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text is drawn as its hint, in the hint colour.
            boolean hint = text.getText().length() == 0;
            g.setColor(new Color(hint ? text.getCurrentHintTextColor() : text.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, (int) text.getTextSize()));
            // The baseline sits at the top plus half of height plus ascent, which centres the
            // glyphs. A 48 px view with ascent 14 gets its baseline at 31 and glyph tops at 17,
            // leaving 17 px above and below.
            g.drawString(String.valueOf(hint ? text.getHint() : text.getText()), at[0] + text.getPaddingLeft(),
                    at[1] + (view.getHeight() + g.getFontMetrics().getAscent()) / 2);
        }
        // Children are drawn after their parent, so they paint over it.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sketch(((ViewGroup) view).getChildAt(i), g);
            }
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        TextView text = view instanceof TextView ? (TextView) view : null;
        // A text view is printed only when it has text or a hint; when the text is empty, the hint
        // is shown in brackets.
        if (text != null && (text.getText().length() > 0 || text.getHint() != null)) {
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
