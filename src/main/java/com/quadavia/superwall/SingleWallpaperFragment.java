/*
 * Shows one wallpaper and drives its actions through shared fields. onCreateView binds the views
 * and click handlers. onActivityCreated reads the id, builds the review adapter and calls refresh,
 * whose response reaches showWallpaper through loader's callback. showWallpaper sets item, fills
 * the views and starts the review loads. Save, share and set-as pass an action code to saveImage;
 * when the storage permission is missing, the code waits in pendingAction until
 * onRequestPermissionsResult resumes it, and downloadImage then feeds the full image to
 * BitmapSaveTask.
 */
package com.quadavia.superwall;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.share.BitmapSaveTask;
import app.share.Bookmarks;
import app.ui.EmptyDialogCallback;
import app.ui.RefreshCallback;
import app.ui.ReportSubmitCallback;
import app.ui.ReviewAdapter;
import app.ui.StoragePermissionCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsTextView;
import com.quadavia.helpers.EmptyRecyclerView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import storage.ResponseCache;

/**
 * The single wallpaper screen for the "item_key" wallpaper id: details, bookmark, save / share /
 * set as, report, the reviews and the user's own review.
 */
public class SingleWallpaperFragment extends Fragment {
    /**
     * Parent activity
     */
    public FragmentActivity activity;
    /**
     * Id of the wallpaper shown
     */
    public int itemId;
    /**
     * The wallpaper shown, once loaded
     */
    public Wallpaper item;
    /**
     * Loads the wallpaper; its loadCallback hands the result to showWallpaper
     */
    public Wallpaper loader = new Wallpaper();
    /**
     * Reviews list and its adapter
     */
    public EmptyRecyclerView recyclerView;
    /**
     * Created in onActivityCreated; ReviewsListener appends to its reviews list, and loadReviews
     * empties it.
     */
    public ReviewAdapter adapter;
    /**
     * The user's review text, filled with the own review when there is one
     */
    public TextView reviewTextView;
    /**
     * Disabled and greyed while a review is being sent; RetryHandler restores it after a failure.
     */
    public TextView submitView;

    public ImageView image;
    public TextView name;
    public TextView author;
    public IconicsTextView rating;
    public FloatingActionButton bookmark;

    /**
     * Action (0 save, 1 share, 2 set as) to run once the storage permission is granted
     */
    public int pendingAction;
    /**
     * Picasso holds its targets weakly, so the running save is kept here
     */
    public BitmapSaveTask saveTask;

    /**
     * Only binds views and attaches handlers here; no data is loaded yet. The handlers read
     * activity and item when tapped. onActivityCreated sets activity, and showWallpaper sets item.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_single_wallpaper, container, false);
        image = (ImageView) rootView.findViewById(R.id.image);
        name = (TextView) rootView.findViewById(R.id.name);
        author = (TextView) rootView.findViewById(R.id.author);
        rating = (IconicsTextView) rootView.findViewById(R.id.rating);
        bookmark = (FloatingActionButton) rootView.findViewById(R.id.bookmark);
        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.reviews_list);
        recyclerView.setEmptyView(rootView.findViewById(R.id.reviews_empty));
        reviewTextView = (TextView) rootView.findViewById(R.id.review_text);
        submitView = (TextView) rootView.findViewById(R.id.submit_review);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, FullScreenImage.class);
                // FullScreenImage takes an array of URLs, so the single full-size image is wrapped
                // in a one-element array, not the preview shown on this screen.
                i.putExtra("imageUrl", new String[] { item.imageUrl });
                // 0 would make the slideshow repost with no delay.
                i.putExtra("slideshow_seconds", 5);
                startActivity(i);
            }
        });

        author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, SearchActivity.class);
                // Passes the wallpaper's authorId to SearchActivity under the user_id extra.
                i.putExtra("user_id", item.authorId);
                startActivity(i);
            }
        });

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored state decides the toggle. The icon is then set from a fresh
                // containsId check rather than from the branch taken, so it follows whatever was
                // actually stored.
                if (Wallpaper.containsId(activity, item.id)) {
                    Bookmarks.remove(activity, item.id);
                    Toast.makeText(activity, R.string.bookmark_removed, Toast.LENGTH_SHORT).show();
                } else {
                    Bookmarks.add(activity, item.id);
                    Toast.makeText(activity, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
                }
                setBookmarkIcon(Wallpaper.containsId(activity, item.id));
            }
        });

        rootView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(0);
            }
        });

        rootView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(1);
            }
        });

        rootView.findViewById(R.id.set_as).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(2);
            }
        });

        // Opens a text-input dialog that starts empty. On accept, ReportSubmitCallback receives
        // this fragment and handles the report.
        rootView.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(activity)
                        .title(R.string.report_title)
                        .content(R.string.report_hint)
                        .input(getString(R.string.report_hint), "", new EmptyDialogCallback())
                        .positiveText(R.string.Alert_accept)
                        .negativeText(R.string.Alert_cancel)
                        .onPositive(new ReportSubmitCallback(SingleWallpaperFragment.this))
                        .show();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReview();
            }
        });

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured here, not in onCreateView, and used by every later request, dialog and toast of
        // this fragment.
        activity = getActivity();
        // Expects the arguments bundle built by SingleWallpaperActivity; a missing key gives id 0.
        itemId = getArguments().getInt("item_key");

        adapter = new ReviewAdapter(new ArrayList<Review>(), activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // Must be set before refresh, because refresh's response handler passes
        // loader.loadCallback to parseWallpaper.
        loader.loadCallback = new WallpaperCallbackHandler(this);
        // Counts one view of this wallpaper.
        Wallpaper.fetchWallpaper(activity, "" + itemId);
        refresh();
    }

    /**
     * Loads the wallpaper. The answer is cached under its url; a failed request falls back to the
     * cached answer.
     */
    public final void refresh() {
        // The URL doubles as the cache key, so the success handler and CachedDataErrorListener
        // read and write the same entry.
        final String url = "http://wallpapers.example/" + "api/wallpaper/" + itemId;
        final ResponseCache cache = new ResponseCache(activity);
        Volley.newRequestQueue(activity).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fresh answer is cached before parsing, so a later failed refresh can fall
                // back to it even if this parse fails.
                cache.put(url, response);
                loader.parseWallpaper(activity, response, loader.loadCallback);
            }
        }, new CachedDataErrorListener(loader, cache, url, activity)));
    }

    /**
     * Called through loader's callback, after both a fresh and a cached answer. Setting item here
     * is what the click handlers and the permission check rely on.
     */
    public final void showWallpaper(Wallpaper wallpaper) {
        item = wallpaper;
        name.setText(item.name);
        author.setText(item.author);

        String stars = "";
        // With ratings, the loop runs while j is at most avgRating minus 1. For example, 3.5
        // allows j of 0, 1 and 2 (three stars), 4.0 gives four, and 0.5 gives none. Without
        // ratings, three stars are shown.
        if (item.totalRatings > 0) {
            for (int j = 0; j <= item.avgRating - 1.0; j++) {
                stars += "{faw-star}";
            }
        } else {
            for (int j = 0; j <= 2; j++) {
                stars += "{faw-star}";
            }
        }
        // IconicsTextView replaces each {faw-star} token with the star icon.
        rating.setText(stars);

        // Only the preview image is shown, scaled to fit inside the view with its aspect ratio
        // kept; the full imageUrl is used for fullscreen and saving.
        Picasso.with(activity).load(item.previewUrl).fit().centerInside().into(image);

        setBookmarkIcon(Wallpaper.containsId(activity, item.id));

        // The public reviews always load. The own review is asked for only with a stored email,
        // and isLoggedIn also reloads the token that loadOwn puts in its URL.
        loadReviews();
        if (LoginService.isLoggedIn(activity)) {
            Review.loadOwn(activity, item.id, new OwnReviewCallback(new OwnReviewTarget(this)));
        }
    }

    /**
     * Clears and redraws first, so old reviews vanish at once and ReviewsListener's append starts
     * from an empty list; this makes a reload after submitting a review safe.
     */
    public final void loadReviews() {
        adapter.reviews.clear();
        adapter.notifyDataSetChanged();
        Review.loadReviews(activity, item.id, new ReviewsListener(this));
    }

    /**
     * Shows a filled bookmark icon when bookmarked and an outline otherwise, white at 24 dp.
     */
    public final void setBookmarkIcon(boolean bookmarked) {
        bookmark.setImageDrawable(new IconicsDrawable(activity)
                .icon(bookmarked ? FontAwesome.Icon.faw_bookmark : FontAwesome.Icon.faw_bookmark_o)
                .color(ContextCompat.getColor(activity, R.color.md_white_1000))
                .sizeDp(24));
    }

    /**
     * Runs action 0 (save), 1 (share) or 2 (set as), asking for the storage permission first when
     * it is missing.
     */
    public final void saveImage(int action) {
        // From API 33 (TIRAMISU) on, the media images permission is checked; on earlier versions,
        // the external storage write permission.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Without the permission, the action is remembered and an explaining dialog is shown.
        // Accepting goes on through StoragePermissionCallback, while cancelling leaves
        // pendingAction set with nothing run.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            pendingAction = action;
            new MaterialDialog.Builder(activity)
                    .title(R.string.storage_permission_title)
                    .content(R.string.storage_permission_message)
                    .positiveText(R.string.Alert_accept)
                    .negativeText(R.string.Alert_cancel)
                    .onPositive(new StoragePermissionCallback(this))
                    .show();
        } else {
            downloadImage(action);
        }
    }

    public final void downloadImage(int action) {
        // The file is named after the wallpaper id in the app's external pictures directory, so id
        // 42 gives 42.jpg there.
        File path = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), item.id + ".jpg");
        saveTask = new BitmapSaveTask(path.getPath(), activity, action, new RefreshCallback(this));
        // Picasso loads the full imageUrl, not the preview, into saveTask, which receives the
        // action code and a RefreshCallback for this fragment.
        Picasso.with(activity).load(item.imageUrl).into(saveTask);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // StoragePermissionCallback asks with the code item.id + 254.
        if (requestCode == item.id + 254 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Resumes the action saved in pendingAction by saveImage; only the first grant result
            // is checked.
            downloadImage(pendingAction);
        }
    }

    public final void submitReview() {
        // Blocks repeated taps while the request runs. RetryHandler, handed to both listeners,
        // re-enables the view and restores the accent colour.
        submitView.setEnabled(false);
        submitView.setTextColor(ContextCompat.getColor(activity, R.color.colorDivider));
        RetryHandler retryHandler = new RetryHandler(submitView, this);
        String url = "http://wallpapers.example/" + "api/review?email=" + LoginService.getEmail(activity)
                + "&password=" + LoginService.getPassword(activity)
                + "&usertoken=" + LoginService.getUserToken();
        // The typed text and item.id go into the POST body through ReviewRequest, and the encoded
        // credentials and token go into the query.
        Volley.newRequestQueue(activity).add(new ReviewRequest(url, new SubmitResponseListener(retryHandler, activity),
                new FailureErrorListener(activity, retryHandler), reviewTextView.getText().toString(), item.id));
    }

    /**
     * Reloads the review list, clearing it first, so the review just sent appears among the
     * others.
     */
    public final void onSubmitSuccess() {
        Toast.makeText(activity, R.string.review_sent, Toast.LENGTH_SHORT).show();
        loadReviews();
    }
}
