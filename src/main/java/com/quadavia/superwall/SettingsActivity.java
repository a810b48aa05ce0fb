/*
 * Hosts the settings screen. It installs the layout's toolbar as the action bar with an up arrow
 * that finishes the activity, then puts a SettingsFragment into the content container.
 */
package com.quadavia.superwall;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity
{
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                finish();
            }
        });

        // getFragmentManager is the platform fragment manager, not the support one, so
        // SettingsFragment has to be a framework Fragment for replace to accept it.
        getFragmentManager().beginTransaction().replace(R.id.content, new SettingsFragment()).commit();
    }
}
