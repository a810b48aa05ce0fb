/*
 * Host screen for SearchFragment. It adds a bottom banner ad and copies the category, color and
 * user filter extras from its Intent into the fragment's arguments. When a color id is present, it
 * tints the status bar, navigation bar and toolbar with the passed color value and switches the
 * toolbar to a light overlay for bright colors.
 */
package com.quadavia.superwall;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SearchActivity extends AppCompatActivity {

    public LinearLayout bannerLayout;
    public int categoryId;
    public int colorId;
    public int userId;
    public int colorValue;
    public String colorName;
    public Toolbar toolbar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        bannerLayout = (LinearLayout) findViewById(R.id.layBanner);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id_bottom));
        // Old children are removed first so the layout holds only this banner.
        bannerLayout.removeAllViews();
        bannerLayout.addView(adView);

        AdSize adSize = MainActivity.getAdSize(this);
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdStatusListener());



        // Missing extras default to 0, which SearchFragment treats as NO_ID, meaning no filter.
        categoryId = getIntent().getIntExtra("Category_id", 0);
        colorId = getIntent().getIntExtra("color_id", 0);
        colorValue = getIntent().getIntExtra("color_color", 0);
        colorName = getIntent().getStringExtra("color_name");
        userId = getIntent().getIntExtra("user_id", 0);

        //Creating a bundle object to pass the filter values to the fragment.
        Bundle bundle = new Bundle();
        // These keys, including the capital C in "Category_id", must match what
        // SearchFragment.onActivityCreated reads. The color value itself is not passed on, only
        // its id and name.
        bundle.putInt("Category_id", categoryId);
        bundle.putInt("color_id", colorId);
        bundle.putString("color_name", colorName);
        bundle.putInt("user_id", userId);
        SearchFragment listFragment = new SearchFragment();
        listFragment.setArguments(bundle);
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment, listFragment);
        ft.commit();

        invalidateOptionsMenu();

        // An id of 0 leaves the bars and toolbar in their theme colors.
        if (colorId != 0) {
            getWindow().setNavigationBarColor(ColorParser.toStatusBarColor(colorValue));
            getWindow().setStatusBarColor(ColorParser.toStatusBarColor(colorValue));
         }

        toolbar = (Toolbar) findViewById(R.id.toolbar);



        if (colorId != 0) {
            int color = colorValue;
            // Darkness is one minus the weighted RGB brightness. Pure white gives 0 and is treated
            // as light. Pure red (255,0,0) gives 1 − 0.299 = 0.701, which counts as dark, so the
            // default theme stays.
            double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            boolean isDark = darkness < 0.5 ? false : true;
            if (!isDark) {
                // Only colors scoring below 0.5 reach this, and the overlay is set on the
                // toolbar's context before setSupportActionBar runs.
                toolbar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Light);

            }
        }

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
        if (colorId != 0) {
            // The background is set after the action bar setup, and only when a color filter was
            // passed.
            toolbar.setBackgroundColor(colorValue);
        }

    }
}
