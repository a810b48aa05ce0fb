/*
 * Hosts a CategoryFragment under a toolbar. It forwards the "Category_id" and "show_colors" intent
 * extras as the fragment's arguments, with defaults of 0 and false. The toolbar's up arrow closes
 * the activity.
 */
package com.quadavia.superwall;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class CategoryActivity extends AppCompatActivity {


    public Boolean showColors;
    public int categoryId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Id 0 is also CategoryFragment.DEFAULT_ID, so a missing extra makes the fragment list the
        // top-level categories.
        this.categoryId = getIntent().getIntExtra("Category_id", 0);
        this.showColors = getIntent().getBooleanExtra("show_colors", false);
        Bundle args = new Bundle();
        args.putInt("Category_id", this.categoryId);
        args.putBoolean("show_colors", showColors);


        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Using replace rather than add means the container holds only this new fragment, even
        // when onCreate runs again after recreation.
        fragmentTransaction.replace(R.id.fragment, fragment);
        fragmentTransaction.commit();

        invalidateOptionsMenu();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes instead of navigating to a declared parent, so the user returns to
                // whichever screen started this one.
                finish();
            }
        });
    }

}
