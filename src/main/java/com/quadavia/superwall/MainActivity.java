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
 * Main screen: a five-page tabbed pager, a navigation drawer assembled step by step, the purchase
 * receiver, banner and interstitial ads, and a category fetch that refreshes the drawer.
 */
public class MainActivity extends e.g_2 implements PurchaseReceiver.Listener {
    public InterstitialAdHelper interstitialAdHelper;
    public NDViewPager viewPager;
    public SectionsPagerAdapter sectionsAdapter;
    public i6.a_2 drawer;
    public Toolbar toolbar;
    public LinearLayout bannerLayout;

    public MainActivity activity;
    public MainActivity context;

    public BillingHelper billingHelper;

    /**
     * Does nothing when the drawer's builder holds no DrawerLayout. It reads only the builder's
     * layout fields, so it still works after the builder drops its activity reference at the end
     * of the build.
     */
    private void closeNavigationDrawer() {
        i6.h_2 builder = drawer.a;
        DrawerLayout drawerLayout = builder.g;
        if (drawerLayout != null) {
            drawerLayout.c(builder.l);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The billing helper sees the request code first. Every attached fragment then gets the
        // result, so a fragment that started the request can handle it. The list may be null or
        // hold null entries.
        billingHelper.handleRequestCode(requestCode);

        List<Fragment> fragmentList = m().L();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise.
     */
    public static AdSize getAdSize(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp is pixels divided by density, truncated. For example, 1080 px at density
        // 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Builds a new array on each call. Ids 1, 4 and 6 must match the cases in the drawer click
     * handler. Ids from 100 upward are reserved for categories, so fixed entries must stay below
     * 100.
     */
    public final l6.a_2[] getNavigationItems() {
        ArrayList<l6.a_2> items = new ArrayList<>();

        k6.f_2 favoriteMenu = new k6.f_2();
        favoriteMenu.a = 1L;
        favoriteMenu.u(R.string.nav_bookmarks);
        favoriteMenu.t(FontAwesome.Icon.faw_star_o);
        items.add(favoriteMenu);

        k6.f_2 infoMenu = new k6.f_2();
        infoMenu.a = 4L;
        infoMenu.u(R.string.nav_info);
        infoMenu.t(FontAwesome.Icon.faw_question);
        items.add(infoMenu);

        k6.f_2 settingsMenu = new k6.f_2();
        settingsMenu.a = 6L;
        settingsMenu.u(R.string.nav_settings);
        settingsMenu.t(FontAwesome.Icon.faw_cog);
        items.add(settingsMenu);

        return items.toArray(new l6.a_2[0]);
    }

    /**
     * Stays null until the category fetch succeeds. A drawer id of 100 + n reads entry n.
     */
    public List<Category> categories;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = this;
        context = this;
        // Locks the screen to portrait, so the ad width and drawer width are computed for one
        // orientation only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //<editor-fold desc="Firebase notification">
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the topic is subscribed unless the preference was switched off. The
        // check runs on every onCreate.
        if(prefs.getBoolean("pref_enable_push_notifications", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
        }
        //</editor-fold>

        //<editor-fold desc="Toolbar">
        toolbar = findViewById(R.id.toolbar);
        s(toolbar);
        //</editor-fold>

        //<editor-fold desc="TabLayout">
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.a(new TabLayout.j_2(viewPager) {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void c(TabLayout.g_2 tab) {
                viewPager.setCurrentItem(tab.d);
            }
        });
        //</editor-fold>

        //<editor-fold desc="View pager">
        viewPager = (NDViewPager) findViewById(R.id.pager);

        // Create the adapter that returns a fragment for each section of the activity.
        sectionsAdapter = new SectionsPagerAdapter(m());

        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(sectionsAdapter);

        // Keep parent views from intercepting the pager's touch events.
        viewPager.requestDisallowInterceptTouchEvent(true);
        //</editor-fold>

        tabLayout.setupWithViewPager(viewPager);

        //<editor-fold desc="Drawer">
        i6.h_2 builder = new i6.h_2();
        builder.d = (ViewGroup) findViewById(android.R.id.content);
        builder.b = this;
        builder.c = new LinearLayoutManager(1);
        builder.f = toolbar;
        // The activity must be set before the container lookup below. Without it the build stops
        // with a RuntimeException.
        Activity builderActivity = builder.b;
        if (builderActivity == null) {
            throw new RuntimeException("please pass an activity first to use this call");
        }
        // The drawer wraps R.id.drawer_container, not the whole content root set just above.
        builder.d = (ViewGroup) builderActivity.findViewById(R.id.drawer_container);

        // With this false, the status-bar flag and colour steps further down are skipped.
        builder.e = false;
        // The toolbar toggle further down is created only while this is true.
        builder.n = true;
        builder.m = true;

        // Only the fixed entries are added here. The category callback adds them again once data
        // arrives.
        l6.a_2[] navigationDrawerItems = getNavigationItems();
        builder.v.g(navigationDrawerItems);

        // Runs for every drawer click. Ids below 100 go through the switch, and ids from 100
        // upward index the category list. The drawer closes afterwards in both cases.
        builder.C = new i6.a_2.a_3() {
            @Override
            public void a(l6.a_2 item) {
                Intent intent;
                int id = (int) item.e();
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
                        // When no one is logged in, nothing opens, but the drawer still closes.
                        if (LoginService.isLoggedIn(activity)) {
                            intent = new Intent(context, ProfileActivity.class);
                            startActivity(intent);
                        }
                        break;

                    case 9:
                        // Clears the stored session with empty values and logs out of Facebook. It
                        // then restarts at the splash screen.
                        LoginService.saveSession(context, "", "", 0);

                        com.facebook.login.l_2.b().e();

                        intent = new Intent(context, SplashScreenActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the existing activities, so
                        // Back cannot return here after logout.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        break;

                    case 10:
                        intent = new Intent(context, AddWallpaperActivity.class);
                        startActivity(intent);
                        break;
                }

                // Identifiers from 100 upwards point into the category list
                if (item.e() >= 100) {
                    // For example, id 103 gives index 3. The categories must be loaded and hold
                    // more than that index. Groups open CategoryActivity and plain categories open
                    // SearchActivity, both with "Category_id".
                    int categoryIndex = (int) (item.e() - 100);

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
                // Also runs for ids that matched no case.
                closeNavigationDrawer();
            }
        };

        // A builder can be built only once. The flag set just below makes a second build throw.
        if (builder.a) {
            throw new RuntimeException("you must not reuse a DrawerBuilder builder");
        }
        Activity buildActivity = builder.b;
        if (buildActivity == null) {
            throw new RuntimeException("please pass an activity");
        }
        builder.a = true;
        // Inflates the drawer layout only when none was supplied. attachToRoot is false because it
        // is attached by hand below.
        if (builder.g == null) {
            builder.g = (DrawerLayout) buildActivity.getLayoutInflater()
                    .inflate(com.mikepenz.materialdrawer.R.layout.material_drawer, builder.d, false);
        }

        // Move the current content into the drawer layout
        Activity containerActivity = builder.b;
        ViewGroup contentRoot = (ViewGroup) containerActivity.findViewById(android.R.id.content);
        ViewGroup rootView = builder.d;
        boolean translucentStatusBar = builder.e;
        ViewGroup drawerContainer = builder.g;
        if (drawerContainer == null) {
            throw new RuntimeException("please pass a container");
        }
        // The container must have at least one child. That child must be removed before it is
        // added to the drawer layout, since a view can have only one parent. -1 means
        // MATCH_PARENT.
        View firstChild = rootView.getChildAt(0);
        rootView.removeView(firstChild);
        drawerContainer.addView(firstChild, new FrameLayout.LayoutParams(-1, -1));
        rootView.addView(drawerContainer, new ViewGroup.LayoutParams(-1, -1));
        // Integer.MIN_VALUE is WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. This
        // block and the next are skipped here because the translucent flag is false.
        if (translucentStatusBar) {
            containerActivity.getWindow().addFlags(Integer.MIN_VALUE);
        }
        if (translucentStatusBar) {
            p6.a_2.d(containerActivity, 67108864, false);
            containerActivity.getWindow().setStatusBarColor(0);
        }

        // Action bar toggle
        Activity toggleActivity = builder.b;
        // A toggle is made only when enabled, none exists yet and a toolbar is present. The same
        // click listener serves both paths.
        i6.b_2 navigationClickListener = new i6.b_2(builder);
        if (builder.n && builder.o == null) {
            Toolbar builderToolbar = builder.f;
            if (builderToolbar != null) {
                i6.c_2 toggle = new i6.c_2(builder, toggleActivity, builder.g, builderToolbar,
                        com.mikepenz.materialdrawer.R.string.material_drawer_open,
                        com.mikepenz.materialdrawer.R.string.material_drawer_close);
                builder.o = toggle;
                // 8388611 is Gravity.START. The check picks the starting slider position, either
                // 1.0 or 0.0.
                if (toggle.b.o(8388611)) {
                    toggle.e(1.0F);
                } else {
                    toggle.e(0.0F);
                }
                if (toggle.e) {
                    g.d_2 slider = toggle.c;
                    int contentDescription = toggle.b.o(8388611) ? toggle.g : toggle.f;
                    // The flag is set after the first warning, so the warning is logged at most
                    // once.
                    if (!toggle.i && !toggle.a.b()) {
                        Log.w("ActionBarDrawerToggle",
                                "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                        toggle.i = true;
                    }
                    toggle.a.a(slider, contentDescription);
                }
            }
        }
        // The toolbar's navigation click goes to the same listener whether or not a toggle was
        // created.
        Toolbar navigationToolbar = builder.f;
        if (navigationToolbar != null) {
            navigationToolbar.setNavigationOnClickListener(navigationClickListener);
        }
        // Exactly one drawer listener is registered: the toggle if it exists, otherwise the
        // fallback listener.
        e.c_2 drawerToggle = builder.o;
        if (drawerToggle != null) {
            drawerToggle.h = navigationClickListener;
            builder.g.a(drawerToggle);
        } else {
            builder.g.a(new i6.d_2(builder));
        }

        // Slider layout
        ScrimInsetsRelativeLayout sliderLayout = builder.h = (ScrimInsetsRelativeLayout) builder.b.getLayoutInflater()
                .inflate(com.mikepenz.materialdrawer.R.layout.material_drawer_slider, builder.g, false);
        // The slider is inflated without attaching. It is added at index 1 of the drawer layout at
        // the end, after the content moved in above.
        Activity sliderActivity = builder.b;
        int backgroundAttr = com.mikepenz.materialdrawer.R.attr.material_drawer_background;
        int backgroundColorRes = com.mikepenz.materialdrawer.R.color.material_drawer_background;
        sliderLayout.setBackgroundColor(p6.a_2.c(sliderActivity, backgroundAttr, backgroundColorRes));
        DrawerLayout.e_2 layoutParams = (DrawerLayout.e_2) builder.h.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.a = builder.l;
            Integer gravity = builder.l;
            // 5 is Gravity.RIGHT and 8388613 is Gravity.END. An end-side drawer moves its margin
            // to the left side.
            if (gravity != null && (gravity.intValue() == 5 || builder.l.intValue() == 8388613)) {
                layoutParams.rightMargin = 0;
                layoutParams.setMarginEnd(0);
                Resources resources = builder.b.getResources();
                int drawerMargin = com.mikepenz.materialdrawer.R.dimen.material_drawer_margin;
                layoutParams.leftMargin = resources.getDimensionPixelSize(drawerMargin);
                layoutParams.setMarginEnd(builder.b.getResources().getDimensionPixelSize(drawerMargin));
            }
            // A value above -1 is an explicit width. Otherwise the width is min(screen width minus
            // action bar height, drawer width dimension). For example, 1080 − 168 = 912 px, then
            // capped by the dimension.
            int drawerWidth = builder.k;
            if (drawerWidth > -1) {
                layoutParams.width = drawerWidth;
            } else {
                Context widthContext = builder.b;
                int widthPixels = widthContext.getResources().getDisplayMetrics().widthPixels;
                int actionBarSizeAttr = com.mikepenz.materialize.R.attr.actionBarSize;
                int actionBarHeight;
                TypedArray styledAttributes = widthContext.getTheme().obtainStyledAttributes(new int[]{actionBarSizeAttr});
                try {
                    actionBarHeight = styledAttributes.getDimensionPixelSize(0, 0);
                } finally {
                    styledAttributes.recycle();
                }
                // When the theme gives no action bar size (0), the default action bar height
                // dimension is used instead.
                layoutParams.width = Math.min(widthPixels - (actionBarHeight == 0
                        ? widthContext.getResources()
                        .getDimensionPixelSize(com.mikepenz.materialize.R.dimen.abc_action_bar_default_height_material)
                        : actionBarHeight),
                        widthContext.getResources()
                        .getDimensionPixelSize(com.mikepenz.materialdrawer.R.dimen.material_drawer_width));
            }
            builder.h.setLayoutParams(layoutParams);
        }

        // Item list
        View recyclerContainer = builder.s;
        // The list is created and configured only when the builder has none.
        if (recyclerContainer == null) {
            recyclerContainer = LayoutInflater.from(builder.b)
                    .inflate(com.mikepenz.materialdrawer.R.layout.material_drawer_recycler_view, builder.h, false);
            builder.s = (RecyclerView) recyclerContainer.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
            builder.s.setItemAnimator(builder.y);
            builder.s.setFadingEdgeLength(0);
            builder.s.setClipToPadding(false);
            builder.s.setLayoutManager(builder.c);
            int topPadding = p6.a_2.a(builder.b);
            int orientation = builder.b.getResources().getConfiguration().orientation;
            builder.s.setPadding(0, topPadding, 0, 0);
        }
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(-1, -1);
        recyclerParams.weight = 1.0F;
        builder.h.addView(recyclerContainer, recyclerParams);

        // Slider background
        int sliderBackgroundColor = builder.i;
        // A colour resource takes precedence over a drawable resource, and -1 means unset. With
        // neither set, the background applied above stays.
        if (sliderBackgroundColor != -1) {
            View slider = builder.h;
            Activity colorActivity = builder.b;
            Object colorCompatState = z.a_2.a;
            slider.setBackgroundColor(z.a_2.d_2.a(colorActivity, sliderBackgroundColor));
        } else {
            int sliderBackgroundRes = builder.j;
            if (sliderBackgroundRes != -1) {
                View slider = builder.h;
                Context backgroundContext = slider.getContext();
                Object colorCompatState = z.a_2.a;
                Drawable background = z.a_2.c_2.b(backgroundContext, sliderBackgroundRes);
                WeakHashMap<View, i0.a0_2> viewAnimators = i0.x_2.a;
                i0.x_2.d_2.q(slider, background);
            }
        }

        // Sticky footer items
        i6.e_2 stickyItemClickListener = new i6.e_2(builder);
        Context footerContext = builder.h.getContext();
        ArrayList stickyItems = builder.z;
        // A footer is built only for a non-empty sticky list. Orientation 1 is vertical and -2 is
        // WRAP_CONTENT height.
        if (stickyItems != null && stickyItems.size() > 0) {
            LinearLayout stickyFooter = new LinearLayout(footerContext);
            stickyFooter.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            stickyFooter.setOrientation(1);
            stickyFooter.setBackgroundColor(p6.a_2.c(footerContext, backgroundAttr, backgroundColorRes));
            for (l6.a_2 stickyItem : (ArrayList<l6.a_2>) builder.z) {
                View itemView = stickyItem.m(stickyFooter.getContext(), stickyFooter);
                itemView.setTag(stickyItem);
                stickyItem.isEnabled();
                itemView.setOnClickListener(stickyItemClickListener);
                stickyFooter.addView(itemView);
                int verticalPadding = itemView.getContext().getResources()
                        .getDimensionPixelSize(com.mikepenz.materialdrawer.R.dimen.material_drawer_vertical_padding);
                itemView.setPadding(verticalPadding, 0, verticalPadding, 0);
            }
            stickyFooter.setPadding(0, 0, 0, 0);
            builder.p = stickyFooter;
        }
        // This also applies to a footer supplied directly. Rule 12 is ALIGN_PARENT_BOTTOM.
        if (builder.p != null) {
            RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-1, -2);
            footerParams.addRule(12, 1);
            View stickyFooterView = builder.p;
            int stickyFooterId = com.mikepenz.materialdrawer.R.id.material_drawer_sticky_footer;
            stickyFooterView.setId(stickyFooterId);
            builder.h.addView(builder.p, footerParams);
            RelativeLayout.LayoutParams recyclerLayoutParams = (RelativeLayout.LayoutParams) builder.s.getLayoutParams();
            // Rule 2 is ABOVE, and it needs the id set on the footer just before. The list ends
            // above the footer, so its last rows are not covered.
            recyclerLayoutParams.addRule(2, stickyFooterId);
            builder.s.setLayoutParams(recyclerLayoutParams);
            if (builder.r) {
                builder.q = new View(footerContext);
                builder.q.setBackgroundResource(com.mikepenz.materialdrawer.R.drawable.material_drawer_shadow_top);
                builder.h.addView(builder.q, -1,
                        footerContext.getResources()
                        .getDimensionPixelSize(com.mikepenz.materialdrawer.R.dimen.material_drawer_sticky_footer_elevation));
                RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams) builder.q.getLayoutParams();
                shadowParams.addRule(2, stickyFooterId);
                builder.q.setLayoutParams(shadowParams);
            }
            View recycler = builder.s;
            recycler.setPadding(recycler.getPaddingLeft(), builder.s.getPaddingTop(), builder.s.getPaddingRight(),
                    footerContext.getResources()
                    .getDimensionPixelSize(com.mikepenz.materialdrawer.R.dimen.material_drawer_padding));
        }

        // Adapter
        y5.b_2 adapter = builder.t;
        // The adapter is attached to the list before its click hooks are assigned below.
        adapter.i.b = false;
        builder.s.setAdapter(adapter);
        builder.t.t();
        builder.t.i.n(0);
        y5.b_2 drawerAdapter = builder.t;
        drawerAdapter.k = new i6.f_2(builder);
        drawerAdapter.l = new i6.g_2(builder);
        RecyclerView recyclerView = builder.s;
        if (recyclerView != null) {
            recyclerView.d0(0);
        }
        // The drawer object is created before the builder drops its activity reference. After this
        // the builder keeps no hold on the activity.
        i6.a_2 result = new i6.a_2(builder);
        builder.b = null;
        builder.h.setId(com.mikepenz.materialdrawer.R.id.material_drawer_slider_layout);
        builder.g.addView(builder.h, 1);
        // The drawer is assigned only at this point. closeNavigationDrawer and the category
        // callback both depend on it.
        drawer = result;
        //</editor-fold>

        //<editor-fold desc="Billing">
        billingHelper = new BillingHelper(this);

        // The receiver is registered for purchase-update broadcasts. onDestroy unregisters it.
        PurchaseReceiver purchaseReceiver = new PurchaseReceiver(this);
        billingHelper.purchaseReceiver = purchaseReceiver;

        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        registerReceiver(billingHelper.purchaseReceiver, intentFilter);
        //</editor-fold>

        LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.background_layout);

        bannerLayout = (LinearLayout) findViewById(R.id.layBanner);

        //<editor-fold desc="Display interstitial ad">
        String interstitialAdUnitId = getResources().getString(R.string.interstitial_ad);
        // The helper exists even when the ad unit id is empty. A load is requested only for a
        // non-empty id.
        interstitialAdHelper = new InterstitialAdHelper(this, interstitialAdUnitId);
        if (interstitialAdUnitId.length() > 0) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            InterstitialAd.load(interstitialAdHelper.context, interstitialAdHelper.adUnitId, interstitialRequest,
                    new InterstitialLoadCallback(interstitialAdHelper));
        }
        //</editor-fold>

        //<editor-fold desc="Display banner ad">
        BaseAdView adView = new AdView(context);
        // The layout is cleared first, so the banner is its only child.
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id_bottom));

        // Remove all views from bannerLayout and add the banner ad.
        bannerLayout.removeAllViews();
        bannerLayout.addView(adView);

        // The size must be set before loadAd, because AdView refuses a load without size and unit
        // id.
        AdSize adSize = getAdSize(context);
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Get notified about ad load events.
        adView.setAdListener(new AdEventListener());
        //</editor-fold>

        //<editor-fold desc="Left menu">
        HashMap<String, String> params = new HashMap<String, String>();
        // Requests categories whose parent is "0". On failure, categories stay null and the drawer
        // keeps its fixed entries.
        params.put("parent", "0");
        Category.fetchCategories(context, params, new Category.CategoryCallback() {
            @Override
            public void onCategoriesLoaded(List<Category> result) {
                // Stored before the drawer is refreshed, so category ids resolve against this
                // list.
                categories = result;

                z5.a_2 itemManager = drawer.a.v;
                itemManager.c.b(itemManager.a.x(itemManager.b));
                drawer.a.v.g(getNavigationItems());
            }

            @Override
            public void onFailure() {
            }
        });
        //</editor-fold>

        RemoteSettings.addListener(this.context, "showauthorname", new AuthorNameListener());

        // Registers a listener for each of the two remote keys. Each listener ignores the value it
        // receives.
        RemoteSettings.addListener(this.context, "showfeatureimage", new FeatureImageListener());
    }

    @Override
    public final void onDestroy() {
        if (interstitialAdHelper != null) {
            Objects.requireNonNull(interstitialAdHelper);
        }

        super.onDestroy();

        //<editor-fold desc="Billing">
        if (billingHelper.purchaseReceiver != null) {
            unregisterReceiver(billingHelper.purchaseReceiver);
        }

        if (billingHelper != null) {
            IabHelper iabHelper = billingHelper.iabHelper;
            if (iabHelper != null) {
                // Runs under the helper's own lock. An async operation still in progress is
                // ignored, and the reference is cleared either way.
                synchronized (iabHelper.d) {
                    try {
                        iabHelper.a();
                    } catch (IabHelper.IabAsyncInProgressException ignored) {
                    }
                }
            }
            billingHelper.iabHelper = null;
        }
        //</editor-fold>
    }

    @Override
    public final void onPause() {
        if (interstitialAdHelper != null) {
            Objects.requireNonNull(interstitialAdHelper);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (interstitialAdHelper != null) {
            Objects.requireNonNull(interstitialAdHelper);
        }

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
        // Forwards permission results to every non-null attached fragment.
        List<Fragment> fragmentList = m().L();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Always has five pages. SectionsConfig arrays must hold at least five entries, because each
     * position indexes them directly.
     */
    public final class SectionsPagerAdapter extends androidx.fragment.app.g0_2 {
        public SectionsPagerAdapter(androidx.fragment.app.z_2 fm) {
            super(fm);

        }

        @Override
        public final Fragment g(int position) {
            Fragment fragment;

            // Types 0, 1 and any unknown value get no arguments. Types 2 to 4 get a "sort" value.
            int fragmentType = SectionsConfig.fragmentTypes[position];

            Bundle args = new Bundle();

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
        public final int c() {
            return 5;
        }

        @Override
        public final CharSequence d(int position) {
            // Titles come from the same position index as the fragment types.
            return getString(SectionsConfig.titleResIds[position]);
        }
    }
}
