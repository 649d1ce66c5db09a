package com.dalrodor.gates.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalrodor.gates.Fresh;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.ProductAll;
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
            assertEquals(true, db.insertProduct(p, 0) > 0);
        }

        List<Session> open = db.getAllSessionsExceptUploaded("India");
        assertEquals(1, open.size());
        assertEquals("s1", open.get(0).getSession_id());
        assertEquals("0", open.get(0).getSession_status());
        assertNull(db.getAllSessionsExceptUploaded("Australia"));

        List<ProductAll> items = db.getAllProductBySessionId("s1");
        assertEquals(2, items.size());
        assertEquals("Unknown", items.get(0).getCategory());
        assertEquals(2, db.getProductsCountBySessionId("s1"));
    }
}
