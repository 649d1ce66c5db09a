/*
 * Runs the app's main screen: a swipeable pager with a bottom bar of tabs and a side drawer whose
 * entries are built from shared preferences. The stored "COUNTRY" picks the layout at creation:
 * four pages (sessions, scan, food library, mode) for India, or three pages with the search item
 * removed for every other country. Tab taps move the pager past sessions only while "IS_UPLOAD_ON"
 * is false and "current_session_id" is not "0". Swipes always move it, and the same checks then
 * decide whether the matching bar item is checked. Other screens steer it through preference flags
 * read in onResume and a local "TAB_LANDING" broadcast; onStop and onDestroy lift the upload lock.
 */
package com.dalrodor.gates.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationView;
import com.dalrodor.gates.R;
import com.dalrodor.gates.adapters.ExpandableListAdapter;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.SmoothActionBarDrawerToggle;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.fragments.AboutUsFragment;
import com.dalrodor.gates.fragments.BlankFragment;
import com.dalrodor.gates.fragments.FAQFragment;
import com.dalrodor.gates.fragments.FoodLibraryFragment;
import com.dalrodor.gates.fragments.ModeFragment;
import com.dalrodor.gates.fragments.SessionsFragment;
import com.dalrodor.gates.fragments.Vision2;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.MenuModel;
import com.dalrodor.gates.models.NonBarcodeCategory;
import com.dalrodor.gates.models.Session;
import com.dalrodor.gates.views.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the interaction callbacks of the fragments it hosts. The pager, bottom bar, drawer
 * and list views are looked up by id, so activity_home must provide all of them.
 */
@SuppressWarnings({"VisibleForTests", "deprecation"})
public class HomeActivity extends BaseActivity implements AboutUsFragment.OnFragmentInteractionListener,
        FAQFragment.OnFragmentInteractionListener, SessionsFragment.OnListFragmentInteractionListener, BlankFragment.OnFragmentInteractionListener, FoodLibraryFragment.OnListFragmentInteractionListener {
    // Static so it can be reached without an instance. onDestroy sets it to null, so any later
    // access meets null; getNowTab and landOnCameraTab only get by through their catch blocks.
    public static CustomViewPager viewPager;
    private DrawerLayout drawer;
    // Static like viewPager and cleared in onDestroy. Its menu indices must line up with pager
    // positions, which is why the search item is removed for the three-page layout.
    public static BottomNavigationView bottomNavigation;
    // Last item checked by changePager. It is null until the first call, in which case item 0 is
    // unchecked instead.
    private MenuItem prevMenuItem;
    private int[] bottomBarColors;
    private ViewPagerAdapter adapter;
    Context context;
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    // Drawer headers in display order, rebuilt in place by prepareMenuData each time the duplicate
    // mode changes.
    List<MenuModel> headerList = new ArrayList<>();
    // Maps each header to its child entries, or to null for a leaf header; the child click handler
    // treats null as nothing to do.
    HashMap<MenuModel, List<MenuModel>> childList = new HashMap<MenuModel, List<MenuModel>>();
    private NavigationView navigationView;
    private SmoothActionBarDrawerToggle mDrawerToggle;
    private DatabaseHelper dbHelper;
    // Reassigned on each create and resume; here it is only tested for null to decide whether the
    // bottom bar is shown.
    private List<Session> sessionList = new ArrayList<>();

    // Lets other components switch pages by sending a local "TAB_LANDING" broadcast with an int
    // "position" extra; a missing extra means page 0. It is registered in onCreate and
    // unregistered in onDestroy.
    private BroadcastReceiver landOnTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int tab = intent.getIntExtra("position", 0);
            landOnCameraTab(tab);
        }
    };

    // Uses reflection to set the menu view's private "mShiftingMode" flag to false, then forces
    // every item to show its label and re-applies each item's checked state. Both reflection
    // exceptions are caught silently. If the field does not exist, the exception is thrown before
    // the loop, so the labels are not forced either.
    @SuppressLint("RestrictedApi")
    private void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
                // Copies each item's checked state from its menu data back onto the item view
                // after the label mode changes.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, including those inside
        // initToolbar.
        setContentView(R.layout.activity_home);
        Log.d("email",PrefsWrapper.with(getApplicationContext()).getString("email",""));
        initToolbar();
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        // Registered on the application context, so it has to be paired with the unregister call
        // in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(landOnTabReceiver,
                new IntentFilter("TAB_LANDING"));
        // Stores false when the flag is false or missing and leaves a stored true alone, so the
        // key always exists afterwards; the next check applies the same rule to "is_nophoto".
        if (!PrefsWrapper.with(getApplicationContext()).getBoolean("is_noprice", false))
            PrefsWrapper.with(getApplicationContext()).save("is_noprice", false);
        if (!PrefsWrapper.with(getApplicationContext()).getBoolean("is_nophoto", false))
            PrefsWrapper.with(getApplicationContext()).save("is_nophoto", false);
        // An empty "DBC_MODE" defaults to "TOFF", the same value the drawer's Turn off entry
        // saves. prepareMenuData may write it again for Kenya.
        if (PrefsWrapper.with(getApplicationContext()).getString("DBC_MODE", "").equals("")){
            PrefsWrapper.with(getApplicationContext()).save("DBC_MODE","TOFF");
        }
        bottomNavigation = findViewById(R.id.bottom_navigation);

        context = this;
        try {
            dbHelper = getDatabaseHelper(getApplicationContext());
            // A null result from this non-uploaded query, or from the open-status query below it,
            // hides the bottom bar and calls disableScroll(true) on the pager. Unlike onResume,
            // this pass never sets the bar visible, so it keeps whatever the layout declares. Any
            // database exception is only printed.
            sessionList = dbHelper.getAllSessionsExceptUploaded(PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
            if (sessionList == null) {
                bottomNavigation.setVisibility(View.GONE);
                viewPager.disableScroll(true);
            } else if (dbHelper.getSessionsByStatus(String.valueOf(GatesConstants.SESSION_STATUS_OPEN), PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "")) == null) {
                bottomNavigation.setVisibility(View.GONE);
                viewPager.disableScroll(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Compared with the literal "India" here, while onResume and enableTabBarcoded compare
        // with the R.string.india resource. The branch picks the adapter, the bar listener and the
        // page listener, and all three must agree on the number of pages.
        if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals("India")) {
            try {
                setupViewPager(viewPager);
                // The India tab listener and page listener are attached separately here, while the
                // other branch gets both from addTab.
                addIndiaTab();
                addIndiaViewPager();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                setupViewPagerAu(viewPager);
                // Removing search leaves sessions, scan and mode at indices 0, 1 and 2. This
                // matches the three pages of ViewPagerAdapterAu and the positions used by
                // changeTabIconAu and changePager.
                bottomNavigation.getMenu().removeItem(R.id.search);
                addTab();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after the menu is final, so the label loop covers exactly the items that remain.
        disableShiftMode(bottomNavigation);
        // The items' own art tells the current page apart; a layout can't clear the bar's tint.
        bottomNavigation.setItemIconTintList(null);
        expandableListView = findViewById(R.id.expandableListView);
        // prepareMenuData must fill headerList and childList before populateExpandableList hands
        // them to the adapter.
        prepareMenuData();
        populateExpandableList();

    }


    // Handles taps on the four-item India bar. Sessions is always reachable; it clears
    // "editcategory" and resets "attempts_left" to 0. Scan, search and mode move the pager only
    // when "IS_UPLOAD_ON" is false and "current_session_id" is not "0", and scan and search also
    // need their enable checks. Each path updates icons before setCurrentItem, which fires the
    // addIndiaViewPager listener when the page actually changes.
    private void addIndiaTab() {
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sessions:
                        changeTabIcon(bottomNavigation, 0, false);
                        changeBottomBarColor(bottomNavigation, 0);
                        viewPager.setCurrentItem(0);
                        initActionBar("");
                        PrefsWrapper.with(getApplicationContext()).save("editcategory", "");
                        PrefsWrapper.with(getApplicationContext()).save("attempts_left",0);
                        break;
                    case R.id.scan:
                        // For scan, the action bar title changes as soon as the two preference
                        // checks pass, even when enableTabBarcoded then refuses the move.
                        if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                            if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                                initActionBar(getResources().getString(R.string.scan_barcode));
                                if (enableTabBarcoded()) {
                                    try {
                                        changeTabIcon(bottomNavigation, 1, false);
                                        changeBottomBarColor(bottomNavigation, 1);
                                        viewPager.setCurrentItem(1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Cleared whether or not the scan checks passed.
                        PrefsWrapper.with(getApplicationContext()).save("editcategory", "");
                        break;
                    case R.id.search:
                        PrefsWrapper.with(getApplicationContext()).save("attempts_left",0);
                        if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                            if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                                if (enableTabNonBarcoded()) {
                                    initActionBar(getResources().getString(R.string.food_library));
                                    changeTabIcon(bottomNavigation, 2, false);
                                    changeBottomBarColor(bottomNavigation, 2);
                                    viewPager.setCurrentItem(2);
                                } else {
                                    changeTabIcon(bottomNavigation, 2, true);
                                }
                            }
                        }
                        break;
                    case R.id.mode:
                        PrefsWrapper.with(getApplicationContext()).save("attempts_left",0);
                        PrefsWrapper.with(getApplicationContext()).save("editcategory", "");
                        if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                            if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                                initActionBar(getString(R.string.collection_mode));
                                changeTabIcon(bottomNavigation, 3, false);
                                changeBottomBarColor(bottomNavigation, 3);
                                viewPager.setCurrentItem(3);
                            }
                        }
                        break;
                }
                // Returning true lets the bar show the tapped item as selected on every path,
                // including when the checks left the pager on its old page.
                return true;
            }
        });
    }

    // Keeps the bar in step with swipes and with programmatic page changes. Swipes are not blocked
    // here: the checks only decide whether changePager checks the matching bar item. Icons, title
    // and the preference resets below are applied for every position once the upload lock is off,
    // and nothing is updated while "IS_UPLOAD_ON" is true.
    private void addIndiaViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                    if (position == 1) {
                        if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                            if (enableTabBarcoded()) {
                                changePager(position);
                            }
                        }
                    } else if (position == 2) {
                        if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                            if (enableTabNonBarcoded()) {
                                changePager(position);
                            }
                        }
                    } else if (position == 3) {
                        if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                            changePager(position);
                        }
                    } else {
                        changePager(position);
                    }

                    // This switch runs whether or not changePager ran above. The icons can
                    // therefore show a page as current while the checked item stays on the
                    // previous one.
                    switch (position) {
                        case 0:
                            changeTabIcon(bottomNavigation, position, false);
                            initActionBar("");
                            PrefsWrapper.with(getApplicationContext()).save("editcategory", "");
                            PrefsWrapper.with(getApplicationContext()).save("attempts_left",0);
                            break;
                        case 1:
                            changeTabIcon(bottomNavigation, position, true);
                            initActionBar(getResources().getString(R.string.scan_barcode));
                            PrefsWrapper.with(getApplicationContext()).save("editcategory", "");
                            break;
                        case 2:
                            changeTabIcon(bottomNavigation, position, true);
                            PrefsWrapper.with(getApplicationContext()).save("attempts_left", 0);
                            initActionBar(getResources().getString(R.string.food_library));
                            break;
                        case 3:
                            changeTabIcon(bottomNavigation, position, false);
                            PrefsWrapper.with(getApplicationContext()).save("attempts_left",0);
                            initActionBar(getResources().getString(R.string.collection_mode));
                            break;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Logs the current position and pixel offset on every scroll frame.
                Log.e("position", "stae" + position + "dr" + positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("state", "stae" + state);
            }

        });
    }

    // Three-item counterpart of addIndiaTab for every country but India, using changeTabIconAu and
    // the indices left after search is removed. Unlike the India version, its sessions and scan
    // paths do not touch "editcategory". It also attaches the page listener through addViewPager.
    private void addTab() {
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sessions:
                        changeTabIconAu(bottomNavigation, 0, false);
                        changeBottomBarColor(bottomNavigation, 0);
                        viewPager.setCurrentItem(0);
                        initActionBar("");
                        PrefsWrapper.with(getApplicationContext()).save("attempts_left", 0);
                        break;
                    case R.id.scan:
                        if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                            if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                                initActionBar(getResources().getString(R.string.scan_barcode));
                                if (enableTabBarcoded()) {
                                    changeTabIconAu(bottomNavigation, 1, false);
                                    changeBottomBarColor(bottomNavigation, 1);
                                    viewPager.setCurrentItem(1);
                                }
                            }
                        }
                        break;
                    case R.id.mode:
                        PrefsWrapper.with(getApplicationContext()).save("attempts_left", 0);
                        if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                            if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                                initActionBar(getString(R.string.collection_mode));
                                changeTabIconAu(bottomNavigation, 2, false);
                                changeBottomBarColor(bottomNavigation, 2);
                                viewPager.setCurrentItem(2);
                            }
                        }
                        break;
                }
                return true;
            }
        });

        addViewPager();
    }

    // Three-page counterpart of addIndiaViewPager. It updates nothing while the upload lock is on;
    // otherwise icons and title follow the page whatever changePager was allowed to do.
    private void addViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                    // Pages here are sessions, scan and mode: scan needs an open session, mode too.
                    if (position == 1) {
                        if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                            if (enableTabBarcoded()) {
                                changePager(position);
                            }
                        }
                    } else if (position == 2) {
                        if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                            changePager(position);
                        }
                    } else {
                        changePager(position);
                    }
                    switch (position) {
                        case 0:
                            changeTabIconAu(bottomNavigation, position, false);
                            initActionBar("");
                            PrefsWrapper.with(getApplicationContext()).save("attempts_left",0);
                            break;
                        case 1:
                            changeTabIconAu(bottomNavigation, position, true);
                            initActionBar(getResources().getString(R.string.scan_barcode));
                            break;
                        case 2:
                            changeTabIconAu(bottomNavigation, position, false);
                            PrefsWrapper.with(getApplicationContext()).save("attempts_left", 0);
                            initActionBar(getResources().getString(R.string.collection_mode));
                            break;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("state", "stae" + state);

            }

        });
    }

    // Repaints the four-item India bar: the item at pos gets its active icon and the other three
    // get their disabled art. The titles of items 1 to 3 then turn grey when "current_session_id"
    // is "0" and white otherwise; item 0's title is never recoloured here. With fewer than four
    // items, getItem(3) throws and the catch skips the rest. A pos outside 0 to 3 leaves the icons
    // as they were.
    private void changeTabIcon(BottomNavigationView bottomNav, int pos, Boolean action) {
        try {

            Menu m = bottomNav.getMenu();

            switch (pos) {
                case 0:
                    MenuItem sessions = m.getItem(0);
                    sessions.setIcon(R.drawable.icon_sessions);

                    MenuItem scan = m.getItem(1);
                    scan.setIcon(R.drawable.icon_scan_disabled);

                    MenuItem search = m.getItem(2);
                    search.setIcon(R.drawable.icon_search_disabled);

                    MenuItem mode = m.getItem(3);
                    mode.setIcon(R.drawable.icon_mode_disabled);

                    break;
                case 1:
                    MenuItem scan1 = m.getItem(1);
                    scan1.setIcon(R.drawable.icon_scan);

                    MenuItem sessions1 = m.getItem(0);
                    sessions1.setIcon(R.drawable.icon_sessions_disabled);

                    MenuItem search1 = m.getItem(2);
                    search1.setIcon(R.drawable.icon_search_disabled);

                    MenuItem mode1 = m.getItem(3);
                    mode1.setIcon(R.drawable.icon_mode_disabled);
                    break;
                case 2:
                    MenuItem search2 = m.getItem(2);
                    search2.setIcon(R.drawable.icon_search);

                    MenuItem sessions2 = m.getItem(0);
                    sessions2.setIcon(R.drawable.icon_sessions_disabled);

                    MenuItem scan2 = m.getItem(1);
                    scan2.setIcon(R.drawable.icon_scan_disabled);

                    MenuItem mode2 = m.getItem(3);
                    mode2.setIcon(R.drawable.icon_mode_disabled);
                    break;
                case 3:
                    MenuItem mode3 = m.getItem(3);
                    mode3.setIcon(R.drawable.icon_mode);

                    MenuItem sessions3 = m.getItem(0);
                    sessions3.setIcon(R.drawable.icon_sessions_disabled);

                    MenuItem scan3 = m.getItem(1);
                    scan3.setIcon(R.drawable.icon_scan_disabled);

                    MenuItem search3 = m.getItem(2);
                    search3.setIcon(R.drawable.icon_search_disabled);
                    break;
            }

            if (PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                // Wraps the current title so the text is kept and a colour span covers its whole
                // length. For example, with "0" stored all three titles get Color.GRAY; once a
                // session id such as "12" is saved, the next call paints them Color.WHITE.
                SpannableString s1 = new SpannableString(m.getItem(1).getTitle());
                s1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s1.length(), 0);
                SpannableString s2 = new SpannableString(m.getItem(2).getTitle());
                s2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s2.length(), 0);
                SpannableString s3 = new SpannableString(m.getItem(3).getTitle());
                s3.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s3.length(), 0);
                // set new title to the menu item
                m.getItem(1).setTitle(s1);
                m.getItem(2).setTitle(s2);
                m.getItem(3).setTitle(s3);
            } else {
                SpannableString s1 = new SpannableString(m.getItem(1).getTitle());
                s1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s1.length(), 0);
                SpannableString s2 = new SpannableString(m.getItem(2).getTitle());
                s2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s2.length(), 0);
                SpannableString s3 = new SpannableString(m.getItem(3).getTitle());
                s3.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s3.length(), 0);
                // set new title to the menu item
                m.getItem(1).setTitle(s1);
                m.getItem(2).setTitle(s2);
                m.getItem(3).setTitle(s3);
            }

            // Runs after the colouring above, so for the country matching R.string.australia the
            // search item always ends up with the disabled icon and a grey title, even when pos is
            // 2.
            if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals(getResources().getString(R.string.australia))) {
                MenuItem search3 = m.getItem(2);
                search3.setIcon(R.drawable.icon_search_disabled);
                SpannableString s2 = new SpannableString(m.getItem(2).getTitle());
                s2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s2.length(), 0);
                m.getItem(2).setTitle(s2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Three-item version of changeTabIcon for the layout without search, where index 2 is mode.
    // The scan and mode titles follow the same grey or white rule on "current_session_id", and
    // there is no country override at the end.
    private void changeTabIconAu(BottomNavigationView bottomNav, int pos, Boolean action) {
        try {

            Menu m = bottomNav.getMenu();

            switch (pos) {
                case 0:
                    MenuItem sessions = m.getItem(0);
                    sessions.setIcon(R.drawable.icon_sessions);

                    MenuItem scan = m.getItem(1);
                    scan.setIcon(R.drawable.icon_scan_disabled);

                    MenuItem mode = m.getItem(2);
                    mode.setIcon(R.drawable.icon_mode_disabled);

                    break;
                case 1:
                    MenuItem scan1 = m.getItem(1);
                    scan1.setIcon(R.drawable.icon_scan);

                    MenuItem sessions1 = m.getItem(0);
                    sessions1.setIcon(R.drawable.icon_sessions_disabled);

                    MenuItem mode1 = m.getItem(2);
                    mode1.setIcon(R.drawable.icon_mode_disabled);
                    break;
                case 2:
                    MenuItem sessions2 = m.getItem(0);
                    sessions2.setIcon(R.drawable.icon_sessions_disabled);

                    MenuItem scan2 = m.getItem(1);
                    scan2.setIcon(R.drawable.icon_scan_disabled);

                    MenuItem mode2 = m.getItem(2);
                    mode2.setIcon(R.drawable.icon_mode);
                    break;
            }

            if (PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {
                SpannableString s1 = new SpannableString(m.getItem(1).getTitle());
                s1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s1.length(), 0);
                SpannableString s2 = new SpannableString(m.getItem(2).getTitle());
                s2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s2.length(), 0);
                // set new title to the menu item
                m.getItem(1).setTitle(s1);
                m.getItem(2).setTitle(s2);
            } else {
                SpannableString s1 = new SpannableString(m.getItem(1).getTitle());
                s1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s1.length(), 0);
                SpannableString s2 = new SpannableString(m.getItem(2).getTitle());
                s2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s2.length(), 0);
                // set new title to the menu item
                m.getItem(1).setTitle(s1);
                m.getItem(2).setTitle(s2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Moves the bar's checked state to the item at position and remembers that item in
    // prevMenuItem. For example, a first call with 2 unchecks item 0 and checks item 2; a later
    // call with 1 unchecks item 2 through prevMenuItem. A position past the last menu item throws
    // in getItem after the old item was already unchecked, so nothing stays checked, and the
    // exception is only printed.
    private void changePager(int position) {
        try {
            if (prevMenuItem != null) {
                prevMenuItem.setChecked(false);
            } else {
                bottomNavigation.getMenu().getItem(0).setChecked(false);
            }
            Log.d("page", "onPageSelected: " + position);
            bottomNavigation.getMenu().getItem(position).setChecked(true);
            prevMenuItem = bottomNavigation.getMenu().getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps the four-page adapter in the adapter field; the three-page adapter below is held only
    // by the pager.
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void setupViewPagerAu(ViewPager viewPager) {
        ViewPagerAdapterAu adapterAu = new ViewPagerAdapterAu(getSupportFragmentManager());
        viewPager.setAdapter(adapterAu);
    }

    // Sets the toolbar as the action bar with an empty title, wires the drawer toggles and fills
    // the drawer header from the stored "email" and "USERNAME". Two toggles are created. The first
    // is added with addDrawerListener and synced; the second is set with setDrawerListener and
    // kept in mDrawerToggle for menuClick's runWhenIdle.
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(true);


        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        this,
                        drawer,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView =  findViewById(R.id.nav_view);
        navigationView.setItemBackgroundResource(R.color.white);
        View header = navigationView.getHeaderView(0);
        final TextView email_id_drawer = (TextView) header.findViewById(R.id.email_id_drawer);
        final TextView user_name = (TextView) header.findViewById(R.id.user_name);
        mDrawerToggle = new SmoothActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(mDrawerToggle);
        email_id_drawer.setText( PrefsWrapper.with(getApplicationContext()).getString("email", ""));
        resetAllMenuItemsTextColor(navigationView);
        String username_from_prefs =PrefsWrapper.with(getApplicationContext()).getString("USERNAME", "");
        // Title-cases each space-separated word, so "dATA cOLLECTOR" becomes "Data Collector". A
        // trailing space produces no extra part, because split drops trailing empty strings.
        String[] username_array =username_from_prefs.split(" ");
        StringBuilder result = new StringBuilder();


        // An empty first part, which comes from an empty name or a leading space, skips the whole
        // block, so the header shows an empty name.
        if(username_array[0].length()>0) {
            result.append(Character.toUpperCase(username_array[0].charAt(0)) +
                    (username_array[0].subSequence(1, username_array[0].length()).toString()).toLowerCase());

            for (int i = 1; i < username_array.length; i++) {
                result.append(" ");
                // consecutive spaces leave empty parts
                if (username_array[i].length() > 0) {
                    result.append(Character.toUpperCase(username_array[i].charAt(0)) +
                            (username_array[i].subSequence(1, username_array[i].length()).toString()).toLowerCase());
                }

            }
        }
        user_name.setText(result.toString());

    }

    // Colours every title in the NavigationView's own menu heading_black, except the item at index
    // 4, which gets heading_black_25. The expandable list built by prepareMenuData is not
    // affected.
    private void resetAllMenuItemsTextColor(NavigationView navigationView) {
        for(int i=0;i<navigationView.getMenu().size();i++) {
            if(i!=4) {
                setTextColorForMenuItem(navigationView.getMenu().getItem(i), R.color.heading_black);
            } else {
                setTextColorForMenuItem(navigationView.getMenu().getItem(i), R.color.heading_black_25);
            }
        }
    }

    private void setTextColorForMenuItem(MenuItem menuItem, @ColorRes int color) {
        // toString drops any spans already on the title, so each call replaces the colour instead
        // of layering a new one over it.
        SpannableString spanString = new SpannableString(menuItem.getTitle().toString());
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, color)), 0, spanString.length(), 0);
        menuItem.setTitle(spanString);
    }

    // Returns true without inflating anything, so this activity adds no option items to the
    // toolbar.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void changeBottomBarColor(BottomNavigationView bottomNavigationView, int position) {
        // change ripple color
        try {
            if (bottomBarColors != null) {
                // Only reached when bottomBarColors is set. Entry 0 is used as a colour value as
                // it stands, while the other entries are resolved through ContextCompat as colour
                // resource ids.
                int color = 0;
                if (position == 0) {
                    color = bottomBarColors[position];
                } else {
                    color = ContextCompat.getColor(getApplicationContext(), bottomBarColors[position]);
                }

                Drawable rippleDrawable = ContextCompat.getDrawable(getApplicationContext(), R.color.colorPrimary);
                DrawableCompat.setTint(rippleDrawable, color);
                bottomNavigationView.setItemBackgroundResource(R.color.colorPrimary);
                // change navigation bar color (for android version >= lollipop)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Looks the drawer up again instead of using the field. An open start drawer is closed
        // first, and only a later press leaves the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false, so this activity consumes no toolbar item here.
        return false;
    }


    // Consumes one-shot flags left by other screens, repaints the bar for the current page, then
    // recomputes bar visibility from the database. The flag checks read the bar's visibility
    // before the database pass updates it, so they see the state from onCreate or from the
    // previous resume.
    @Override
    protected void onResume() {
        super.onResume();

        // When "summaryFinish" equals R.string.finish, the pager goes to scan (page 1) if the bar
        // is shown, or to sessions otherwise. The flag is cleared so it acts only once, and
        // setCurrentItem also fires the page listener.
        if (PrefsWrapper.with(getApplicationContext()).getString("summaryFinish", "").equals(getResources().getString(R.string.finish))) {
            if (bottomNavigation.getVisibility() == View.VISIBLE) {
                viewPager.setCurrentItem(1);
                PrefsWrapper.with(getApplicationContext()).save("summaryFinish", "");
            } else {
                viewPager.setCurrentItem(0);
                PrefsWrapper.with(getApplicationContext()).save("summaryFinish", "");
            }
        }
        // Jumps to page 2 only while the bar is shown. When the bar is hidden, "editUnknown" is
        // left set and takes effect at a later resume once the bar is visible.
        if (PrefsWrapper.with(getApplicationContext()).getString("editUnknown", "").equals(getResources().getString(R.string.finish))) {
            if (bottomNavigation.getVisibility() == View.VISIBLE) {
                viewPager.setCurrentItem(2);
                PrefsWrapper.with(getApplicationContext()).save("editUnknown", "");
            }
        }

        try {
            if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals(getResources().getString(R.string.india))) {
                // Uses R.string.india to choose between the four-item and three-item painters. It
                // repaints for the page currently shown, so the icons and titles reflect a session
                // chosen on another screen.
                changeTabIcon(bottomNavigation, viewPager.getCurrentItem(), false);
            } else {
                changeTabIconAu(bottomNavigation, viewPager.getCurrentItem(), false);
            }
            if (PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0")) {


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dbHelper = getDatabaseHelper(getApplicationContext());
            sessionList = dbHelper.getAllSessionsExceptUploaded(PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
            if (sessionList == null) {
                bottomNavigation.setVisibility(View.GONE);
                viewPager.disableScroll(true);
            } else if (dbHelper.getSessionsByStatus(String.valueOf(GatesConstants.SESSION_STATUS_OPEN), PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "")) == null) {
                bottomNavigation.setVisibility(View.GONE);
                viewPager.disableScroll(true);
            } else {
                // Unlike onCreate, this branch shows the bar again and calls disableScroll(false)
                // once both queries return non-null results.
                bottomNavigation.setVisibility(View.VISIBLE);
                viewPager.disableScroll(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Three pages for the layout without search: sessions, scan (Vision2) and mode.
    // FragmentPagerAdapter calls getItem only when no fragment for that position exists yet in the
    // fragment manager, so each page's fragment is created once and then reused.
    public class ViewPagerAdapterAu extends FragmentPagerAdapter {

        public ViewPagerAdapterAu(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int pos) {
            // The ViewPager asks only for positions below getCount, so the default branch is not
            // reached with a count of 3.
            switch (pos) {
                case 0:
                    return new SessionsFragment().newInstance(0);
                case 1:
                    return new Vision2();
                case 2:
                    return new ModeFragment().newInstance(2);
                default:
                    return new BlankFragment().newInstance("", "");

            }

        }

        @Override
        public int getCount() {
            // Must equal the three bar items left after search is removed in onCreate.
            return 3;
        }


    }

    // Four pages for India: sessions, scan (Vision2), food library and mode, in the same order as
    // the India bar items.
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return new SessionsFragment().newInstance(0);
                case 1:
                    return new Vision2();
                case 2:
                    return new FoodLibraryFragment().newInstance(2);
                case 3:
                    return new ModeFragment().newInstance(3);
                default:
                    return new BlankFragment().newInstance("", "");
            }
        }

        @Override
        public int getCount() {
            // Must equal the four items that changeTabIcon indexes.
            return 4;
        }


    }

    // Replaces whatever is in R.id.fragmentContainer with fragment, sliding it in from the left.
    // When isBundled is true, the fragment's arguments are set to a new Bundle holding only key
    // mapped to value.
    public void replace1stFragment(Fragment fragment, String key, int value, boolean isBundled, int id) {
        if (isBundled) {
            Bundle args = new Bundle();
            args.putInt(key, value);
            fragment.setArguments(args);
        }

        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.replace(R.id.fragmentContainer, fragment);
            // commitAllowingStateLoss lets the commit go through after the activity's state is
            // saved instead of throwing, but the change may be lost if the activity is recreated.
            // An IllegalStateException from the transaction is only printed.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void changeFragment(int position) {
    }

    // Returns true for any country other than the one matching R.string.india. For India it
    // returns whether GatesConstants.INDIA contains "Barcoded".
    private boolean enableTabBarcoded() {
        if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals(getResources().getString(R.string.india))) {
            List<String> arrayList = Arrays.asList(GatesConstants.INDIA);
            if (arrayList.contains("Barcoded")) {
                return true;
            } else {
                return false;
            }

        } else {
            return true;
        }

    }

    // True only when "COUNTRY" is exactly "India", so the food library checks fail for every other
    // value, including an empty one.
    private boolean enableTabNonBarcoded() {
        if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equals("India")) {
            return true;
        } else {
            return false;
        }

    }


    // Nothing is done with the Uri here.
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    // Target of the TAB_LANDING broadcast. setCurrentItem fires the page listener, so the bar
    // follows as it does for a swipe. Any exception is only printed.
    private void landOnCameraTab(int position) {
        try {

            viewPager.setCurrentItem(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the current page, or 0 if reading it fails, for example after onDestroy has set
    // viewPager to null.
    public int getNowTab() {
        try {
            return viewPager.getCurrentItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onListFragmentInteraction(Session session) {

    }

    // Lifts the upload lock and clears "editcategory", so later reads find both reset. It then
    // unregisters the tab receiver and nulls the static views, which no longer point at this
    // activity's layout after it is gone.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
        if (landOnTabReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(landOnTabReceiver);
        }
        PrefsWrapper.with(getApplicationContext()).save("editcategory", "");
        try {
            bottomNavigation = null;
            viewPager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Saved before super.onStop, so the upload lock is off whenever this screen stops being
        // visible.
        PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
        super.onStop();
    }

    @Override
    public void onListFragmentInteraction(NonBarcodeCategory item) {
    }

    // Rebuilds the drawer entries from scratch, in this order: About, the second about page, the
    // duplicate-mode group with Turn off, Online mode and Offline mode (every country but Kenya),
    // and check for updates (only with "DBC_MODE" "OFF" outside Kenya). Duplicate log, discard
    // log, FAQ, T&C and logout follow. That gives 9 headers outside Kenya in offline mode, 8 in
    // the other modes and 7 in Kenya.
    private void prepareMenuData() {

        // Both lists are cleared together, so the rebuild after a mode change does not repeat
        // entries. The first call skips the clear because the lists are still empty.
        if(headerList.size()>0) {
            headerList.clear();
            childList.clear();
        }

        MenuModel menuModel = new MenuModel(getString(R.string.about), true, false, "icon_about");
        headerList.add(menuModel);


        // Leaf headers are stored with a null child list, which the child click handler skips.
        if (!menuModel.hasChildren) {
            childList.put(menuModel, null);
        }
        menuModel = new MenuModel(getString(R.string.about_the_george_institute), true, false, "icon_about");
        headerList.add(menuModel);
        if (!menuModel.hasChildren) {
            childList.put(menuModel, null);
        }

        if (duplicateCountryCheck()) {
            menuModel = new MenuModel(getString(R.string.duplicate_mode), true, true, "duplicate_mode");
            headerList.add(menuModel);
            List<MenuModel> childModelsList = new ArrayList<>();
            // The child click handler matches these entries by name, so the three names must stay
            // exactly "Turn off", "Online mode" and "Offline mode".
            MenuModel childModel = new MenuModel("Turn off", false, false, "https://www.journaldev.com/7153/core-java-tutorial");
            childModelsList.add(childModel);
            childModel = new MenuModel("Online mode", false, false, "https://www.journaldev.com/19187/java-fileinputstream");
            childModelsList.add(childModel);
            childModel = new MenuModel("Offline mode", false, false, "https://www.journaldev.com/19115/java-filereader");
            childModelsList.add(childModel);

            if (menuModel.hasChildren) {
                Log.d("API123", "here");
                childList.put(menuModel, childModelsList);
            }
            // Check for updates appears only in offline mode, placed right after the
            // duplicate-mode group.
            if (PrefsWrapper.with(getApplicationContext()).getString("DBC_MODE", "").equals("OFF")){
                menuModel = new MenuModel(getString(R.string.check_for_updates), true, false,"icon_updates_disabled");
                headerList.add(menuModel);
                if (!menuModel.hasChildren){
                    childList.put(menuModel, null);
                }
            }
        }else{
            // For Kenya, any stored mode is reset to "TOFF" on every rebuild.
            PrefsWrapper.with(getApplicationContext()).save("DBC_MODE","TOFF");
        }
        menuModel = new MenuModel(getString(R.string.duplicate_log), true, false,"duplicate_mode");
        headerList.add(menuModel);
        if (!menuModel.hasChildren){
            childList.put(menuModel, null);
        }
        menuModel = new MenuModel(getString(R.string.discard_log), true, false,"icon_close_grey");
        headerList.add(menuModel);
        if (!menuModel.hasChildren){
            childList.put(menuModel, null);
        }
        menuModel = new MenuModel(getString(R.string.faq), true, false,"ic_question_answer_black_24dp");
        headerList.add(menuModel);
        if (!menuModel.hasChildren){
            childList.put(menuModel, null);
        }

        // T&C and log out menu options.
        menuModel = new MenuModel(getString(R.string.t_c_text), true, false,"ic_assignment_black_24dp");
        headerList.add(menuModel);
        if (!menuModel.hasChildren){
            childList.put(menuModel, null);
        }
        menuModel = new MenuModel(getString(R.string.logout), true, false,"icon_logout");
        headerList.add(menuModel);
        if (!menuModel.hasChildren){
            childList.put(menuModel, null);
        }
    }

    // Creates a new adapter over the shared header and child collections on every call and
    // installs both click listeners. It is called again after each duplicate-mode change so the
    // rebuilt entries are shown.
    private void populateExpandableList() {


        expandableListAdapter = new ExpandableListAdapter(this, headerList, childList);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only leaf headers act on a click, dispatched by name through menuClick.
                // Returning false leaves the list's own expand and collapse handling in place for
                // the duplicate-mode group.
                if (headerList.get(groupPosition).isGroup && !headerList.get(groupPosition).hasChildren) {
                    menuClick(headerList.get(groupPosition).menuName);
                }
                return false;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children exist only under the duplicate-mode header; leaf headers map to null
                // and are ignored here.
                if (childList.get(headerList.get(groupPosition)) != null){
                    MenuModel menuModel = childList.get(headerList.get(groupPosition)).get(childPosition);
                    // Each child saves its "DBC_MODE" value, then rebuilds the drawer so check for
                    // updates appears or disappears to match the new mode.
                    if (menuModel.menuName.equals("Turn off")){
                        PrefsWrapper.with(getApplicationContext()).save("DBC_MODE","TOFF");
                        prepareMenuData();
                        populateExpandableList();
                        drawer.closeDrawers();
                    } else if (menuModel.menuName.equals("Online mode")){
                        PrefsWrapper.with(getApplicationContext()).save("DBC_MODE","ON");
                        prepareMenuData();
                        populateExpandableList();
                        drawer.closeDrawers();
                    } else if (menuModel.menuName.equals("Offline mode")){
                        // Offline mode also opens UpdateActivity when Utils.isConnected reports a
                        // connection, and otherwise shows the network error. The mode is saved in
                        // either case.
                        PrefsWrapper.with(getApplicationContext()).save("DBC_MODE","OFF");
                        prepareMenuData();
                        populateExpandableList();
                        if (!Utils.isConnected(context)) {
                            Utils.showNetworkError(context);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
                            startActivity(intent);
                        }

                        drawer.closeDrawers();
                    }
                }
                return false;
            }
        });
    }

    // Dispatches a leaf drawer entry by comparing its visible name with the string resources, so
    // prepareMenuData must build names from the same resources. Every entry is ignored while
    // "IS_UPLOAD_ON" is true. Page entries open HardcodesActivity with a "Page" extra ("TGI",
    // "About", "FAQ", "TC" or the duplicate and discard fragment names). The start is handed to
    // mDrawerToggle.runWhenIdle before the drawer is closed.
    public void menuClick(String menuName) {

        if(menuName.equals(getString(R.string.about_the_george_institute))) {
            if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), HardcodesActivity.class);
                        intent.putExtra("Page","TGI");
                        startActivity(intent);
                    }
                });
                drawer.closeDrawers();
            }
        }
        else if(menuName.equals(getString(R.string.about))) {
            if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), HardcodesActivity.class);
                        intent.putExtra("Page","About");
                        startActivity(intent);
                    }
                });
                // Same pattern as above, with the "About" page key.
                drawer.closeDrawers();
            }
        }
        else if(menuName.equals(getString(R.string.faq))) {
            if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), HardcodesActivity.class);
                        intent.putExtra("Page","FAQ");
                        startActivity(intent);
                    }
                });
                drawer.closeDrawers();
            }
        }
        else if(menuName.equals(getString(R.string.t_c_text))) {
            if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), HardcodesActivity.class);
                        intent.putExtra("Page","TC");
                        startActivity(intent);
                    }
                });
                drawer.closeDrawers();
            }
        }else if(menuName.equals(getString(R.string.check_for_updates))) {
            if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        // Connectivity is checked when the deferred action runs, not at the moment
                        // the entry is tapped.
                        if (!Utils.isConnected(context)) {
                            Utils.showNetworkError(context);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                drawer.closeDrawers();
            }
        }
        else if(menuName.equals(getString(R.string.duplicate_log))) {
            if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), HardcodesActivity.class);
                        intent.putExtra("Page", getResources().getString(R.string.duplicate_frag));
                        startActivity(intent);
                    }
                });
                drawer.closeDrawers();
            }
        }
        else if(menuName.equals(getString(R.string.discard_log))) {
            if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), HardcodesActivity.class);
                        intent.putExtra("Page", getResources().getString(R.string.discard_frag));
                        startActivity(intent);
                    }
                });
                drawer.closeDrawers();
            }
        }
        else if(menuName.equals(getString(R.string.logout))) {
            if (!PrefsWrapper.with(getApplicationContext()).getBoolean("IS_UPLOAD_ON", false)) {
                // Logout calls performLogout directly instead of going through runWhenIdle, and
                // the drawer is closed only by the code that follows.
                performLogout();
            }
        }

        // Closes the start drawer on every call, including blocked entries and names that match
        // nothing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }
    // Returns true for every stored country except exactly "Kenya", including an empty country. It
    // reads through the context field, so onCreate must set that field before prepareMenuData
    // runs.
    public boolean duplicateCountryCheck(){
        if (!PrefsWrapper.with(context).getString("COUNTRY","").equals("Kenya")){
            return true;
        }else{
            return false;
        }
    }

}
