/*
 * Sets up the toolbar, whose up button finishes the activity, and places a SingleWallpaperFragment
 * for the wallpaper id taken from the item_key extra. Permission results are forwarded to every
 * attached fragment, because the request answers the activity.
 */
package com.quadavia.superwall;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Hosts a SingleWallpaperFragment for the wallpaper whose id is the "item_key" extra. The toolbar
 * navigation button finishes the activity.
 */
public class SingleWallpaperActivity extends AppCompatActivity {

    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_wallpaper);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle args = new Bundle();
        // A missing extra gives id 0. The value is copied into the fragment's own arguments
        // bundle, where onActivityCreated reads it back under the same key.
        args.putInt("item_key", getIntent().getIntExtra("item_key", 0));
        SingleWallpaperFragment fragment = new SingleWallpaperFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ActivityCompat.requestPermissions answers the activity; the fragments asked for it.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Every fragment receives every result and must check the request code itself;
        // SingleWallpaperFragment acts only on its own code.
        for (Fragment fragment : fragmentList) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
