/*
 * Drives the upload of closed sessions end to end. Sessions, products, checklists, image files and
 * prices are written straight into DatabaseHelper, and the home screen is reached through
 * App.login. An upload starts when the test clicks the row's status icon in the sessions
 * RecyclerView. That click requests UploadServices; startService takes the captured Intent from
 * Robolectric and runs the service by hand. The tests then poll the session status with
 * App.waitUntil and inspect what StandInServer recorded. setUp gives the device an active Wi-Fi
 * network, and the failure tests point the gates.server system property elsewhere and restore it
 * in finally blocks.
 */
package com.dalrodor.gates.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.App;
import com.dalrodor.gates.Fresh;
import com.dalrodor.gates.R;
import com.dalrodor.gates.activities.HomeActivity;
import com.dalrodor.gates.activities.LoginActivity;
import com.dalrodor.gates.adapters.SessionsViewAdapter;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.Discard;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.SelectedSurvey;
import com.dalrodor.gates.models.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import gates.standin.StandInServer;

/** J6: a closed session goes up from its row in the sessions list through UploadServices. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Robolectric's application, used for the database, preferences and files dir, and for the
     * shadows that capture started services and activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in setUp after Fresh.reset(), so each test gets the helper as it exists after the
     * reset.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        db = DatabaseHelper.getDatabaseHelper(app);
        // The phone is on Wi-Fi, with its networks named as a device names them (Robolectric's have no name).
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
        connectivity.setActiveNetworkInfo(wifi);
    }

    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        // Detailed state is passed as null; the shadow gets the given type, subtype 0, isAvailable
        // true and the given connection state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void aClosedSessionGoesUpWithEveryProductImageAndDiscard() throws Exception {
        StandInServer server = App.server();
        String sid = closedSession();
        // Crisps has a barcode and two photos. Laddoo has no barcode, a purchase price of 0 and
        // two photos. Together they cover both image barcode cases and both price shapes checked
        // below.
        String crisps = product(sid, "8901234567890", "Snacks", "Crisps", "45", "50", "g", "100", "Front", "Back");
        String laddoo = product(sid, "", "Sweets", "Laddoo", "0", "120", "kg", "1", "Front", "Purchase Price");
        Discard discard = new Discard();
        discard.setBarcode("8909999000011");
        discard.setCountry("India");
        discard.setSession_id(sid);
        discard.setIs_req(1);
        // The discard carries the session id, which is how it is matched in server.discards() at
        // the end.
        db.insertorUpdateDisCard(discard);
        HomeActivity home = App.login(App.INDIA);
        PrefsWrapper prefs = PrefsWrapper.with(app);
        prefs.save("DBC_MODE", "ON");
        // Kept so the test can show below that the token changed during the upload.
        String loginToken = prefs.getString("token", "");
        // A refresh age of 0 makes the server replace the token on every answer. The finally block
        // restores 12 * 3600 even if a wait fails, so later tests do not run with a zero age.
        server.setTokenRefreshAge(0);
        try {
            // Clicking the icon only requests the service; startService then runs the captured
            // Intent.
            rowIcon(home, sid).performClick();
            startService();
            // The test treats status 3 as the end of the upload. The discard is awaited separately
            // because it is checked in the server's discard list, not in the database.
            App.waitUntil(() -> "3".equals(db.getSessionsStatus(sid)));
            App.waitUntil(() -> server.discards().stream().anyMatch(d -> d.get("session_id").getAsString().equals(sid)));
        } finally {
            server.setTokenRefreshAge(12 * 3600);
        }

        // Every answer replaced the token and dropped the old one, so the chain only got through
        // because each refreshed token was stored and sent with the next request.
        assertNotEquals(loginToken, prefs.getString("token", ""));
        // Read with default true, so only a stored false passes.
        assertFalse(prefs.getBoolean("IS_UPLOAD_ON", true));
        // No image rows may remain for the session once the upload has finished.
        assertEquals(0, db.getProductImagesCountBySessionId(sid));
        JsonObject meta = stored(server.sessions(), sid);
        JsonObject session = meta.getAsJsonObject("session");
        // tot_count must equal the two products added to this session.
        assertEquals(2, session.get("tot_count").getAsInt());
        assertEquals("1", session.getAsJsonObject("location").get("country_id").getAsString());
        JsonObject[] products = new JsonObject[2];
        for (JsonElement e : meta.getAsJsonArray("product")) {
            JsonObject p = e.getAsJsonObject();
            // The order of the server's product array is not relied on: crisps goes to slot 0 and
            // any other product to slot 1.
            products[p.get("product_id").getAsString().equals(crisps) ? 0 : 1] = p;
        }
        assertEquals("8901234567890", products[0].get("barcode").getAsString());
        // Purchase 45 and mrp 50 from the product helper arrive as purchase_price and value under
        // the name mrp. The JSON is compared as text, so key order matters too.
        assertEquals("{\"purchase_price\":\"45\",\"name\":\"mrp\",\"value\":\"50\"}", products[0].get("price_collection").toString());
        assertEquals("{\"default_value\":\"100\",\"display\":\"g\"}", products[0].get("uom").toString());
        assertEquals(laddoo, products[1].get("product_id").getAsString());
        // Laddoo's purchase price of 0 is sent as an empty string, not "0".
        assertEquals("{\"purchase_price\":\"\",\"name\":\"mrp\",\"value\":\"120\"}", products[1].get("price_collection").toString());
        // The unit kg and per-unit 1 arrive as display and default_value.
        assertEquals("{\"default_value\":\"1\",\"display\":\"kg\"}", products[1].get("uom").toString());
        Set<String> images = new HashSet<>();
        for (JsonObject image : server.images()) {
            String pid = image.get("product_id").getAsString();
            // Images of any other products the server holds are skipped.
            if (pid.equals(crisps) || pid.equals(laddoo)) {
                // Each stored file must be the 16 bytes the product helper wrote, so every photo
                // arrived whole.
                assertEquals(16, Files.size(new File(image.get("stored_path").getAsString()).toPath()));
                // The set collapses the two photos of each product into one entry. It checks
                // barcode and barcode_type per product, while the count check below covers how
                // many images arrived.
                images.add(pid + ":" + image.get("barcode").getAsString() + ":" + image.get("barcode_type").getAsString());
            }
        }
        // Crisps' images carry its barcode with barcode_type 1; laddoo's carry an empty barcode
        // with type 0.
        assertEquals(Set.of(crisps + ":8901234567890:1", laddoo + "::0"), images);
        // Four images in all: two checked photo names for each of the two products.
        assertEquals(4, server.images().stream().filter(i -> i.get("product_id").getAsString().matches(crisps + "|" + laddoo)).count());
        // The final progress broadcast reached the sessions list, which drops the uploaded session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.sessions_list)).getAdapter().getItemCount());
    }

    @Test
    public void aNetworkFailureMarksTheSessionErrorAndItCanBeRetried() throws Exception {
        StandInServer server = App.server();
        String sid = closedSession();
        // A bun with one photo gives the retry a single product to send.
        product(sid, "", "Bakery", "Bun", "10", "12", "g", "100", "Front");
        HomeActivity home = App.login(App.INDIA);
        // The original server address is saved so finally can restore it. Loopback port 1 is an
        // address where nothing is expected to listen.
        String url = System.getProperty("gates.server");
        System.setProperty("gates.server", "http://127.0.0.1:1");
        try {
            rowIcon(home, sid).performClick();
            startService();
            // The test waits for status 5 after the failed attempt; the same row is then clicked
            // again below.
            App.waitUntil(() -> "5".equals(db.getSessionsStatus(sid)));
        } finally {
            System.setProperty("gates.server", url);
        }
        // The snackbar shown for the failure must name the unreachable address.
        assertTrue(snackbarText(home.getWindow().getDecorView()).contains("127.0.0.1:1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The retry goes to the normal server again and must finish at 3, with the bun's one
        // product stored.
        rowIcon(home, sid).performClick();
        startService();
        App.waitUntil(() -> "3".equals(db.getSessionsStatus(sid)));
        assertEquals(1, stored(server.sessions(), sid).getAsJsonArray("product").size());
    }

    @Test
    public void anUploadEndsInErrorWhenTheServerAnswersWithAPage() throws Exception {
        String sid = closedSession();
        product(sid, "", "Bakery", "Bun", "10", "12", "g", "100", "Front");
        HomeActivity home = App.login(App.INDIA);
        View icon = rowIcon(home, sid);
        SessionsViewAdapter adapter = (SessionsViewAdapter) ((RecyclerView) home.findViewById(R.id.sessions_list)).getAdapter();
        // A gateway in front of the server answers with its own HTML error page.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes();
            ex.getResponseHeaders().set("Content-Type", "text/html");
            // The body length is passed to sendResponseHeaders, so the page is sent with a fixed
            // Content-Length.
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        String url = System.getProperty("gates.server");
        System.setProperty("gates.server", "http://127.0.0.1:" + gateway.getAddress().getPort());
        try {
            icon.performClick();
            startService();
            App.waitUntil(() -> "5".equals(db.getSessionsStatus(sid)));
            // The failed service upload must also leave IS_UPLOAD_ON false.
            assertFalse(PrefsWrapper.with(app).getBoolean("IS_UPLOAD_ON", true));
            // The sessions list's own upload chain meets the same page.
            db.updateSessionStatus(sid, "1");
            PrefsWrapper.with(app).save("IS_UPLOAD_ON", true);
            adapter.saveSession(sid, 0);
            App.waitUntil(() -> "5".equals(db.getSessionsStatus(sid)));
        } finally {
            System.setProperty("gates.server", url);
            // stop(0) shuts the gateway down without waiting for open exchanges.
            gateway.stop(0);
        }
        assertFalse(PrefsWrapper.with(app).getBoolean("IS_UPLOAD_ON", true));
    }

    @Test
    public void aSessionUploadedWhileAnotherRunsWaitsAndFollows() throws Exception {
        StandInServer server = App.server();
        String first = closedSession();
        // The first session has one barcoded product; the second has a cake with two photos,
        // counted at the end.
        product(first, "8901234500001", "Snacks", "Chips", "20", "25", "g", "50", "Front");
        String second = closedSession();
        String cake = product(second, "", "Bakery", "Cake", "0", "300", "kg", "1", "Front", "Back");
        HomeActivity home = App.login(App.INDIA);

        rowIcon(home, first).performClick();
        startService();
        // With the first upload started, this click starts no service and leaves the second
        // session at status 4. The running upload must then take it on, so both sessions reach 3
        // and no session remains queued.
        rowIcon(home, second).performClick();
        assertEquals("4", db.getSessionsStatus(second));
        assertNull(shadowOf(app).getNextStartedService());

        App.waitUntil(() -> "3".equals(db.getSessionsStatus(first)) && "3".equals(db.getSessionsStatus(second)));
        // Two images for the cake show that the waiting session's photos went up as well.
        assertEquals(2, server.images().stream().filter(i -> i.get("product_id").getAsString().equals(cake)).count());
        assertNull(db.getQueuedSession());
    }

    @Test
    public void aTokenTheServerDidNotIssueLogsTheCollectorOut() throws Exception {
        StandInServer server = App.server();
        String sid = closedSession();
        product(sid, "", "Bakery", "Rusk", "5", "6", "g", "100", "Front");
        HomeActivity home = App.login(App.INDIA);
        // A token the server never issued replaces the one stored at login, before the upload
        // starts.
        PrefsWrapper.with(app).save("token", "not-issued-by-the-server");

        rowIcon(home, sid).performClick();
        startService();
        // Read with default true, so the wait ends only once false is stored.
        App.waitUntil(() -> !PrefsWrapper.with(app).getBoolean("is_loggedIn", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The session's metadata must never reach the server's stored sessions.
        assertTrue(server.sessions().stream().noneMatch(m -> m.getAsJsonObject("session").get("session_id").getAsString().equals(sid)));
    }

    /** A session closed (status 2) as the session screens leave it. */
    private String closedSession() {
        Session session = new Session();
        // A random id per call lets one test create several sessions.
        session.setSession_id(Utils.getRandomId());
        session.setSession_name("");
        session.setSession_status("2");
        session.setArea_type("Urban");
        session.setState("Delhi");
        session.setCountry("India");
        session.setLocation("Urban");
        // Created an hour and ended a minute before the current timestamp. For example, with now
        // 1700003600, created is 1700000000 and ended is 1700003540.
        long now = Long.parseLong(Utils.getCurrentTimeStamp());
        session.setCreated(String.valueOf(now - 3600));
        session.setEnded(String.valueOf(now - 60));
        // Owner and uploader are the same collector App.login signs in with.
        session.setOwner(App.INDIA);
        session.setUploader(App.INDIA);
        session.setTimezone(Utils.getCurrentTimeZone());
        session.setCommnet("");
        session.setLattitude("28.6");
        session.setLongitude("77.2");
        session.setUploadTime("0");
        session.setUploadEndTime("0");
        session.setIs_sent("0");
        db.insertorUpdateSession(session);
        return session.getSession_id();
    }

    /** A product with its checklist, one small photo file per checked name, and its price. */
    private String product(String sid, String barcode, String category, String name, String purchase, String mrp,
                           String unit, String per, String... photos) throws Exception {
        Product product = new Product();
        product.setProduct_id(Utils.getRandomId());
        product.setSession_id(sid);
        product.setBarcode(barcode);
        product.setCategory(category);
        product.setProduct_name(name);
        product.setIs_mismatch("0");
        // The photo names joined with commas, for example Front,Back, become the selected survey
        // ids.
        product.setSelected_survey_ids(String.join(",", photos));
        // The price fields start at empty or 0 with the price flagged missing; updateProductPrice
        // at the end writes the real values.
        product.setPurchase_price("0");
        product.setMrp("");
        product.setPurchase_units("");
        product.setComments("");
        product.setLattitude("28.6");
        product.setLongitude("77.2");
        product.setCreated_by(App.INDIA);
        product.setCreated(Utils.getCurrentTimeStamp());
        product.setIs_price_missing("true");
        product.setIs_name_missing("false");
        product.setIs_photo_missing("true");
        product.setTimezone(Utils.getCurrentTimeZone());
        product.setIs_sent("0");
        product.setIs_dup("0");
        product.setCountry_photo_taken("India");
        product.setIs_discard("0");
        product.setIs_selected("");
        product.setDup_date("0");
        product.setIs_purchase_price("0");
        db.insertProduct(product, 0);
        // One checklist entry, one file and one image row per photo name, with col_id, order and
        // type_order all counting from 1.
        for (int i = 0; i < photos.length; i++) {
            SelectedSurvey survey = new SelectedSurvey();
            survey.setProduct_id(product.getProduct_id());
            survey.setCol_id(String.valueOf(i + 1));
            survey.setName(photos[i]);
            survey.setMin_value("1");
            survey.setOrder(String.valueOf(i + 1));
            db.insertProductSurvey(survey);
            File file = new File(app.getFilesDir(), Utils.getRandomId() + ".jpg");
            // Each file is 16 bytes long, the size the upload test checks on the server side.
            Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, (byte) 0xFF, (byte) 0xD9});
            ProductImage image = new ProductImage();
            image.setImagId(Utils.getRandomId());
            image.setProduct_id(product.getProduct_id());
            image.setImage_type(photos[i]);
            image.setBarcode(barcode);
            image.setCreated_by(App.INDIA);
            image.setCreated(Utils.getCurrentTimeStamp());
            image.setType_order(String.valueOf(i + 1));
            image.setSession_id(sid);
            // The image is stored as a file: URI string of the written file.
            image.setImage(file.toURI().toString());
            db.insertProductImages(image);
        }
        // Purchase, mrp, unit and per-unit go in with is_price_missing false. The crisps test sees
        // them again on the server as purchase_price, value, display and default_value.
        HashMap<String, String> price = new HashMap<>();
        price.put("purchase", purchase);
        price.put("purchase_units", unit);
        price.put("mrp", mrp);
        price.put("per_unit", per);
        price.put("is_price_missing", "false");
        db.updateProductPrice(product.getProduct_id(), price);
        return product.getProduct_id();
    }

    /** The upload icon of the session's row in the sessions list. */
    private static View rowIcon(HomeActivity home, String sid) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create and bind its
        // rows, so getChildAt has views to search.
        RecyclerView list = home.findViewById(R.id.sessions_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only laid-out children are searched, so a session outside the visible rows ends in the
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            SessionsViewAdapter.ViewHolder row = (SessionsViewAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (row.sessionItem.getSession_id().equals(sid)) {
                return row.mStatusImage;
            }
        }
        throw new AssertionError("no row for session " + sid);
    }

    /** Runs the UploadServices start the row sent. */
    private void startService() {
        // getNextStartedService takes the oldest captured start, so each click's Intent is used
        // once; the queued-session test relies on this when it expects null.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UploadServices.class.getName(), intent.getComponent().getClassName());
        // create() runs onCreate, then startCommand(0, 1) runs onStartCommand with the row's
        // Intent, flags 0 and start id 1.
        Robolectric.buildService(UploadServices.class, intent).create().startCommand(0, 1);
    }

    /**
     * Finds this session's metadata among everything the server stored, and fails the test if it
     * is absent.
     */
    private static JsonObject stored(List<JsonObject> sessions, String sid) {
        return sessions.stream().filter(m -> m.getAsJsonObject("session").get("session_id").getAsString().equals(sid))
                .findFirst().orElseThrow(AssertionError::new);
    }

    private static String snackbarText(View root) {
        View text = root.findViewById(R.id.snackbar_text);
        // Gives an empty string when no snackbar text view exists, so the contains check fails
        // instead of throwing.
        return text == null ? "" : ((TextView) text).getText().toString();
    }
}
