/*
 * Shows the items of one session in three swipeable tabs (all, complete and incomplete), each
 * built from the session id passed as "current_session_id". The "sessionStatus" and "comment"
 * extras, plus the stored session, decide whether closing is offered and whether the comment
 * action reads add or edit. The preference "current_session_id" holds the session in progress,
 * with "0" meaning none. It controls whether the floating button shows, and the close action works
 * on it. Closing sets that session's status to closed, resets the preference to "0" and finishes
 * the screen.
 */
package com.dalrodor.gates.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.fragments.AllSessionFragment;
import com.dalrodor.gates.fragments.CompleteSessionFragment;
import com.dalrodor.gates.fragments.IncompleteSessionFragment;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionItemsActivity extends BaseActivity
{
    private ViewPager mViewPager;
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private DatabaseHelper dbHelper;
    private String sessionStatus;
    /**
     * The "0" default is overwritten in onCreate by the intent extra, which is null when the
     * caller omits it.
     */
    private String sessionId = "0", comments;
    String[] tabs_heading = {"ALL,COMPLETE,INCOMPLETE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_items);
        initActionBarWithBack(getString(R.string.session_items), (Toolbar) findViewById(R.id.toolbar));
        sessionId = getIntent().getStringExtra("current_session_id");
        sessionStatus = getIntent().getStringExtra("sessionStatus");
        comments = getIntent().getStringExtra("comment");
        mViewPager = findViewById(R.id.container);
        // Must run after sessionId is read, because getItem reads the field when each tab's
        // fragment is created.
        setupViewPager(mViewPager);
        dbHelper = getDatabaseHelper(getApplicationContext());
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        String tab = getIntent().getStringExtra("tab");
        if (tab == null)
        {
            tab = "";
        }

        // The tab extra is matched ignoring case against string resources. A value that matches
        // none keeps the pager on page 0.
        if (!tab.equalsIgnoreCase("")) {
            if (tab.equalsIgnoreCase(getResources().getString(R.string.all_sml_txt))) {
                mViewPager.setCurrentItem(0);
            } else if (tab.equalsIgnoreCase(getResources().getString(R.string.complete))) {
                mViewPager.setCurrentItem(1);
            } else if (tab.equalsIgnoreCase(getResources().getString(R.string.incomplete))) {
                mViewPager.setCurrentItem(2);
            }
        }
        FloatingActionButton fab = findViewById(R.id.fab);
        // The button shows only when a session is in progress and it is the one on this screen.
        // For example, with the preference at "12" and the extra at "12" it is visible; with the
        // preference at "0" or "7" it is hidden.
        if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equalsIgnoreCase("0"))
        {
            if (PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equalsIgnoreCase(sessionId))
            {
                fab.setVisibility(View.VISIBLE);
            }
            else
            {
                fab.setVisibility(View.GONE);
            }
        }
        else
        {
            fab.setVisibility(View.GONE);
        }

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                try
                {
                    // Sends a local broadcast with action "TAB_LANDING" and position 1 to
                    // receivers in this app. The finish is then posted 200 ms later on the main
                    // looper. If anything throws, the activity finishes at once instead.
                    Intent intent = new Intent("TAB_LANDING");
                    intent.putExtra("position", 1);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);
                }
                catch (Exception e)
                {
                    finish();
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupViewPager(ViewPager viewPager)
    {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_session_items, menu);
        MenuItem close_session = menu.findItem((R.id.close_session));
        MenuItem add_comment = menu.findItem(R.id.add_comment);
        // When sessionStatus is null, neither branch runs, so both items keep the visibility and
        // titles from the menu resource.
        if (sessionStatus != null)
        {

            // The status is compared as the string "2". For that status the close item is hidden.
            // The comment title reads add when the comment extra is null or empty and edit
            // otherwise.
            if (sessionStatus.equals(String.valueOf(2))) {
                if (comments == null || comments.length() == 0 || comments.equals("")) {
                    close_session.setVisible(false);
                    add_comment.setTitle(R.string.add_commentsession);
                }
                else
                {
                    close_session.setVisible(false);
                    add_comment.setTitle(R.string.edit_commentsession);
                }
            }
            else
            {

                // For any other status the session is reloaded by id and country, close is
                // offered, and the title depends on the stored comment rather than the extra. If
                // the session is not found, the items keep their inflated defaults.
                Session session = new Session();
                session = dbHelper.getSessionById(sessionId, PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
                if (session != null)
                {
                    if (session.getCommnet().equals(""))
                    {
                        close_session.setVisible(true);
                        add_comment.setTitle(R.string.add_commentsession);
                    }
                    else
                    {
                        close_session.setVisible(true);
                        add_comment.setTitle(R.string.edit_commentsession);
                    }
                }
            }
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home: //action bar back button handling
                finish();
                return true;

            case R.id.add_comment:
                try
                {

                    // Both branches do the same work. They reload the session and start
                    // AddCommentActivity with request code 101, passing the stored comment, the
                    // origin "Session" and this screen's sessionId. Nothing is started when the
                    // session is not found.
                    if (PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0"))
                    {
                        Session session = new Session();
                        session = dbHelper.getSessionById(sessionId, PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
                        if (session != null) {
                            Intent in = new Intent(getApplicationContext(), AddCommentActivity.class);
                            in.putExtra("comments", session.getCommnet());
                            in.putExtra("from", "Session");
                            in.putExtra("sessionId", sessionId);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(in, 101);
                        }
                    }
                    else
                        {
                        Session session = new Session();
                        session = dbHelper.getSessionById(sessionId, PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
                        if (session != null) {
                            Intent in = new Intent(getApplicationContext(), AddCommentActivity.class);
                            in.putExtra("comments", session.getCommnet());
                            in.putExtra("from", "Session");
                            in.putExtra("sessionId", sessionId);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(in, 101);
                        }
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;

            // Acts on the session in progress from preferences, not on this screen's sessionId.
            // When the preference is "0" nothing happens, but the item still counts as handled.
            case R.id.close_session:
                if (!PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0").equals("0"))
                {
                    DatabaseHelper db =getDatabaseHelper(getApplicationContext());
                    boolean is_updated = db.updateSessionStatus(PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0"), String.valueOf(GatesConstants.SESSION_STATUS_CLOSED));
                    // The discard step, the preference reset and the finish happen only if the
                    // status update reports success, so a failed update leaves the session in
                    // progress.
                    if (is_updated)
                    {
                        db.discardSessionStatus(PrefsWrapper.with(getApplicationContext()).getString("current_session_id", "0"), String.valueOf(GatesConstants.SESSION_STATUS_CLOSED));
                        PrefsWrapper.with(getApplicationContext()).save("current_session_id", "0");
                        finish();
                    }
                }

                return true;
            default:
                break;
        }

        // Items other than these three return false without passing through the superclass
        // handler.
        return false;
    }

    /**
     * Shows a dialog whose text is built from the message resource around totalDuplicates, joined
     * with spaces. Both buttons only dismiss it, and any failure while building it is printed.
     */
    public void incompletedialog(int totalDuplicates)
    {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.custom_dialog_sessionincomplete, null);
            TextView result_textview =  dialogView.findViewById(R.id.incomplete);
            dialog.setView(dialogView);
            result_textview.setText(getResources().getString(R.string.incompletedialog_msg_1)+ " " + totalDuplicates + " " + getResources().getString(R.string.incompletedialog_msg_1));
            dialog.setPositiveButton(getString(R.string.btn_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            dialog.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            dialog.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

    /**
     * Creates its three pages on demand from position alone. FragmentPagerAdapter keeps the
     * created fragments in the fragment manager, so getItem runs once per page while they are
     * retained.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return AllSessionFragment.newInstance(sessionId);

                case 1:

                    return CompleteSessionFragment.newInstance(sessionId);

                case 2:
                    return IncompleteSessionFragment.newInstance(sessionId);

                // getCount limits positions to 0 through 2, so this branch repeats page 0.
                default:
                    return AllSessionFragment.newInstance(sessionId);
            }
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Any position other than 0 or 1 gets the third title.
            if (position == 0)
            {
                String tab1 = getResources().getString(R.string.tab_text_1);
                return tab1;
            }
            else if (position == 1)
            {
                String tab2 = getResources().getString(R.string.tab_text_2);
                return tab2;
            }
            else
            {
                String tab3 = getResources().getString(R.string.tab_text_3);
                return tab3;
            }
        }
    }

}
