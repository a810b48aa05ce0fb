/*
 * Plays a landscape slideshow of the URLs passed in the "imageUrl" extra, loading each one into a
 * single ImageView with Picasso. A Handler reposts slideshowRunnable every slideshowSeconds to
 * step forward. Swipe left and single tap step forward, swipe right steps back, and every step
 * wraps around the array. Each manual step calls restartSlideshow, so the next automatic step
 * comes a full interval later. onDestroy removes the pending post.
 */
package com.quadavia.superwall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import share.SwipeGestureListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class FullScreenImage extends AppCompatActivity {


    public ImageView imageView;
    public FullScreenImage self;
    public String[] imageUrls;
    public int slideshowSeconds = 2;
    public Handler handler;
    public Runnable slideshowRunnable;
    /**
     * Shared by the gesture callbacks and the runnable. All of them run on the main thread, where
     * the Handler is created.
     */
    public int currentIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        // Gives the anonymous listener and the runnable a context for Picasso.
        self = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        imageView = (ImageView) findViewById(R.id.image);
        imageView.setOnTouchListener(new SwipeGestureListener(FullScreenImage.this) {

            @Override
            public void onSwipeLeft() {
                currentIndex = currentIndex + 1;
                // Wraps past the end; for example, with three URLs, index 2 becomes 3 and resets
                // to 0.
                if (currentIndex >= imageUrls.length) {
                    currentIndex = 0;
                }

                RequestCreator creator = Picasso.with(self).load(imageUrls[currentIndex]);
                // With no fade and no placeholder, the previous image stays visible until the new
                // one is drawn.
                creator.noFade();
                creator.noPlaceholder();
                creator.into(imageView, null);
                restartSlideshow();
            }

            @Override
            public void onSwipeRight() {
                currentIndex = currentIndex - 1;

                // Wraps below the start; for example, with three URLs, index 0 becomes -1 and
                // resets to 2.
                if (currentIndex < 0) {
                    currentIndex = imageUrls.length - 1;
                }
                RequestCreator creator = Picasso.with(self).load(imageUrls[currentIndex]);
                creator.noFade();
                creator.noPlaceholder();
                creator.into(imageView, null);
                restartSlideshow();
            }

            @Override
            public void onSingleTap() {

                currentIndex = currentIndex + 1;
                if (currentIndex >= imageUrls.length) {
                    currentIndex = 0;
                }

                RequestCreator creator = Picasso.with(self).load(imageUrls[currentIndex]);
                creator.noFade();
                creator.noPlaceholder();
                creator.into(imageView, null);
                restartSlideshow();

            }
        });
        Bundle bundle = getIntent().getExtras();
        imageUrls = bundle.getStringArray("imageUrl");
        // getInt returns 0 when the extra is absent. With 0, the runnable reposts itself with no
        // delay.
        slideshowSeconds = bundle.getInt("slideshow_seconds");





        slideshowRunnable = new Runnable() {
            @Override
            public void run() {
                currentIndex = currentIndex + 1;


                if (currentIndex >= imageUrls.length) {
                    currentIndex = 0;
                }
                RequestCreator creator = Picasso.with(self).load(imageUrls[currentIndex]);
                creator.noFade();
                creator.noPlaceholder();
                creator.into(imageView, null);

                // Reposts itself, which keeps the slideshow going; for example, 2 seconds gives a
                // delay of 2000 ms.
                handler.postDelayed(this, slideshowSeconds * 1000);
            }
        };

        handler = new Handler();
        // With no delay, the runnable runs once onCreate returns to the looper and advances
        // currentIndex from 0 to 1 before the first load. With three URLs, the first image shown
        // is the second one.
        handler.postDelayed(slideshowRunnable, 0);
    }

    public final void restartSlideshow() {
        // Removing first leaves at most one pending run, so a manual step never doubles the
        // slideshow speed.
        handler.removeCallbacks(slideshowRunnable);
        handler.postDelayed(slideshowRunnable, slideshowSeconds * 1000);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting runnable, so nothing keeps loading into this activity's view
        // after it is destroyed.
        handler.removeCallbacks(slideshowRunnable);
    }

}
