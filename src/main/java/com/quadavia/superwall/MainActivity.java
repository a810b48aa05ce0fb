/*
 * Main screen that builds, in onCreate, the toolbar, a five-section tab pager, a navigation
 * drawer, the billing purchase receiver, an interstitial load and a bottom banner ad, then fetches
 * categories and registers two remote setting listeners. The drawer and its click handler share
 * the categories list: getNavigationItems gives each category the identifier 100 plus its index,
 * and the click handler subtracts 100 to find it again. The drawer must be assigned before the
 * category fetch starts, because the fetch callback rebuilds the drawer's items. onActivityResult
 * and onRequestPermissionsResult forward their results to every hosted fragment, and onDestroy
 * releases what onCreate registered for billing.
 */
package com.quadavia.superwall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IabHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;
import com.quadavia.helpers.NDViewPager;

import billing.PurchaseReceiver;
import config.SectionsConfig;
import app.share.BillingHelper;
import support.InterstitialAdHelper;
import support.InterstitialLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Passes itself into the PurchaseReceiver built in onCreate, which is why it implements
 * PurchaseReceiver.Listener.
 */
public class MainActivity extends AppCompatActivity implements PurchaseReceiver.Listener {
    /**
     * Created in onCreate from the interstitial unit id; its context and adUnitId fields are read
     * back for the load call.
     */
    public InterstitialAdHelper interstitialAdHelper;
    public NDViewPager viewPager;
    public SectionsPagerAdapter sectionsAdapter;
    public Drawer drawer;
    public Toolbar toolbar;
    public LinearLayout bannerLayout;

    /**
     * Both fields are set to this in onCreate so the anonymous listeners can refer to the activity
     * without writing MainActivity.this.
     */
    public MainActivity activity;
    public MainActivity context;

    /**
     * Created in onCreate; it holds the purchase receiver that onCreate registers and onDestroy
     * unregisters, and the IabHelper that onDestroy releases and then sets to null.
     */
    public BillingHelper billingHelper;

    /**
     * Called at the end of every drawer item click, whichever branch ran.
     */
    private void closeNavigationDrawer() {
        drawer.closeDrawer();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The billing helper sees the request code before any fragment does.
        billingHelper.handleActivityResult(requestCode);

        // Every non-null fragment receives every result, so each fragment has to check the request
        // code itself.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Converts the screen width from pixels to dp for an adaptive anchored banner; for example
     * 1080 px at density 2.625 gives 411.4, truncated to 411. The context must be an Activity, or
     * the cast throws ClassCastException.
     */
    public static AdSize getAdSize(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Builds a fresh array on each call: bookmarks (1), info (4) and settings (6) always come
     * first, in that order. At startup categories is still null, so only these three are returned.
     */
    public final IDrawerItem[] getNavigationItems() {
        ArrayList<IDrawerItem> items = new ArrayList<>();

        PrimaryDrawerItem favoriteMenu = new PrimaryDrawerItem();
        favoriteMenu.withIdentifier(1L);
        favoriteMenu.withName(R.string.nav_bookmarks);
        favoriteMenu.withIcon(FontAwesome.Icon.faw_star_o);
        items.add(favoriteMenu);

        PrimaryDrawerItem infoMenu = new PrimaryDrawerItem();
        infoMenu.withIdentifier(4L);
        infoMenu.withName(R.string.nav_info);
        infoMenu.withIcon(FontAwesome.Icon.faw_question);
        items.add(infoMenu);

        PrimaryDrawerItem settingsMenu = new PrimaryDrawerItem();
        settingsMenu.withIdentifier(6L);
        settingsMenu.withName(R.string.nav_settings);
        settingsMenu.withIcon(FontAwesome.Icon.faw_cog);
        items.add(settingsMenu);

        // Once loaded, each category follows with the id 100 + its index.
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                PrimaryDrawerItem categoryMenu = new PrimaryDrawerItem();
                // For example, the third category (index 2) gets identifier 102.
                categoryMenu.withIdentifier(100 + i);
                categoryMenu.withName(categories.get(i).name);
                categoryMenu.withIcon(FontAwesome.Icon.faw_folder_o);
                items.add(categoryMenu);
            }
        }

        return items.toArray(new IDrawerItem[0]);
    }

    /**
     * Stays null until the fetch callback assigns it; list positions must stay aligned with drawer
     * identifiers, so any replacement has to be followed by a drawer rebuild.
     */
    public List<Category> categories;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = this;
        context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //<editor-fold desc="Firebase notification">
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true, so the topic is subscribed unless the user turned it
        // off; because this runs in each onCreate, a changed preference takes effect the next time
        // the activity is created.
        if(prefs.getBoolean("pref_enable_push_notifications", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
        }
        //</editor-fold>

        //<editor-fold desc="Toolbar">
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //</editor-fold>

        //<editor-fold desc="TabLayout">
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the page at the same index.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
        //</editor-fold>

        //<editor-fold desc="View pager">
        viewPager = (NDViewPager) findViewById(R.id.pager);

        // Create the adapter that returns a fragment for each section of the activity.
        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(sectionsAdapter);

        // Keep parent views from intercepting the pager's touch events.
        viewPager.requestDisallowInterceptTouchEvent(true);
        //</editor-fold>

        tabLayout.setupWithViewPager(viewPager);

        //<editor-fold desc="Drawer">
        // Only the fixed entries are added here. The category callback adds them again once data
        // arrives.
        IDrawerItem[] navigationDrawerItems = getNavigationItems();

        // Fixed identifiers are dispatched by the switch, and identifiers from 100 up by the check
        // after it; every path closes the drawer and returns true.
        Drawer.OnDrawerItemClickListener clickListener = new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem item) {
                Intent intent;
                // The drawer identifier is a long and is cast to int for the switch.
                int id = (int) item.getIdentifier();
                switch (id) {
                    case 1:
                        intent = new Intent(context, FavoriteActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(context, CategoryActivity.class);
                        intent.putExtra("show_colors", true);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(context, InfoActivity.class);
                        startActivity(intent);
                        break;

                    case 5:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
                        }
                        break;

                    case 6:
                        intent = new Intent(context, SettingsActivity.class);
                        startActivity(intent);
                        break;

                    case 7:
                        intent = new Intent(context, BlogActivity.class);
                        intent.putExtra("mode_key", BlogActivity.DEFAULT_MODE);
                        startActivity(intent);
                        break;

                    case 8:
                        // If the user is not logged in, the click only closes the drawer.
                        if (LoginService.isLoggedIn(activity)) {
                            intent = new Intent(context, ProfileActivity.class);
                            startActivity(intent);
                        }
                        break;

                    case 9:
                        // Logging out stores an empty session, logs out of the Facebook
                        // LoginManager, and then restarts at the splash screen.
                        LoginService.saveSession(context, "", "", 0);

                        com.facebook.login.LoginManager.getInstance().logOut();

                        intent = new Intent(context, SplashScreenActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot
                        // return to this activity after logout.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        break;

                    case 10:
                        intent = new Intent(context, AddWallpaperActivity.class);
                        startActivity(intent);
                        break;
                }

                // Identifiers from 100 upwards point into the category list
                if (item.getIdentifier() >= 100) {
                    // Reverses the numbering from getNavigationItems; for example, identifier 102
                    // gives index 2.
                    int categoryIndex = (int) (item.getIdentifier() - 100);

                    // Group categories open CategoryActivity and the others open SearchActivity;
                    // both get the category's id under the "Category_id" extra.
                    if (categories.get(categoryIndex).isCategoryGroup) {
                        intent = new Intent(context, CategoryActivity.class);
                        intent.putExtra("Category_id", categories.get(categoryIndex).id);
                        startActivity(intent);
                    } else {
                        intent = new Intent(context, SearchActivity.class);
                        intent.putExtra("Category_id", categories.get(categoryIndex).id);
                        startActivity(intent);
                    }
                }
                closeNavigationDrawer();
                return true;
            }
        };

        // Built with the fixed items only; the click listener above is attached here and stays
        // with the drawer when the fetch callback replaces its items.
        drawer = new DrawerBuilder()
                .withActivity(this)
                // The activity must be set before the container lookup below. Without it the build stops
                // with a RuntimeException.
                // The drawer wraps R.id.drawer_container, not the whole content root. Move the current
                // content into the drawer layout.
                .withRootView(R.id.drawer_container)
                .withToolbar(toolbar)
                .withTranslucentStatusBar(false)
                .withActionBarDrawerToggle(true)
                .addDrawerItems(navigationDrawerItems)
                .withOnDrawerItemClickListener(clickListener)
                .build();
        //</editor-fold>

        //<editor-fold desc="Billing">
        billingHelper = new BillingHelper(this);

        // The receiver is stored on the billing helper so onDestroy can find it there to
        // unregister it.
        PurchaseReceiver purchaseReceiver = new PurchaseReceiver(this);
        billingHelper.purchaseReceiver = purchaseReceiver;

        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Registered for purchase update broadcasts; onDestroy makes the matching
        // unregisterReceiver call.
        registerReceiver(billingHelper.purchaseReceiver, intentFilter);
        //</editor-fold>

        LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.background_layout);

        bannerLayout = (LinearLayout) findViewById(R.id.layBanner);

        //<editor-fold desc="Display interstitial ad">
        String interstitialAdUnitId = getResources().getString(R.string.interstitial_ad);
        // The helper is always created, but an ad is only requested when the interstitial_ad
        // resource string is not empty.
        interstitialAdHelper = new InterstitialAdHelper(this, interstitialAdUnitId);
        if (interstitialAdUnitId.length() > 0) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            // The load result goes to an InterstitialLoadCallback, which is given the helper.
            InterstitialAd.load(interstitialAdHelper.context, interstitialAdHelper.adUnitId, interstitialRequest,
                    new InterstitialLoadCallback(interstitialAdHelper));
        }
        //</editor-fold>

        //<editor-fold desc="Display banner ad">
        BaseAdView adView = new AdView(context);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id_bottom));

        // Remove all views from bannerLayout and add the banner ad.
        bannerLayout.removeAllViews();
        // Clearing first leaves the new AdView as the only child of the banner container.
        bannerLayout.addView(adView);

        AdSize adSize = getAdSize(context);
        // The ad size is set before loadAd, because AdView needs both its size and its unit id in
        // place before a load.
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Get notified about ad load events.
        adView.setAdListener(new AdEventListener());
        //</editor-fold>

        //<editor-fold desc="Left menu">
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("parent", "0");
        // Asks for categories with parent set to "0"; the drawer was already assigned above, which
        // the callback relies on.
        Category.fetchCategories(context, params, new Category.CategoryCallback() {
            @Override
            public void onCategoriesLoaded(List<Category> result) {
                // Replacing the list and then rebuilding every drawer item keeps identifiers 100
                // and up aligned with the new list.
                categories = result;

                drawer.removeAllItems();
                drawer.addItems(getNavigationItems());
            }

            // On failure, the drawer keeps only its three fixed entries.
            @Override
            public void onFailure() {
            }
        });
        //</editor-fold>

        RemoteSettings.addListener(this.context, "showauthorname", new AuthorNameListener());

        RemoteSettings.addListener(this.context, "showfeatureimage", new FeatureImageListener());
    }

    /**
     * Undoes the billing setup from onCreate: it unregisters the purchase receiver, then releases
     * the IabHelper.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        //<editor-fold desc="Billing">
        if (billingHelper.purchaseReceiver != null) {
            unregisterReceiver(billingHelper.purchaseReceiver);
        }

        if (billingHelper != null) {
            IabHelper iabHelper = billingHelper.helper;
            if (iabHelper != null) {
                // The release call runs while holding a lock on a field of the helper, and an
                // async-in-progress exception is ignored so that destruction carries on.
                synchronized (iabHelper.d) {
                    try {
                        iabHelper.a();
                    } catch (IabHelper.IabAsyncInProgressException ignored) {
                    }
                }
            }
            // The helper reference is cleared whether or not the release call threw.
            billingHelper.helper = null;
        }
        //</editor-fold>
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        //<editor-fold desc="Billing">
        if (billingHelper != null) {
            Objects.requireNonNull(billingHelper);
        }
        //</editor-fold>
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onStop() {
        super.onStop();

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Every hosted fragment receives every permission result and has to match the request code
        // itself.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Turns each pager position into a fragment by looking up its type in
     * SectionsConfig.fragmentTypes; FragmentPagerAdapter only calls getItem for pages its fragment
     * manager does not already hold.
     */
    public final class SectionsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public SectionsPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);

        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment;

            int fragmentType = SectionsConfig.fragmentTypes[position];

            // A single Bundle is made per call, but it is only attached for the three sorted
            // search types.
            Bundle args = new Bundle();

            // Type 0 and any unknown type give a SearchFragment without arguments, and type 1
            // gives a CategoryFragment; types 2, 3 and 4 give a SearchFragment sorted by "used",
            // "viewed" or "avgrating".
            switch (fragmentType) {
                case 0:
                    fragment = new SearchFragment();
                    break;
                case 1:
                    fragment = new CategoryFragment();
                    break;
                case 2:
                    fragment = new SearchFragment();
                    args.putString("sort", "used");
                    fragment.setArguments(args);
                    break;
                case 3:
                    fragment = new SearchFragment();
                    args.putString("sort", "viewed");
                    fragment.setArguments(args);
                    break;
                case 4:
                    fragment = new SearchFragment();
                    args.putString("sort", "avgrating");
                    fragment.setArguments(args);
                    break;
                default:
                    fragment = new SearchFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public final int getCount() {
            // The page count is fixed at 5, so SectionsConfig.fragmentTypes and titleResIds each
            // need at least five entries, or getItem and getPageTitle throw
            // ArrayIndexOutOfBoundsException.
            return 5;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Tab titles are string resource ids looked up by position.
            return getString(SectionsConfig.titleResIds[position]);
        }
    }
}
