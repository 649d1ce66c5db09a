/*
 * Drives HomeActivity's navigation drawer under Robolectric and checks where each entry leads: the
 * static text pages, the duplicate and discard logs, and logout. Each test starts from Fresh.reset
 * and a login as App.INDIA. It then calls tap, which opens the drawer, clicks the group whose
 * label matches and lets the main looper run. The log tests first write rows straight through
 * DatabaseHelper so the list on the opened HardcodesActivity has rows to show. The logout test
 * reads PrefsWrapper afterwards and then checks the login screen that follows.
 */
package com.dalrodor.gates.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalrodor.gates.App;
import com.dalrodor.gates.Fresh;
import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.Discard;
import com.dalrodor.gates.models.MenuModel;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test. The tests below then build every row and preference their
        // assertions depend on themselves.
        Fresh.reset();
    }

    /** Opens the drawer, taps the entry with this label and lets the drawer close. */
    private static void tap(HomeActivity home, int label) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // Advancing the main looper by a second lets the drawer's open animation finish before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ExpandableListView list = home.findViewById(R.id.expandableListView);
        // Groups are matched on MenuModel.menuName against the label's string, so a label no group
        // carries clicks nothing.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (((MenuModel) list.getExpandableListAdapter().getGroup(i)).menuName.equals(home.getString(label))) {
                // The group index serves as child index, position and id. This holds while every
                // group is a visible child of the list.
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // A second idle lets the click handler run and the drawer close before the caller looks
        // for the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachStaticPageShowsTheTitleAndTextOfItsEntry() throws Exception {
        // Each pair is a drawer label and the string the page body must show.
        int[][] pages = {{R.string.about, R.string.about_text}, {R.string.about_the_george_institute, R.string.about_tgi_text},
                {R.string.faq, R.string.FAQ}, {R.string.t_c_text, R.string.terms_of_use_text}};
        HomeActivity home = App.login(App.INDIA);
        for (int[] page : pages) {
            tap(home, page[0]);
            HardcodesActivity hard = App.next(HardcodesActivity.class);
            String title = hard.getSupportActionBar().getTitle().toString();
            // The terms entry is the one case whose title differs from its label: t_c_text opens a
            // page titled terms_of_use.
            assertEquals(page[0] == R.string.t_c_text ? hard.getString(R.string.terms_of_use) : hard.getString(page[0]), title);
            assertEquals(hard.getString(page[1]), ((TextView) hard.findViewById(R.id.page_text)).getText().toString());
        }

        // Recreated, as after a rotation, a page keeps its title, its back arrow and its text.
        tap(home, R.string.faq);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the activity from the intent the tap started, then calling recreate(), goes
        // through the destroy and create path of a configuration change. The title, arrow and text
        // must therefore survive that path.
        HardcodesActivity hard = Robolectric.buildActivity(HardcodesActivity.class, intent).setup().recreate().get();
        assertEquals(hard.getString(R.string.faq), hard.getSupportActionBar().getTitle().toString());
        // DISPLAY_HOME_AS_UP is one bit of the display options, so it is masked out rather than
        // compared whole.
        assertTrue((hard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(hard.getString(R.string.FAQ), ((TextView) hard.findViewById(R.id.page_text)).getText().toString());
    }

    /** A session of the logged-in user, as CreateSession stores it. */
    private static void session(DatabaseHelper db) {
        Session session = new Session();
        session.setSession_id("s1");
        // Status "0" is the value this session's row in the duplicate log must render as Open.
        session.setSession_status("0");
        session.setCountry("India");
        db.insertorUpdateSession(session);
    }

    @Test
    public void duplicateLogListsTheProductCollectedAsDuplicate() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper(home);
        session(db);
        Product dup = new Product();
        dup.setProduct_id("p1");
        dup.setSession_id("s1");
        dup.setBarcode("8901234567890");
        dup.setCreated("1700000000");
        dup.setCountry_photo_taken("India");
        // Only dup carries is_dup "1". The other product shares the session without the flag, so a
        // count of one shows the log picks products by that flag.
        dup.setIs_dup("1");
        db.insertProduct(dup, 0);
        Product other = new Product();
        other.setProduct_id("p2");
        other.setSession_id("s1");
        other.setCreated("1700000000");
        db.insertProduct(other, 0);

        tap(home, R.string.duplicate_log);
        HardcodesActivity hard = App.next(HardcodesActivity.class);
        assertEquals(hard.getString(R.string.duplicate_log), hard.getSupportActionBar().getTitle().toString());
        ListView list = hard.findViewById(R.id.log_list);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Barcode: 8901234567890", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The status shown comes from session s1 stored by session(db) with status "0", rendered
        // as Open.
        assertEquals("Session Status:Open", ((TextView) row.findViewById(R.id.tv_title3)).getText().toString());
    }

    @Test
    public void discardLogListsTheDiscard() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        Discard discard = new Discard();
        discard.setBarcode("8901234567890");
        discard.setCountry("India");
        discard.setDate_add("1700000000");
        discard.setSession_id("s1");
        // The discard carries its own status "2", which the row renders as Closed; no session row
        // is stored in this test.
        discard.setSession_status("2");
        DatabaseHelper.getDatabaseHelper(home).insertorUpdateDisCard(discard);

        tap(home, R.string.discard_log);
        HardcodesActivity hard = App.next(HardcodesActivity.class);
        assertEquals(hard.getString(R.string.discard_log), hard.getSupportActionBar().getTitle().toString());
        ListView list = hard.findViewById(R.id.log_list);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Barcode: 8901234567890", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Session Status:Closed", ((TextView) row.findViewById(R.id.tv_title3)).getText().toString());
    }

    @Test
    public void logoutForgetsTheUserAndTheNextStartAsksForALogin() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        tap(home, R.string.logout);
        // Home must be finishing once the logout entry is tapped.
        assertTrue(home.isFinishing());
        PrefsWrapper prefs = PrefsWrapper.with(home);
        // The defaults passed (true, "x") are the opposite of what logout must leave. A key that
        // was merely removed would return them and fail, so each key must be written as false or
        // empty.
        assertFalse(prefs.getBoolean(GatesConstants.IS_LOGGEDIN, true));
        assertEquals("", prefs.getString(GatesConstants.EMAIL, "x"));
        assertEquals("", prefs.getString(GatesConstants.TOKEN, "x"));
        assertEquals("", prefs.getString(GatesConstants.COUNTRY, "x"));

        // The next started activity must be the login screen, still running and showing its login
        // button.
        LoginActivity login = App.next(LoginActivity.class);
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_button).isShown());
    }
}
