package com.quadavia.superwall;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.a_2;
import androidx.fragment.app.z_2;

/**
 * Hosts a CategoryFragment and passes it the "Category_id" extra (default 0) and the "show_colors"
 * extra (default false) as arguments.
 */
public class CategoryActivity extends e.g_2 {


    public Boolean showColors;
    public int categoryId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        this.categoryId = getIntent().getIntExtra("Category_id", 0);
        this.showColors = getIntent().getBooleanExtra("show_colors", false);
        Bundle args = new Bundle();
        args.putInt("Category_id", this.categoryId);
        args.putBoolean("show_colors", showColors);


        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);

        z_2 fm = m();
        a_2 fragmentTransaction = new a_2(fm);
        fragmentTransaction.c(R.id.fragment, fragment, null, 2);
        fragmentTransaction.e();

        invalidateOptionsMenu();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        s(toolbar);
        q().m(true);
        q().n();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar navigation button finishes this activity.
                finish();
            }
        });
    }

}
