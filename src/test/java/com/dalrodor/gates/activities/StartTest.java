/*
 * Robolectric tests of the start path: logging in for a country, the home screen's pages and
 * bottom bar, a failed configuration download, and a refused login. Each test begins from
 * Fresh.reset and drives the activities through the App helpers. Tests that need the network call
 * App.server first, and results are read back through PrefsWrapper, DatabaseHelper and the views.
 */
package com.dalrodor.gates.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dalrodor.gates.App;
import com.dalrodor.gates.Fresh;
import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before each test, so every test starts from what Fresh.reset leaves rather than from an
     * earlier test's login.
     */
    @Before
    public void setUp() throws Exception {
        Fresh.reset();
    }

    @Test
    public void loginDownloadsTheCountryAndOpensItsHome() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper(home);
        assertEquals("India", PrefsWrapper.with(home).getString(GatesConstants.COUNTRY, ""));
        assertFalse(db.getStatesByCountry("India").isEmpty());
        assertFalse(db.getUomType().isEmpty());
        // India expects four pages and four bar items; the Australia test below expects three
        // pages and no search item.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(4, ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getMenu().size());
    }

    @Test
    public void australiaGetsThreePagesAndASwipeToScanMovesTheBar() throws Exception {
        HomeActivity home = App.login(App.AUSTRALIA);
        ViewPager pager = home.findViewById(R.id.viewpager);
        BottomNavigationView bar = home.findViewById(R.id.bottom_navigation);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(null, bar.getMenu().findItem(R.id.search));

        // An open session is stored before the swipe, because the scan tab opens only with one (as
        // noted in UpdateTest).
        PrefsWrapper.with(home).save(GatesConstants.CURRENT_SESSION_ID, "s1");
        // Page index 1 must map to the bar's scan item, which the swipe then checks.
        pager.setCurrentItem(1);
        assertTrue(bar.getMenu().findItem(R.id.scan).isChecked());
    }

    @Test
    public void aFailedConfigurationDownloadOffersToTryAgain() throws Exception {
        // The returned server is not needed here; the call only has to happen before the activity
        // starts.
        App.server();
        // The configuration server knows no country 9 and answers with an error.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitAPILoadingActivity.class).putExtra("country_id", "9");
        WaitAPILoadingActivity wait = Robolectric.buildActivity(WaitAPILoadingActivity.class, intent).setup().get();
        // The download answers asynchronously, so the test polls until the retry view is shown.
        App.waitUntil(() -> wait.findViewById(R.id.ask_again).isShown());
        assertFalse(wait.findViewById(R.id.progressBarMessage).isShown());
        // The screen stays open so the user can ask again instead of being sent on.
        assertFalse(wait.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        App.server();
        // Types the India account's login with the password "wrong".
        LoginActivity login = App.typeLogin(App.INDIA, "wrong");
        App.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(login.isFinishing());
        // The read defaults to false, so a missing login flag also passes.
        assertFalse(PrefsWrapper.with(RuntimeEnvironment.getApplication()).getBoolean(GatesConstants.IS_LOGGEDIN, false));
        // The dialog must carry the server's own "Invalid" text, not a local message.
        assertTrue(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Invalid"));
    }
}
