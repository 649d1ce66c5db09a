/*
 * Covers the session lifecycle on HomeActivity's Sessions page and the SessionItemsActivity it
 * opens: creating a session, closing it three ways, filtering open and uploaded sessions, the
 * three item tabs, search, comments, the missing-field badges on recycled rows and the round
 * corners of RoundRectCornerImageView. Sessions are made through the real FAB and CreateSession
 * screen, while products, surveys and images are written straight through DatabaseHelper. Status
 * strings drive most assertions: a new session is "0", closing sets "2", and the tests set "3" by
 * hand for an uploaded one. current_session_id in PrefsWrapper holds the open session, and "0"
 * there means none. back replays the pause and resume that a return to Home brings, and tests call
 * it before reading Home again.
 */
package com.dalrodor.gates.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.dalrodor.gates.App;
import com.dalrodor.gates.Fresh;
import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.RoundRectCornerImageView;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.fragments.AllSessionFragment;
import com.dalrodor.gates.fragments.CompleteSessionFragment;
import com.dalrodor.gates.fragments.IncompleteSessionFragment;
import com.dalrodor.gates.fragments.SessionsFragment;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.SelectedSurvey;
import com.dalrodor.gates.models.Session;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SessionsTest {

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
    }

    private static DatabaseHelper db() {
        return DatabaseHelper.getDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static String pref(String key) {
        // The default "0" equals the value stored when no session is current, so an unset key and
        // a cleared one read the same.
        return PrefsWrapper.with(RuntimeEnvironment.getApplication()).getString(key, "0");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user comes back to a screen: it and its fragments pause and resume as on a device. */
    private static void back(Activity activity) throws Exception {
        // Instrumentation pauses and resumes the activity, but callActivityOnResume calls only
        // onResume. FragmentActivity resumes its fragments from the protected onPostResume, so
        // that method is reached by reflection. The final idle runs whatever these callbacks
        // posted.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        Method postResume = Activity.class.getDeclaredMethod("onPostResume");
        postResume.setAccessible(true);
        postResume.invoke(activity);
        idle();
    }

    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The class must match exactly, so a subclass of type is skipped. The first match
            // wins, and having none throws.
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View sessionsPage(HomeActivity home) {
        return fragment(home, SessionsFragment.class).getView();
    }

    private static RecyclerView list(View page, int id) {
        idle();
        RecyclerView list = page.findViewById(id);
        // An exact 480 by 1600 measure and layout give the list a size, so it binds views for the
        // rows that fit. getChildAt and findViewHolderForAdapterPosition see only those rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static void clickDialogButton(int id) {
        // The latest dialog shown is the confirmation the preceding tap opened. Its button is
        // found by id within that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    /** FAB on the Sessions page, then the create screen's start button; back on Home; returns the new id. */
    private static String createSession(HomeActivity home) throws Exception {
        sessionsPage(home).findViewById(R.id.fab).performClick();
        CreateSession create = App.next(CreateSession.class);
        create.findViewById(R.id.start_session).performClick();
        // The create screen must finish on start. Home is then resumed, and the id is read from
        // prefs, so it is the session stored as current.
        assertTrue(create.isFinishing());
        back(home);
        return pref("current_session_id");
    }

    private static void storeProduct(String sessionId, String name, String priceMissing) {
        Product p = new Product();
        // A random id per call makes each stored product a separate row.
        p.setProduct_id(Utils.getRandomId());
        p.setSession_id(sessionId);
        p.setProduct_name(name);
        p.setCategory("Snacks");
        p.setCreated(Utils.getCurrentTimeStamp());
        p.setIs_price_missing(priceMissing);
        // A result above zero is taken as a stored row.
        assertTrue(db().insertProduct(p, 0) > 0);
    }

    /** Taps the current session's row in the Sessions list: its items screen. */
    private static SessionItemsActivity openItems(HomeActivity home) {
        RecyclerView list = list(sessionsPage(home), R.id.sessions_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out by list are searched. The one whose session id equals
            // current_session_id is clicked, so with no match nothing starts and App.next has
            // nothing to return.
            if (sessionAt(sessionsPage(home), i).equals(pref("current_session_id"))) {
                list.getChildAt(i).performClick();
            }
        }
        return App.next(SessionItemsActivity.class);
    }

    @Test
    public void createSessionOpensItAndTheBottomBar() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        // Before any session is open, the bottom bar is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.bottom_navigation).getVisibility());
        sessionsPage(home).findViewById(R.id.fab).performClick();
        CreateSession create = App.next(CreateSession.class);
        ((Spinner) create.findViewById(R.id.state_list)).setSelection(1);
        ((Spinner) create.findViewById(R.id.area_list)).setSelection(1);
        create.findViewById(R.id.start_session).performClick();
        assertTrue(create.isFinishing());
        back(home);

        Session s = db().getSessionById(pref("current_session_id"), "India");
        assertEquals("0", s.getSession_status());
        // is_sent "0" and an empty comment are the new-session values. Long.parseLong throws
        // unless created holds a number, which is the whole check.
        assertEquals("0", s.getIs_sent());
        assertEquals("", s.getCommnet());
        assertEquals(App.INDIA, s.getOwner());
        Long.parseLong(s.getCreated());
        assertEquals(db().getStatesByCountry("India").get(1).getState(), s.getState());
        assertEquals(db().getAreasByCountry("India").get(1).getAreaName(), s.getArea_type());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_navigation).getVisibility());
        assertEquals(1, list(sessionsPage(home), R.id.sessions_list).getAdapter().getItemCount());

        // The bar shows the art HomeActivity gives each item, untinted, and every item's label.
        BottomNavigationView bar = home.findViewById(R.id.bottom_navigation);
        // Selecting scan makes item 1 active, so its label is largeLabel and its art the enabled
        // scan icon, while the others show their disabled art.
        bar.setSelectedItemId(R.id.scan);
        // A null tint list means the icons are drawn in their own colours.
        assertNull(bar.getItemIconTintList());
        // Child 0 of the bar is its menu view, holding one child view per menu item in menu order.
        ViewGroup items = (ViewGroup) bar.getChildAt(0);
        int[] art = {R.drawable.icon_sessions_disabled, R.drawable.icon_scan, R.drawable.icon_search_disabled, R.drawable.icon_mode_disabled};
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            ImageView icon = item.findViewById(R.id.icon);
            assertEquals(art[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            TextView label = item.findViewById(i == 1 ? R.id.largeLabel : R.id.smallLabel);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(bar.getMenu().getItem(i).getTitle(), label.getText());
        }
    }

    @Test
    public void theFabClosesAnOpenSessionBeforeCreatingAnother() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        String first = createSession(home);
        // With first still open, the FAB asks for confirmation. The positive button closes first
        // (status "2") and resets current_session_id to "0" before CreateSession opens.
        sessionsPage(home).findViewById(R.id.fab).performClick();
        clickDialogButton(R.id.positive_button);
        assertEquals("2", db().getSessionById(first, "India").getSession_status());
        assertEquals("0", pref("current_session_id"));
        App.next(CreateSession.class).findViewById(R.id.start_session).performClick();
        assertNotEquals(first, pref("current_session_id"));
    }

    @Test
    public void theRowIconClosesTheOpenSession() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        String id = createSession(home);
        // Row 0 is the only session. Its status_image opens the same close confirmation.
        list(sessionsPage(home), R.id.sessions_list).getChildAt(0).findViewById(R.id.status_image).performClick();
        clickDialogButton(R.id.positive_button);
        Session s = db().getSessionById(id, "India");
        assertEquals("2", s.getSession_status());
        // Closing stores an ended time, which must parse as a number.
        Long.parseLong(s.getEnded());
        assertEquals("0", pref("current_session_id"));
        // With no open session, the bar must be hidden again. Here that happens without a
        // back(home) call.
        assertEquals(View.GONE, home.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void theItemsMenuClosesTheSession() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        String id = createSession(home);
        SessionItemsActivity items = openItems(home);
        // close_session is shown for the current session on its items screen.
        assertTrue(((Toolbar) items.findViewById(R.id.toolbar)).getMenu().findItem(R.id.close_session).isVisible());
        shadowOf(items).clickMenuItem(R.id.close_session);
        assertTrue(items.isFinishing());
        assertEquals("2", db().getSessionById(id, "India").getSession_status());
        assertEquals("0", pref("current_session_id"));
        // Home is resumed before its bar is checked, since the close happened on another screen.
        back(home);
        assertEquals(View.GONE, home.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void theItemsFabOfTheCurrentSessionGoesToScan() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        createSession(home);
        SessionItemsActivity items = openItems(home);
        items.findViewById(R.id.fab).performClick();
        // idleFor advances the looper clock 300 ms so that tasks posted with a delay run.
        // Afterwards Home's pager must be on page 1, the scan page.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(items.isFinishing());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void theFilterSwitchesBetweenOpenAndUploadedSessions() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        String uploaded = createSession(home);
        // Marking the first session "3" and clearing current_session_id lets a second session
        // open, giving one uploaded and one open.
        db().updateSessionStatus(uploaded, "3");
        PrefsWrapper.with(home).save("current_session_id", "0");
        createSession(home);
        View page = sessionsPage(home);
        // The default filter lists only the open session.
        assertEquals(1, list(page, R.id.sessions_list).getAdapter().getItemCount());

        page.findViewById(R.id.session_filter).performClick();
        // Row 1 of the popup is Uploaded. The one uploaded row must hide its right arrow as
        // INVISIBLE, not GONE.
        chooseFilter(1);
        assertEquals(home.getString(R.string.uploaded), ((TextView) page.findViewById(R.id.session_filter)).getText().toString());
        RecyclerView list = list(page, R.id.sessions_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.right_arrow).getVisibility());

        page.findViewById(R.id.session_filter).performClick();
        chooseFilter(0);
        assertEquals(1, list(page, R.id.sessions_list).getAdapter().getItemCount());
        // Back on row 0, the single row listed is the open, current session.
        assertEquals(pref("current_session_id"), sessionAt(page, 0));
    }

    private static String sessionAt(View page, int row) {
        RecyclerView list = list(page, R.id.sessions_list);
        // The holder's sessionItem gives the session bound to that row. A row that was not laid
        // out yields a null holder.
        return ((com.dalrodor.gates.adapters.SessionsViewAdapter.ViewHolder) list.findViewHolderForAdapterPosition(row)).sessionItem.getSession_id();
    }

    /** Picks a row of the filter popup that the session_filter tap opened. */
    private static void chooseFilter(int row) {
        idle();
        // The popup's content is either the ListView itself or a container holding it somewhere
        // below.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView rows = content instanceof ListView ? (ListView) content : findList((ViewGroup) content);
        // A null view still reaches the list's item click listener, with the row as both position
        // and id.
        rows.performItemClick(null, row, row);
        idle();
    }

    private static ListView findList(ViewGroup group) {
        // Depth-first in child order: the first ListView found is returned, and null only when the
        // whole tree holds none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theItemTabsShowTheSessionsProductsAndOpenTheSummary() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        String other = createSession(home);
        // A product in another, closed session checks that the tabs count only the current
        // session's products.
        storeProduct(other, "Other session", "true");
        db().updateSessionStatus(other, "2");
        PrefsWrapper.with(home).save("current_session_id", "0");
        String id = createSession(home);
        storeProduct(id, "Tea", "false");
        storeProduct(id, "Rice", "true");
        back(home);

        SessionItemsActivity items = openItems(home);
        ((ViewPager) items.findViewById(R.id.container)).setCurrentItem(2);
        idle();
        // Tea has its price, Rice does not. The all tab lists both, complete only Tea, incomplete
        // only Rice, as the summary opened from the incomplete row confirms.
        assertEquals(2, list(fragment(items, AllSessionFragment.class).getView(), R.id.session_items_list).getAdapter().getItemCount());
        assertEquals(1, list(fragment(items, CompleteSessionFragment.class).getView(), R.id.session_items_list).getAdapter().getItemCount());
        RecyclerView incomplete = list(fragment(items, IncompleteSessionFragment.class).getView(), R.id.session_items_list);
        assertEquals(1, incomplete.getAdapter().getItemCount());

        incomplete.getChildAt(0).performClick();
        SummaryActivity summary = App.next(SummaryActivity.class);
        assertEquals("Rice", ((TextView) summary.findViewById(R.id.summary_name)).getText().toString());
    }

    /** A product of the session whose flags in missing ("name", "price", "photo") are "true", the rest "false". */
    private static String storeItem(String sessionId, String name, long created, String missing) {
        Product p = new Product();
        p.setProduct_id(Utils.getRandomId());
        p.setSession_id(sessionId);
        p.setProduct_name(name);
        p.setCategory("Snacks");
        p.setCreated(String.valueOf(created));
        // Flags are stored as "true" or "false" from a substring test, so missing "name price"
        // marks name and price only.
        p.setIs_name_missing(String.valueOf(missing.contains("name")));
        p.setIs_price_missing(String.valueOf(missing.contains("price")));
        p.setIs_photo_missing(String.valueOf(missing.contains("photo")));
        assertTrue(db().insertProduct(p, 0) > 0);
        return p.getProduct_id();
    }

    /** The missing badges a product row shows, as "name price photos N". */
    private static String badges(View row) {
        // A badge counts when its view is VISIBLE. Price counts if either of its two icons shows.
        String shown = row.findViewById(R.id.missing_name_icon).getVisibility() == View.VISIBLE ? "name " : "";
        if (row.findViewById(R.id.missing_price_icon).getVisibility() == View.VISIBLE
                || row.findViewById(R.id.missing_price_icon_doller).getVisibility() == View.VISIBLE) {
            shown += "price ";
        }
        TextView photos = row.findViewById(R.id.missing_photo_icon);
        // The photo badge's text is its count, so one missing photo gives "photos 1". trim drops
        // the trailing space, so a row with no badges gives "".
        return (photos.getVisibility() == View.VISIBLE ? shown + "photos " + photos.getText() : shown).trim();
    }

    /** One row of the list bound in turn to each position, as the list does when it scrolls; its badges after each. */
    @SuppressWarnings("unchecked")
    private static String[] rebind(RecyclerView list, int... positions) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is created and then bound to every position in turn, as scrolling reuses a
        // row. Badges read after each bind show whether state from an earlier product stays on the
        // row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        String[] shown = new String[positions.length];
        for (int i = 0; i < positions.length; i++) {
            adapter.bindViewHolder(row, positions[i]);
            shown[i] = badges(row.itemView);
        }
        return shown;
    }

    @Test
    public void aRecycledItemRowShowsOnlyTheBadgesOfItsNewProduct() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        String id = createSession(home);
        long now = Long.parseLong(Utils.getCurrentTimeStamp());
        String flagged = storeItem(id, "Unknown", now, "name price photo");
        String[] checklist = {"Front", "Back"};
        // The flagged product has two checklist entries, each with min value 1, but only a Front
        // image is stored. The expected badge below counts one missing photo.
        for (String name : checklist) {
            SelectedSurvey survey = new SelectedSurvey();
            survey.setProduct_id(flagged);
            survey.setCol_id(name);
            survey.setName(name);
            survey.setMin_value("1");
            survey.setOrder("1");
            db().insertProductSurvey(survey);
        }
        ProductImage front = new ProductImage();
        front.setImagId(Utils.getRandomId());
        front.setProduct_id(flagged);
        front.setSession_id(id);
        front.setImage_type("Front");
        front.setImage("file:///front.jpg");
        db().insertProductImages(front);
        // Created times fall below now by one second each. The expected arrays put the newest
        // first: flagged, butter, mango, then the older Unknown.
        storeItem(id, "Unsalted butter", now - 1, "");
        storeItem(id, "Unripe mango", now - 2, "price");
        storeItem(id, "Unknown", now - 3, "name");
        back(home);

        SessionItemsActivity items = openItems(home);
        ((ViewPager) items.findViewById(R.id.container)).setCurrentItem(2);
        idle();
        RecyclerView all = list(fragment(items, AllSessionFragment.class).getView(), R.id.session_items_list);
        // Position 1 of the all tab is Unsalted butter, which has no missing flags and so shows no
        // badges after the flagged row.
        assertArrayEquals(new String[]{"name price photos 1", ""}, rebind(all, 0, 1));
        RecyclerView incomplete = list(fragment(items, IncompleteSessionFragment.class).getView(), R.id.session_items_list);
        // The incomplete tab skips the butter: the flagged row, then mango with only price, then
        // the older Unknown with only name.
        assertArrayEquals(new String[]{"name price photos 1", "price", "name"}, rebind(incomplete, 0, 1, 2));

        ((ViewPager) items.findViewById(R.id.container)).setCurrentItem(0);
        idle();
        shadowOf(items).clickMenuItem(R.id.action_search);
        SessionItemAllSearchActivity search = App.next(SessionItemAllSearchActivity.class);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("Un", true);
        RecyclerView found = list(search.findViewById(android.R.id.content), R.id.food_child_list);
        assertArrayEquals(new String[]{"name price photos 1", ""}, rebind(found, 0, 1));
        // The row last showed the flagged product's photo; the complete one has none.
        RecyclerView.ViewHolder row = found.getAdapter().onCreateViewHolder(found, 0);
        found.getAdapter().bindViewHolder(row, 0);
        found.getAdapter().bindViewHolder(row, 1);
        Drawable thumbnail = ((ImageView) row.itemView.findViewById(R.id.product_img)).getDrawable();
        assertEquals(R.drawable.placeholder_image, thumbnail == null ? 0 : shadowOf(thumbnail).getCreatedFromResId());
    }

    @Test
    public void theSearchOnTheItemsScreenFindsTheSessionsProducts() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        String id = createSession(home);
        storeProduct(id, "Tea", "false");
        storeProduct(id, "Rice", "false");
        back(home);
        SessionItemsActivity items = openItems(home);
        // The search item must be in the toolbar of the items screen for the current session.
        assertNotNull(((Toolbar) items.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));

        shadowOf(items).clickMenuItem(R.id.action_search);
        SessionItemAllSearchActivity search = App.next(SessionItemAllSearchActivity.class);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("Ri", true);
        RecyclerView found = list(search.findViewById(android.R.id.content), R.id.food_child_list);
        assertEquals(1, found.getAdapter().getItemCount());
        found.getChildAt(0).performClick();
        SummaryActivity summary = App.next(SummaryActivity.class);
        assertEquals("Rice", ((TextView) summary.findViewById(R.id.summary_name)).getText().toString());
    }

    @Test
    public void aSessionCommentIsStoredAndShownAgain() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        String id = createSession(home);
        SessionItemsActivity items = openItems(home);
        shadowOf(items).clickMenuItem(R.id.add_comment);
        AddCommentActivity comment = App.next(AddCommentActivity.class);
        ((EditText) comment.findViewById(R.id.comment)).setText("Shop closed early");
        shadowOf(comment).clickMenuItem(R.id.action_done);
        assertEquals("Shop closed early", db().getSessionById(id, "India").getCommnet());

        // Saving starts the items screen again. Its add_comment item now reads
        // edit_commentsession, and it opens the comment screen filled with the stored text.
        SessionItemsActivity again = App.next(SessionItemsActivity.class);
        Toolbar bar = again.findViewById(R.id.toolbar);
        assertEquals(again.getString(R.string.edit_commentsession), bar.getMenu().findItem(R.id.add_comment).getTitle().toString());
        shadowOf(again).clickMenuItem(R.id.add_comment);
        assertEquals("Shop closed early", ((TextView) App.next(AddCommentActivity.class).findViewById(R.id.comment)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anItemsImageKeepsItsRoundCornersWhenItShrinks() {
        RoundRectCornerImageView image = new RoundRectCornerImageView(RuntimeEnvironment.getApplication());
        image.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The same bitmap is cleared and drawn into at 100 px and then at 50 px, so only the 50 px
        // pass is read. At that size the centre (25,25) must be red and the corner pixel (49,49)
        // transparent. A corner clip still sized for 100 px would leave that corner painted.
        for (int size : new int[]{100, 50}) {
            image.layout(0, 0, size, size);
            drawn.eraseColor(Color.TRANSPARENT);
            image.draw(new Canvas(drawn));
        }
        assertEquals(Color.RED, drawn.getPixel(25, 25));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(49, 49));
    }
}
