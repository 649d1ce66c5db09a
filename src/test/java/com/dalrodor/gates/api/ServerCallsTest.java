/*
 * Checks one network call against the server that App.server() supplies, with Fresh.reset() run
 * before the test. After the country preference is saved, UpdateClient.getNewProductsSyncron
 * returns the JSON answer as a string. The test parses it and checks the pull array against its
 * own totalCount and against barcodes expected present and absent.
 */
package com.dalrodor.gates.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalrodor.gates.App;
import com.dalrodor.gates.Fresh;
import com.dalrodor.gates.managers.PrefsWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's network calls against the stand-in server. Login (StartTest), DiscardAsynTask,
 * uploadMeta, uploadImages and a foreign token (services/UploadTest) run there through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
    }

    @Test
    public void theBarcodePullBringsTheCountrysKnownBarcodesUnzipped() throws Exception {
        App.server();
        Context app = RuntimeEnvironment.getApplication();
        // The saved country decides what the pull must contain: the three barcodes below must be
        // present and 9300613321006 must be absent.
        PrefsWrapper.with(app).save("COUNTRY", "India");
        JSONObject answer = new JSONObject(UpdateClient.getNewProductsSyncron(app));
        assertTrue(answer.getBoolean("success"));
        JSONArray pull = answer.getJSONObject("data").getJSONArray("pull");
        // The count the server reports must equal the rows actually delivered, so a pull with rows
        // missing or added fails here.
        assertEquals(pull.length(), answer.getJSONObject("data").getInt("totalCount"));
        // The barcodes are gathered into a set so the checks below ignore order and duplicates.
        Set<String> barcodes = new HashSet<>();
        for (int i = 0; i < pull.length(); i++) {
            barcodes.add(pull.getJSONObject(i).getString("barcode"));
        }
        assertTrue(barcodes.containsAll(Set.of("8901063010208", "8901725011185", "8904058102476")));
        assertFalse(barcodes.contains("9300613321006"));
    }
}
