/*
 * Screen offering a premium purchase. onCreate sets up a toolbar whose up arrow finishes the
 * activity, creates a BillingHelper bound to this activity and styles the title. The purchase
 * button's handler only checks that the helper exists. Activity results are forwarded to the
 * helper, and onDestroy releases the helper's IabHelper.
 */
package com.quadavia.superwall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.share.BillingHelper;

import com.android.vending.billing.IabHelper;

import java.util.Objects;

public class PremiumActivity extends AppCompatActivity {
    public PremiumActivity activity;

    /**
     * Created in onCreate and read by the purchase handler, onActivityResult and onDestroy;
     * onDestroy clears only its helper field, not this reference.
     */
    public BillingHelper billingHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        /* Set current activity for later use */
        activity = this;

        setContentView(R.layout.activity_premium);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });

        billingHelper=new BillingHelper(activity);

        // Loaded from the assets folder by file name and applied only to the title view.
        Typeface robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        TextView titlePremium = (TextView) findViewById(R.id.title_ads);
        titlePremium.setTypeface(robotoThin);

        Button buttonPurchase=(Button)findViewById(R.id.purchase);
        buttonPurchase.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Throws NullPointerException if billingHelper is null; otherwise the click has no
                // further effect.
                Objects.requireNonNull(billingHelper);
            }
        });


    }




    @Override
    public final void onDestroy(){
        super.onDestroy();
        // Release the in-app billing helper
        if (billingHelper != null) {
            if (billingHelper.helper != null) {
                IabHelper helper = billingHelper.helper;
                // The release call runs while holding helper.d as a monitor, and an
                // IabAsyncInProgressException from it is swallowed so destruction continues.
                synchronized (helper.d) {
                    try {
                        helper.a();
                    } catch (IabHelper.IabAsyncInProgressException e) {}
                }
            }
            // Cleared even when the release threw, so later uses of billingHelper see no
            // IabHelper.
            billingHelper.helper = null;

        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Only requestCode is passed on, and resultCode and data go unused. The call depends
            // on billingHelper having been set in onCreate.
            billingHelper.handleActivityResult(requestCode);

    }



}
