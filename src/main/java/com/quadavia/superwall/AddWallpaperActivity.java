/*
 * Hosts the wallpaper-adding screen, locked to portrait, with a toolbar whose up arrow closes the
 * activity. It also passes permission results on to the fragments it holds.
 */
package com.quadavia.superwall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class AddWallpaperActivity extends AppCompatActivity {
    public Toolbar toolbar;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wallpaper);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        toolbar = findViewById(R.id.toolbar);

        // The toolbar is installed as the action bar first, so the up arrow enabled next belongs
        // to it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Up navigation only finishes this activity, returning to whichever screen started
                // it rather than to a fixed parent.
                finish();
            }
        });
    }

    /**
     * The fragment asks for permissions through ActivityCompat, so the results arrive here and
     * are handed on to it.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each attached fragment receives every result, so each fragment has to check the request
        // code itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
