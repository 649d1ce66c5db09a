/*
 * Walks the ways a product without a barcode enters an open session: a featured item on the
 * food-library tab, View all followed by a new product with no name, a search result, and renaming
 * an Unknown product from its summary. homeWithSession seeds an open India session s1 and saves it
 * as current_session_id before logging in, so the screens that store products have a session to
 * attach them to. Most paths end in doneOnChecklist, which presses Done on PhotoChecklistActivity
 * and reads back the Product whose id ProductFeedManager holds. The assertions therefore check
 * what reached the database, not only what a screen shows. The remaining tests cover the
 * empty-name error, a country with no categories and the unit spinner on AddPriceActivity.
 */
package com.dalrodor.gates.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.App;
import com.dalrodor.gates.Fresh;
import com.dalrodor.gates.R;
import com.dalrodor.gates.adapters.FoodLibraryMainAdapter;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.fragments.FoodLibraryFragment;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.Session;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NonBarcodedProductTest {

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
    }

    /** An open India session, as CreateSession leaves it, then the login to Home. */
    private HomeActivity homeWithSession() throws Exception {
        Session s = new Session();
        s.setSession_id("s1");
        s.setSession_status("0");
        s.setCountry("India");
        // Created is a fixed seconds timestamp and ended "0", so the seeded row does not depend on
        // the clock.
        s.setCreated("1700000000");
        s.setEnded("0");
        DatabaseHelper.getDatabaseHelper(RuntimeEnvironment.getApplication()).insertorUpdateSession(s);
        // Saved before the login, so Home starts with s1 as the current session.
        PrefsWrapper.with(RuntimeEnvironment.getApplication()).save("current_session_id", "s1");
        return App.login(App.INDIA);
    }

    /** Taps the food-library tab and returns its page. */
    private FoodLibraryFragment library(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.search);
        return page(home);
    }

    private FoodLibraryFragment page(HomeActivity home) {
        // Idling lets the tab switch and its fragment transaction finish before the current tab is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab index 2 is the food-library page. A missing FoodLibraryFragment ends in an
        // AssertionError rather than a null return.
        assertEquals(2, home.getNowTab());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FoodLibraryFragment) {
                return (FoodLibraryFragment) f;
            }
        }
        throw new AssertionError("no food library page");
    }

    private static View row(RecyclerView list, int position) {
        // MeasureSpec value 0 means UNSPECIFIED with size 0. Laying out in a fixed 1000 by 4000
        // box then makes the RecyclerView create views for the positions that fit without a real
        // window. findViewByPosition returns null for any position that did not fit.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Done on the checklist stores the product the feed manager holds and goes on to the photos. */
    private Product doneOnChecklist() {
        PhotoChecklistActivity checklist = App.next(PhotoChecklistActivity.class);
        // Done is passed to the activity as a RoboMenuItem, bypassing the inflated menu. The next
        // activity it starts must be PhotoCaptureActivityEdit.
        checklist.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        Intent photos = shadowOf(checklist).getNextStartedActivity();
        assertEquals(PhotoCaptureActivityEdit.class.getName(), photos.getComponent().getClassName());
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper(checklist);
        // ProductFeedManager.getInstance() is shared across screens, so this id is the one the
        // path under test left in it. Four selected survey rows must be stored under that id.
        String id = ProductFeedManager.getInstance().getProductId();
        assertEquals(4, db.getSelectedSurveyById(id).size());
        return db.getProductByProductId(id);
    }

    @Test
    public void aFeaturedLibraryProductIsStoredAsNonBarcoded() throws Exception {
        FoodLibraryFragment library = library(homeWithSession());
        View snacks = row(library.getView().findViewById(R.id.food_library_list), 0);
        // Row 0 is Snacks, with four products. Two of them are featured and fill the nested child
        // list.
        assertEquals("Snacks (4)", ((TextView) snacks.findViewById(R.id.mainfoodItem)).getText().toString());
        RecyclerView featured = snacks.findViewById(R.id.food_child_list);
        assertEquals(2, featured.getAdapter().getItemCount());
        row(featured, 0).performClick();

        Product p = doneOnChecklist();
        assertEquals("Kachori", p.getProduct_name());
        assertEquals("Snacks", p.getCategory());
        // A library pick stores an empty barcode and is_name_missing as the string "false".
        assertEquals("", p.getBarcode());
        assertEquals("false", p.getIs_name_missing());
        assertEquals("s1", p.getSession_id());
    }

    @Test
    public void aRecycledCategoryRowShowsACategoryWithNoFeaturedProductsAsItIs() throws Exception {
        HomeActivity home = homeWithSession();
        // Clearing is_featured for every Sweets row in raw SQL makes Sweets a category with no
        // featured products.
        DatabaseHelper.getDatabaseHelper(home).getWritableDatabase()
                .execSQL("UPDATE gat_non_barcoded_products SET is_featured = '0' WHERE category_name = 'Sweets'");
        RecyclerView list = library(home).getView().findViewById(R.id.food_library_list);
        FoodLibraryMainAdapter adapter = (FoodLibraryMainAdapter) list.getAdapter();
        // The row that showed Snacks is bound again to Sweets, as the list does when it scrolls.
        FoodLibraryMainAdapter.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("Sweets (3)", row.mainfoodItem.getText().toString());
        assertNull(((RecyclerView) row.itemView.findViewById(R.id.food_child_list)).getAdapter());
    }

    @Test
    public void viewAllThenANewProductWithNoNameIsStoredAsUnknown() throws Exception {
        FoodLibraryFragment library = library(homeWithSession());
        // Row 1 is Sweets. Its View all opens a FoodLibraryActivity listing its three products,
        // whose fab leads to AddNewProduct.
        row(library.getView().findViewById(R.id.food_library_list), 1).findViewById(R.id.view_all).performClick();
        FoodLibraryActivity sweets = App.next(FoodLibraryActivity.class);
        assertEquals(3, ((RecyclerView) sweets.findViewById(R.id.food_child_list)).getAdapter().getItemCount());
        sweets.findViewById(R.id.fab).performClick();

        AddNewProduct add = App.next(AddNewProduct.class);
        add.findViewById(R.id.no_product_name).performClick();
        ((Spinner) add.findViewById(R.id.category_list)).setSelection(2);
        // With no name given, the product comes out of the checklist as Unknown with
        // is_name_missing "true".
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));

        Product p = doneOnChecklist();
        assertEquals("Unknown", p.getProduct_name());
        assertEquals("Sweets", p.getCategory());
        assertEquals("true", p.getIs_name_missing());
    }

    @Test
    public void anEmptyNameIsAskedForAndNothingGoesOn() throws Exception {
        homeWithSession();
        AddNewProduct add = Robolectric.buildActivity(AddNewProduct.class).setup().get();
        // Done with an empty name field must set the enter_product_name error on the
        // TextInputLayout and start no activity.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals(add.getString(R.string.enter_product_name),
                ((TextInputLayout) add.findViewById(R.id.product_nameInputLayout)).getError().toString());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void aSearchResultIsStoredLikeALibraryProduct() throws Exception {
        HomeActivity home = homeWithSession();
        library(home);
        // Search is reached through onMenuItemSelected with the options-panel feature id, the
        // route a toolbar item tap takes.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_search));
        FoodSearchableActivity search = App.next(FoodSearchableActivity.class);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("pa", true);
        assertEquals("2 results", ((TextView) search.findViewById(R.id.search_result)).getText().toString());
        RecyclerView results = search.findViewById(R.id.food_child_list);
        assertEquals("Pav", ((TextView) row(results, 1).findViewById(R.id.food_name)).getText().toString());
        row(results, 1).performClick();

        Product p = doneOnChecklist();
        assertEquals("Pav", p.getProduct_name());
        assertEquals("Bakery", p.getCategory());
    }

    @Test
    public void anUnknownProductIsRenamedFromTheLibraryAndBackOnItsSummary() throws Exception {
        HomeActivity home = homeWithSession();
        Product unknown = new Product();
        unknown.setProduct_id("p1");
        unknown.setSession_id("s1");
        unknown.setProduct_name("Unknown");
        unknown.setIs_name_missing("true");
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper(home);
        db.insertProduct(unknown, 0);

        // ProductId p1 with from=sessionItem opens the summary of the product just stored. Because
        // its is_name_missing is "true", btn_rename must be visible.
        Intent open = new Intent(home, SummaryActivity.class).putExtra("ProductId", "p1").putExtra("from", "sessionItem");
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.btn_rename).getVisibility());
        summary.findViewById(R.id.btn_rename).performClick();

        // The rename leads back to Home already on the library tab, so page is used without a tab
        // tap.
        FoodLibraryFragment library = page(App.next(HomeActivity.class));
        View sweets = row(library.getView().findViewById(R.id.food_library_list), 1);
        // The first featured Sweets item is Gulab jamun. Picking it must rename p1 in place: new
        // name, category Sweets, name no longer missing, and the rename button hidden.
        row(sweets.findViewById(R.id.food_child_list), 0).performClick();

        SummaryActivity renamed = App.next(SummaryActivity.class);
        assertEquals("Gulab jamun", ((TextView) renamed.findViewById(R.id.summary_name)).getText().toString());
        assertEquals(View.GONE, renamed.findViewById(R.id.btn_rename).getVisibility());
        assertEquals("Sweets", db.getProductByProductId("p1").getCategory());
        assertEquals("false", db.getProductByProductId("p1").getIs_name_missing());
        // editcategory must be empty once the rename is stored.
        assertEquals("", PrefsWrapper.with(home).getString("editcategory", ""));
    }

    /** Name typed and done on AddNewProduct. */
    private static AddNewProduct nameAndDone(String name) {
        AddNewProduct add = Robolectric.buildActivity(AddNewProduct.class).setup().get();
        ((TextView) add.findViewById(R.id.product_name)).setText(name);
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        return add;
    }

    @Test
    public void aCountryWithoutCategoriesStoresAndRenamesWithoutOne() throws Exception {
        HomeActivity home = homeWithSession();
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper(home);
        // With the non-barcoded category data deleted, AddNewProduct still goes on to the
        // checklist and leaves an empty category in the feed manager.
        db.deleteNonBarcodeCatData();

        AddNewProduct add = nameAndDone("Chai");
        assertEquals(PhotoChecklistActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ProductFeedManager.getInstance().getCategory());

        // A rename of a product stored under a category the country no longer lists.
        Product p = new Product();
        p.setProduct_id("p1");
        p.setSession_id("s1");
        p.setProduct_name("Unknown");
        p.setCategory("Snacks");
        db.insertProduct(p, 0);
        PrefsWrapper prefs = PrefsWrapper.with(home);
        // These three prefs put AddNewProduct in rename mode for p1 with its old category Snacks.
        // After the rename the stored category must be "", because no category data is left.
        prefs.save("editcategory", "1");
        prefs.save("editProductId", "p1");
        prefs.save("categoryname", "Snacks");
        nameAndDone("Chai");
        assertEquals("Chai", db.getProductByProductId("p1").getProduct_name());
        assertEquals("", db.getProductByProductId("p1").getCategory());
    }

    @Test
    public void eachUnitChosenPutsItsDefaultPerValue() throws Exception {
        homeWithSession();
        // With NO_PHOTO true, Done on the checklist leads to AddPriceActivity, as App.next expects
        // next.
        PrefsWrapper.with(RuntimeEnvironment.getApplication()).save(GatesConstants.NO_PHOTO, true);
        nameAndDone("Chai");
        App.next(PhotoChecklistActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        AddPriceActivity price = App.next(AddPriceActivity.class);
        Spinner units = price.findViewById(R.id.uom_list);
        TextView per = price.findViewById(R.id.per);
        // Per starts at "1". Choosing unit 0 or unit 2 sets it to "100".
        assertEquals("1", per.getText().toString());
        units.setSelection(0);
        // Spinner selection listeners run from the main looper, so it is idled before per is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100", per.getText().toString());
        units.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100", per.getText().toString());
    }
}
