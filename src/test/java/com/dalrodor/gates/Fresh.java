package com.dalrodor.gates;

import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.ProductFeedManager;

import java.lang.reflect.Field;

/** Robolectric gives each test a new app and data folder; the app's process-wide singletons are dropped to match. */
public final class Fresh {
    private Fresh() {
    }

    public static void reset() throws Exception {
        Field f = DatabaseHelper.class.getDeclaredField("databaseHelper");
        f.setAccessible(true);
        f.set(null, null);
        ProductFeedManager.clearInstance();
    }
}
