/*
 * Exercises DatabaseHelper's write and list queries on the Robolectric application's database,
 * with Fresh.reset() before each test. Rows are written through insertorUpdateSession,
 * insertProduct, insertProductImages, insertNonBarcode and insertPhotoCheck, then read back
 * through the matching queries. The tests check filtering by session and by country, the Unknown
 * category reported for a blank one, and that a list returned earlier is not altered by a later
 * read. The private product helper builds the small product row that several tests share.
 */
package com.dalrodor.gates.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalrodor.gates.Fresh;
import com.dalrodor.gates.models.CollectionPhotoCheckList;
import com.dalrodor.gates.models.NonBarcodeProductFromApi;
import com.dalrodor.gates.models.NonBarcodeProductsSearch;
import com.dalrodor.gates.models.PhotoCheckFromApi;
import com.dalrodor.gates.models.PhotoCountryId;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.ProductAll;
import com.dalrodor.gates.models.ProductComplete;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.ProductInComplete;
import com.dalrodor.gates.models.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
    }

    @Test
    public void sessionAndProductsReadBackByTheListQueries() {
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper(RuntimeEnvironment.getApplication());
        Session s = new Session();
        s.setSession_id("s1");
        s.setSession_name("");
        s.setSession_status("0");
        s.setCountry("India");
        s.setState("Karnataka");
        s.setLocation("Bengaluru");
        s.setArea_type("Bengaluru");
        s.setCreated("1700000000");
        s.setEnded("0");
        s.setIs_sent("0");
        s.setCommnet("");
        // A new session id must report exactly one affected row.
        assertEquals(1, db.insertorUpdateSession(s));

        for (String id : new String[]{"p1", "p2"}) {
            Product p = new Product();
            p.setProduct_id(id);
            p.setSession_id("s1");
            p.setCategory("");
            p.setProduct_name("Tea " + id);
            p.setBarcode("890" + id);
            p.setIs_mismatch("0");
            p.setIs_sent("0");
            // Only a positive result from insertProduct is accepted, and both products carry
            // session s1, so the count below is 2.
            assertEquals(true, db.insertProduct(p, 0) > 0);
        }

        List<Session> open = db.getAllSessionsExceptUploaded("India");
        assertEquals(1, open.size());
        assertEquals("s1", open.get(0).getSession_id());
        assertEquals("0", open.get(0).getSession_status());
        // A country with no sessions yields null rather than an empty list, so callers of
        // getAllSessionsExceptUploaded must check for null.
        assertNull(db.getAllSessionsExceptUploaded("Australia"));
        // getSessionStatus takes no filter; with a single session in the table, its first row is
        // s1.
        assertEquals("0", db.getSessionStatus().get(0).getSession_status());
        assertEquals("1700000000", db.getSessionStatus().get(0).getCreated());

        List<ProductAll> items = db.getAllProductBySessionId("s1");
        assertEquals(2, items.size());
        // The products were stored with an empty category, yet the list query reports Unknown for
        // it.
        assertEquals("Unknown", items.get(0).getCategory());
        assertEquals(2, db.getProductsCountBySessionId("s1"));
    }

    @Test
    public void theIncompleteListHoldsOnlyTheSessionsUnknownOrUnpricedProducts() {
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper(RuntimeEnvironment.getApplication());
        // p1 is named Tea and priced; p2 is named Unknown and priced; p3 is Unknown with price 0
        // but belongs to s2. Only p2 is expected, so the session filter applies before the
        // unknown-or-unpriced test.
        product(db, "p1", "s1", "Tea", "10");
        product(db, "p2", "s1", "Unknown", "10");
        product(db, "p3", "s2", "Unknown", "0");

        List<ProductInComplete> incomplete = db.getInCompleteProductBySessionId("s1");
        assertEquals(1, incomplete.size());
        assertEquals("p2", incomplete.get(0).getProduct_id());
    }

    @Test
    public void aListReadEarlierKeepsItsRowsThroughTheNextRead() {
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper(RuntimeEnvironment.getApplication());
        product(db, "p1", "s1", "Tea", "10");
        product(db, "p2", "s2", "Rice", "20");
        // Each query runs once for s1 and once more for another key before the first result is
        // checked. If a query refilled and returned the same list object each time, the first
        // result would show the second read's row and the check would fail.
        List<ProductComplete> complete = db.getProductByMissingComplete("s1");
        db.getProductByMissingComplete("s2");
        assertEquals("p1", complete.get(0).getProduct_id());

        for (String id : new String[]{"p1", "p2"}) {
            ProductImage image = new ProductImage();
            image.setImagId("i" + id);
            image.setProduct_id(id);
            image.setImage_type("Front");
            db.insertProductImages(image);
        }
        // Same pattern for images: the p2 read must not change the list already returned for p1.
        List<ProductImage> images = db.getProductImagesByProductId("p1");
        db.getProductImagesByProductId("p2");
        assertEquals("ip1", images.get(0).getImagId());

        for (String name : new String[]{"Tea", "Rice"}) {
            NonBarcodeProductFromApi item = new NonBarcodeProductFromApi();
            item.setId(name);
            item.setCountryName("India");
            item.setName(name);
            item.setFeature(0);
            db.insertNonBarcode(item);
        }
        // Same pattern for the country search: searching Rice must not change the Tea result.
        List<NonBarcodeProductsSearch> found = db.searchNonBarcodeProductsByCountry("India", "Tea");
        db.searchNonBarcodeProductsByCountry("India", "Rice");
        assertEquals("Tea", found.get(0).getProduct_name());
    }

    @Test
    public void thePhotoChecklistOfACountryIsFoundByItsName() {
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper(RuntimeEnvironment.getApplication());
        for (String country : new String[]{"India", "Australia"}) {
            PhotoCountryId countryId = new PhotoCountryId();
            countryId.setName(country);
            PhotoCheckFromApi check = new PhotoCheckFromApi();
            check.setId(country);
            check.setName("Front");
            check.setCountryId(countryId);
            // Each country gets one check row named Front, so filtering by India must return
            // exactly one.
            db.insertPhotoCheck(check, "TRUE");
        }

        List<CollectionPhotoCheckList> checklist = db.getPhotoCheckListByCountry("India");
        assertEquals(1, checklist.size());
        assertEquals("India", checklist.get(0).getCountry());
    }

    /**
     * Builds a product with an empty category and the given name and purchase price, and fails the
     * test unless insertProduct returns a positive value.
     */
    private static void product(DatabaseHelper db, String id, String sessionId, String name, String price) {
        Product p = new Product();
        p.setProduct_id(id);
        p.setSession_id(sessionId);
        p.setCategory("");
        p.setProduct_name(name);
        p.setPurchase_price(price);
        assertEquals(true, db.insertProduct(p, 0) > 0);
    }
}
