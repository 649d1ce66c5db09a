package com.dalrodor.gates.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.AddPrice;
import com.dalrodor.gates.models.Area;
import com.dalrodor.gates.models.CategoryFromApi;
import com.dalrodor.gates.models.CollectionMapping;
import com.dalrodor.gates.models.CollectionMethod;
import com.dalrodor.gates.models.CollectionPhotoCheckList;
import com.dalrodor.gates.models.CollectionPriceValues;
import com.dalrodor.gates.models.Country;
import com.dalrodor.gates.models.CountryFromAPi;
import com.dalrodor.gates.models.Discard;
import com.dalrodor.gates.models.Dump;
import com.dalrodor.gates.models.LocationFromApi;
import com.dalrodor.gates.models.NonBarcodeCategory;
import com.dalrodor.gates.models.NonBarcodeProductFromApi;
import com.dalrodor.gates.models.NonBarcodeProducts;
import com.dalrodor.gates.models.NonBarcodeProductsSearch;
import com.dalrodor.gates.models.PhotoCheckFromApi;
import com.dalrodor.gates.models.PriceDetailFromApi;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.ProductAll;
import com.dalrodor.gates.models.ProductComplete;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.ProductImageType;
import com.dalrodor.gates.models.ProductInComplete;
import com.dalrodor.gates.models.ProductSearch;
import com.dalrodor.gates.models.QueuedSessions;
import com.dalrodor.gates.models.SelectedSurvey;
import com.dalrodor.gates.models.Session;
import com.dalrodor.gates.models.SessionStatus;
import com.dalrodor.gates.models.State;
import com.dalrodor.gates.models.StatesFromApi;
import com.dalrodor.gates.models.UOMType;
import com.dalrodor.gates.models.UomFromApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends SQLiteAssetHelper, so the schema and any seed rows come from a database bundled in the
 * app's assets under databases/. The library copies it to the device on first open instead of
 * building it in onCreate, so every table and column named by the constants below must already
 * exist in that asset.
 */
public class DatabaseHelper extends SQLiteAssetHelper {
    private static final String TAG = "DatabaseHelperCached";
    /* Database Fields */
    private static final int DATABASE_VERSION = 3;

    /**
     * Also the asset name the library looks for when it copies the bundled database, and the name
     * of the device copy that every method here reads and writes.
     */
    private static final String DATABASE_NAME = "gates_dca";

    /**
     * Session rows, keyed by session_id, carry status, counts, location, timestamps and upload
     * progress; the getAllSessions family lists them per country and the update... methods rewrite
     * them column by column.
     */
    private static final String TABLE_GAT_SESSIONS = "gat_sessions";

    /**
     * Holds session ids with an adapter_pos; getQueuedSession reads it ordered by this table's own
     * id column, and deleteSessionQueuedById removes entries by session id.
     */
    private static final String TABLE_GAT_SESSIONS_QUEUED = "gat_sessions_queued";

    /**
     * Also the session link column in the products, product images, discard and queued tables,
     * which is how deleteProducts, deleteProductImageBySessionId, delete and discardSessionStatus
     * act on one session's rows across tables.
     */
    private static final String COLUMN_SESSION_ID = "session_id";

    private static final String COLUMN_SESSION_NAME = "session_name";

    /**
     * Kept as text: the readers compare it with quoted literals such as '0', '3' and '5',
     * updateSessionStatus runs Integer.parseInt on the new value, and the discard table has a
     * column of the same name written by discardSessionStatus.
     */
    private static final String COLUMN_SESSION_STATUS = "session_status";

    /**
     * Written from getTotal_count by insertorUpdateSession and updateSessionById, overwritten with
     * the uploaded count by updateSessionUploadStatus, and selected with id, status and created by
     * getSessionStatus.
     */
    private static final String COLUMN_TOTAL_COUNT = "tot_count";

    private static final String COLUMN_TOTAL_SIZE = "tot_size";

    private static final String COLUMN_AREA_TYPE = "area_type";

    private static final String COLUMN_LOCATION = "location";

    private static final String COLUMN_STATE = "state";

    private static final String COLUMN_COUNTRY = "country";

    /**
     * Sort key for the session and product lists, always descending; it is used as stored, so the
     * order follows the text or numeric order of whatever timestamp format callers write into it.
     */
    private static final String COLUMN_CREATED = "created";

    /**
     * Set to the current timestamp by updateSessionStatus when the new status parses to
     * GatesConstants.SESSION_STATUS_CLOSED, and the sort column getSessionsByStatus uses for that
     * status.
     */
    private static final String COLUMN_ENDED = "ended";

    private static final String COLUMN_OWNER = "owner";

    private static final String COLUMN_UPLOADER = "uploader";

    private static final String COLUMN_TIMEZONE = "timezone";

    private static final String COLUMN_COMMENT = "comment";

    /**
     * Written by insertProduct and updateProduct from getSelected_survey_ids; the completeness
     * queries do not read it and use the selected survey table instead.
     */
    private static final String COLUMN_SELECTED_SURVEY_IDS = "selected_survey_ids";

    private static final String COLUMN_LATTITUDE = "lat";

    private static final String COLUMN_LONGITUDE = "long";

    private static final String TABLE_GAT_PRODUCTS = "gat_products";

    private static final String COLUMN_PRODUCT_ID = "product_id";
    private static final String COLUMN_BARCODE = "barcode";
    private static final String COLUMN_MRP = "mrp";
    private static final String COLUMN_IS_FEATURED = "is_featured";
    private static final String COLUMN_COMMENTS = "comments";
    /**
     * insertProduct stores 'Unknown' here when the product's category is empty; updateProduct and
     * updateProductUnknownName store whatever value they are given.
     */
    private static final String COLUMN_CATEGORY = "category";
    /**
     * getCompleteProductBySessionId and getInCompleteProductBySessionId compare this with the
     * exact text 'Unknown', so the name a product is saved with decides which of those lists it
     * lands in.
     */
    private static final String COLUMN_PRODUCT_NAME = "product_name";
    private static final String COLUMN_PURCHASE_UNIT = "purchase_unit";
    /**
     * Compared with the text '0' by the two join-based completeness queries; updateProductPrice
     * fills it from the 'purchase' key of its map.
     */
    private static final String COLUMN_PURCHASE_PRICE = "purchase_price";
    /**
     * Used on sessions, products and images. The writers here store the text '1' or '0', and the
     * image count queries compare with '1'. insertorUpdateSession writes it as 'is_Sent' and
     * updateProductStatus as 'is_sent'; both name this column because SQLite column names ignore
     * case.
     */
    private static final String COLUMN_IS_SENT = "is_sent";
    private static final String COLUMN_CREATED_BY = "created_by";

    private static final String COLUMN_DUMP_ID = "id";
    private static final String COLUMN_DUMP_BARCODE = "barcode";
    private static final String COLUMN_DUMP_COUNTRY = "country";
    private static final String COLUMN_DUMP_TIME = "time";
    /**
     * Dump rows hold id, barcode, country and time; insertorUpdateDump adds one, getDumpMethods
     * finds them by barcode, and deletedumpData clears the table.
     */
    private static final String TABLE_GAT_DUMP = "dump_data";

    private static final String COLUMN_DISCARD_ID = "id";
    private static final String COLUMN_DISCARD_BARCODE = "barcode";
    private static final String COLUMN_DISCARD_COUNTRY = "country";
    private static final String COLUMN_DISCARD_DATE = "date";
    private static final String COLUMN_DISCARD_REQ_ID = "req_id";
    private static final String COLUMN_DISCARD_IS_REQ = "is_req";
    private static final String COLUMN_DISCARD_IS_SENT = "is_sent";
    private static final String COLUMN_DISCARD_DATE_ADD = "date_add";
    private static final String COLUMN_DISCARD_SESSION_ID = "session_id";
    /**
     * Discard rows carry barcode, country, dates, request fields, a send flag, the session id and
     * a copy of the session status; getDiscardbyissent reads them per session and getDiscards
     * reads them all.
     */
    private static final String TABLE_GAT_DISCARD = "discard_data";

    /**
     * Non-barcoded catalogue filled from API items by insertNonBarcode; its country column comes
     * from the API item, and its category_name is what the catalogue readers filter on.
     */
    private static final String TABLE_GAT_NON_BARCODE_PRODUCTS = "gat_non_barcoded_products";
    private static final String COLUMN_NON_BARCODE_PRODUCT_ID = "product_id";
    private static final String COLUMN_NON_BARCODE_PRODUCT_COUNTRY = "country";
    private static final String COLUMN_NON_BARCODE_CATEGORY_NAME = "category_name";
    private static final String COLUMN_NON_BARCODE_CATEGORY_ID = "category_id";
    private static final String COLUMN_NON_BARCODE_NAME = "name";
    private static final String COLUMN_NON_BARCODE_LANGUAGE = "language";
    private static final String COLUMN_NON_BARCODE_DEFAULT_UOM_TYPE = "default_uom_type";
    private static final String COLUMN_NON_BARCODE_UOM_ID = "uom_id";
    /**
     * getFeaturedNonBarcodeProductsByCatName keeps only rows where this equals '1';
     * insertNonBarcode copies it from getFeature.
     */
    private static final String COLUMN_NON_BARCODE_IS_FEATURED = "is_featured";

    /**
     * Categories of the non-barcoded catalogue; insertNonBarcodeCategories stamps each with the
     * country from preferences, and getNonBarcodeCategoriesId maps a category name back to its id.
     */
    private static final String TABLE_GAT_NON_BARCODE_CATEGORIES = "gat_non_barcoded_categories";
    private static final String COLUMN_NON_BARCODE_CAT_ID = "category_id";
    private static final String COLUMN_NON_BARCODE_CAT_COUNTRY = "country";
    private static final String COLUMN_NON_BARCODE_CAT_NAME = "category_name";
    private static final String COLUMN_NON_BARCODE_CAT_CREATED_TIME = "created_date_time";

    /**
     * Same text as COLUMN_PRODUCT_ID. It names the product column in the images and selected
     * survey tables, which is how the completeness queries match images and survey rows to
     * products.
     */
    private static final String COLUMN_PRODUCT_IMAGE_ID = "product_id";
    /**
     * Per-image key used by updateProductImagesByImageId, updateProductImagesStatus and
     * deleteProductImage; insertProductImages takes it from getImagId.
     */
    private static final String COLUMN_IMAGE_ID = "image_id";
    private static final String COLUMN_IS_MISMATCH = "is_mismatch";
    /**
     * The completeness queries compare this with the name column of the selected survey table, so
     * an image counts toward a checklist item only when its type text equals that item's name
     * exactly.
     */
    private static final String COLUMN_IMAGE_TYPE = "image_type";
    private static final String COLUMN_IMAGE = "image";
    private static final String TABLE_GAT_PRODUCT_IMAGE = "gat_product_images";

    private static final String TABLE_GAT_PRODUCT_SURVEY = "gat_product_survey";
    private static final String COLUMN_SURVEY_ID = "survey_id";
    /**
     * One row per product and checklist item, written by insertProductSurvey with col_id, name,
     * min_value and priority. getSelectedSurveyById reads it in priority order, and the
     * completeness queries join it against images.
     */
    private static final String TABLE_GAT_SELECTED_SURVEY = "gat_selected_survey";

    private static final String TABLE_GAT_STATES = "gat_loc_states";
    private static final String COLUMN_STATE_ABBREVIATION = "abbreviation";
    /**
     * getStatesByCountry lists only states whose value here equals the text '1'; insertStates
     * copies it from getIsShowDD.
     */
    private static final String COLUMN_STATE_IS_SHOW = "isshow";
    private static final String COLUMN_STATE_TIMEZONE = "time_zone";
    private static final String COLUMN_STATE_COUNTRY = "country";
    private static final String COLUMN_STATE_NAME = "state";
    private static final String COLUMN_STATE_ID = "id";

    private static final String TABLE_GAT_COUNTRY = "gat_country";
    private static final String COLUMN_COUNTRY_CURRENCY_LONG = "currency_long_name";
    private static final String COLUMN_COUNTRY_CURRENCY_SHORT = "currency_short_name";
    private static final String COLUMN_COUNTRY_SYMBOL = "symbol";
    private static final String COLUMN_COUNTRY_SHORT_NAME = "country_short_name";
    private static final String COLUMN_COUNTRY_NAME = "country";
    private static final String COLUMN_COUNTRY_ID = "id";

    /**
     * Country-to-collection-method mapping, read whole by getCountryandCollectionMethodsMaappings
     * or for one country through its country column.
     */
    private static final String TABLE_GAT_COLLECTION_COUNTRY_MAPPING = "gat_col_country_mapping";
    private static final String TABLE_GAT_COLLECTION_PHOTO_CHECK_LIST = "gat_col_photo_check_list";
    /**
     * Same table name as TABLE_GAT_COLLETION_PRICE_DETAILS. The getPriceList readers use this
     * constant while insertPriceDetails, deletePriceData and getPhotoPrice use the other, so all
     * of them touch the same rows.
     */
    private static final String TABLE_GAT_COLLECTION_PRICE_VALUES = "gat_col_photo_price_values";

    private static final String TABLE_GAT_COLLETION_METHOD = "gat_col_method";

    /**
     * Units of measure, stamped with the COUNTRY preference on insert but read back by getUomType
     * for every country, sorted by uom_order.
     */
    private static final String TABLE_GAT_UOM_TYPES = "gat_uom_types";
    private static final String COLUMN_UOM_GROUP = "uom_group";
    private static final String COLUMN_UOM_ID = "id";
    private static final String COLUMN_UOM_NAME = "name";
    private static final String COLUMN_UOM_COUNTRY = "country";
    private static final String COLUMN_UOM_DISPLAY_NAME = "display";
    private static final String COLUMN_UOM_DEFAULT_VALUE = "default_value";
    /**
     * getUomType sorts ascending on it; insertUomType fills it from getPriority.
     */
    private static final String COLUMN_UOM_ORDER = "uom_order";

    private static final String TABLE_GAT_AREA = "gat_loc_area";
    private static final String COLUMN_AREA_ID = "id";
    private static final String COLUMN_AREA_NAME = "name";
    private static final String COLUMN_AREA_COUNTRY = "country";

    /**
     * Checklist item id; getChecklistIdByCountry returns it for a name and country, and the
     * selected survey table keeps it per product in its own col_id column.
     */
    private static final String COLUMN_PHOTO_CHECK_ID = "col_id";
    private static final String COLUMN_PHOTO_CHECK_NAME = "col_name";
    private static final String COLUMN_PHOTO_CHECK_COUNTRY = "country";
    /**
     * Filled from getMinVal and getMaxVal of the API item; no query in this class filters on these
     * two columns.
     */
    private static final String COLUMN_PHOTO_CHECK_PHOTO_AMOUNT_FROM = "photo_amount_from";
    private static final String COLUMN_PHOTO_CHECK_PHOTO_AMOUNT_TO = "photo_amount_to";
    private static final String COLUMN_PHOTO_CHECK_REQUIRED = "required";
    /**
     * The checklist queries that take a collection method or sort by order use this column, quoted
     * in backticks, ascending. insertPhotoCheck writes it through String.valueOf, so how '10' and
     * '2' compare depends on the column type declared in the asset schema.
     */
    private static final String COLUMN_PHOTO_CHECK_ORDER = "photo_order";
    /**
     * insertPhotoCheck writes the same colMethod into this column and into is_non_barcoded, and
     * both by-method checklist queries filter on this one.
     */
    private static final String COLUMN_PHOTO_CHECK_IS_BARCODED = "is_barcoded";
    private static final String COLUMN_PHOTO_CHECK_IS_REQUIRED_EDITABLE = "is_req_editable";
    private static final String COLUMN_PHOTO_CHECK_IS_NON_BARCODED = "is_non_barcoded";

    /**
     * Price fields per country and collection method; insertPriceDetails stores both as names
     * taken from nested API objects.
     */
    private static final String TABLE_GAT_COLLETION_PRICE_DETAILS = "gat_col_photo_price_values";
    private static final String COLUMN_PRICE_DETAILS_ID = "id";
    private static final String COLUMN_PRICE_DETAILS_NAME = "name";
    private static final String COLUMN_PRICE_DETAILS_COUNTRY = "country";
    /**
     * Holds a collection method name, not an id, so getPriceListByColMethod,
     * getPriceListByCountryandColMethod and getPhotoPrice match only when given that same name.
     */
    private static final String COLUMN_PRICE_DETAILS_COLLECTION_METHOD = "collection_method";
    private static final String COLUMN_PRICE_DETAILS_REQUIRED = "required";
    /**
     * getPhotoPrice sorts ascending on it; insertPriceDetails stores getPriority as a string.
     */
    private static final String COLUMN_PRICE_DETAILS_ORDER = "price_order";

    /**
     * databaseHelper is the process-wide instance returned by getDatabaseHelper; being static, it
     * keeps the Context passed at its first creation for as long as the process lives.
     */
    private static DatabaseHelper helperCachedInstance, databaseHelper;
    /**
     * Static and shared by all instances; when true, the readers and delete methods open through
     * openDBtoWrite instead of openDB. This class only ever assigns it false, in the constructor
     * and in disableWALMode.
     */
    private static boolean dbIsInWALMode = false;
    /**
     * Read by insertUomType, insertNonBarcodeCategories, insertStates and insertLocation to fetch
     * the COUNTRY preference that tags each inserted row.
     */
    private Context mContext;
    /**
     * The single connection all methods use. It is opened lazily and kept while isOpen() is true,
     * so a writer's transaction and a reader called after it run on the same object.
     */
    private SQLiteDatabase db;
    private AtomicInteger mOpenCounter = new AtomicInteger();


    /**
     * Passes a null CursorFactory, so cursors are the platform default, and resets the static WAL
     * flag that every instance shares.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        dbIsInWALMode = false;
        this.mContext = context;
        // With forced upgrade, SQLiteAssetHelper meets a stored version lower than
        // DATABASE_VERSION by deleting the device database and copying the asset again, instead of
        // running upgrade scripts. Raising the version therefore drops every locally recorded
        // session, product and image.
        setForcedUpgrade();

    }

    /**
     * Creates the instance on the first call only; the context passed on later calls is ignored,
     * so every caller shares one helper and one db connection.
     */
    public static DatabaseHelper getDatabaseHelper(Context context) {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context);
        }

        return databaseHelper;
    }
    /**
     * Opens only when db is null or closed, so a connection already open, even one opened for
     * writing, is reused. getReadableDatabase normally returns a writable connection and falls
     * back to read-only only when the file cannot be opened for writing. A failure is printed and
     * swallowed, leaving db unchanged for the caller's own isOpen() test.
     */
    private void openDB() {
        try {
            if (!isAvailable()) {
                db = this.getReadableDatabase();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {

        }
    }
    /**
     * Empty: callers invoke it in their finally blocks before db.endTransaction(). Making it close
     * db would leave that endTransaction call on a closed connection and force the next method to
     * reopen every time.
     */
    private void closeDB() {

    }

    /**
     * Same reuse rule as openDB: an open db is kept as it is, even when it came from
     * getReadableDatabase, so this call never swaps a read-only connection for a writable one.
     */
    private void openDBtoWrite() {
        try {
            if (!isAvailable()) {
                db = this.getWritableDatabase();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {

        }
    }

    private void closeDataBaseConnection() {
        try {
            if (isAvailable()) {
                if ((!db.isDbLockedByOtherThreads()) || (!db.inTransaction())) {

                    db.close();
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {

        }
    }

    /**
     * Static, so it switches every instance back to opening through openDB.
     */
    public static void disableWALMode() {
        dbIsInWALMode = false;
    }

    /**
     * False both before the first open and after a close; openDB and openDBtoWrite use it to skip
     * reopening a live connection.
     */
    public boolean isAvailable() {
        if (db != null && db.isOpen()) {
            return true;
        }
        return false;
    }

    /**
     * Lists every country row, unfiltered. An empty table, a closed connection and any exception
     * all yield a new empty list rather than null.
     */
    public List<Country> getCountryList() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            // Inside the try, so if a failed open left db null, the NullPointerException from
            // isOpen() reaches the catch below and the method still returns an empty list.
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COUNTRY, new String[]{});

                try {
                    // moveToFirst both detects an empty result and leaves the cursor on the first
                    // row, the position the model's build method receives. The inner finally
                    // closes the cursor on both return paths before the outer finally runs.
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return Country.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            // Errors are swallowed here, so callers cannot tell a failed query from an empty
            // table.
            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Matches the country column exactly with ==, which for text is case-sensitive under SQLite's
     * default BINARY collation; when several rows match, the model is built from the first row
     * returned.
     */
    public Country getCountryByCountryName(String countryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COUNTRY + " WHERE " + COLUMN_COUNTRY_NAME
                        + "==?", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        // A miss and an error both return a Country from the no-argument
                        // constructor, never null, so callers must inspect its fields to learn
                        // that nothing was found.
                        return new Country();
                    }

                    return Country.buildFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new Country();
            }
        } catch (Exception e) {

            return new Country();
        } finally {
            closeDB();

        }
    }

    /**
     * Reads the id, status, created and count of every session row without a filter, in the
     * column order SessionStatus maps. Empty list when none.
     */
    public List<SessionStatus> getSessionStatus() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT " + COLUMN_SESSION_ID + ", " + COLUMN_SESSION_STATUS + ", " + COLUMN_CREATED + ", " + COLUMN_TOTAL_COUNT + " FROM " + TABLE_GAT_SESSIONS, new String[]{});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return SessionStatus.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Unlike getCountryList, returns null rather than an empty list for no match, a closed
     * connection or an error, so callers must null-check before iterating.
     */
    public List<Area> getAreasByCountry(String countryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_AREA +
                        " WHERE (" + COLUMN_AREA_COUNTRY + "==?)", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    List<Area> areas = Area.buildAlternativesFromCursor(cursor);

                    return areas;
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    //Function to get all states
    public List<State> getStatesByCountry(String countryName) {
        // Keeps only states of the given country whose isshow is the text '1' and sorts them by
        // state name; null when none qualify, when the connection is closed, or on error.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_STATES +
                        " WHERE " + COLUMN_STATE_COUNTRY + "==?" + " AND (" + COLUMN_STATE_IS_SHOW + " =='1')" + " ORDER BY " + COLUMN_STATE_NAME, new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    List<State> states = State.buildAlternativesFromCursor(cursor);

                    return states;
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * All collection method rows in table order; an empty list, not null, when there are no rows
     * or a query fails.
     */
    public List<CollectionMethod> getCollectionMethods() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLETION_METHOD, new String[]{});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionMethod.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }
    /**
     * All country-to-method mapping rows; getCollectionMethodsByCountry runs the same read
     * restricted to one country.
     */
    public List<CollectionMapping> getCountryandCollectionMethodsMaappings() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLECTION_COUNTRY_MAPPING, new String[]{});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionMapping.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * COLUMN_COUNTRY is the sessions constant, but its text 'country' is also the mapping table's
     * country column, which is what this condition matches.
     */
    public List<CollectionMapping> getCollectionMethodsByCountry(String countryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLECTION_COUNTRY_MAPPING + " WHERE " + COLUMN_COUNTRY + "==?", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionMapping.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Every checklist item of every country, with no ORDER BY, so items come in whatever order
     * SQLite returns them.
     */
    public List<CollectionPhotoCheckList> getPhotoCheckList() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLECTION_PHOTO_CHECK_LIST, new String[]{});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionPhotoCheckList.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Items of one country, without ordering; the by-method variants below add photo_order sorting
     * and a collection method filter.
     */
    public List<CollectionPhotoCheckList> getPhotoCheckListByCountry(String countryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLECTION_PHOTO_CHECK_LIST + " WHERE " + COLUMN_PHOTO_CHECK_COUNTRY + "==?", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionPhotoCheckList.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Binds country then name, the reverse of the parameter order. Returns the first matching
     * col_id as text, or null on a miss, a closed connection or an error.
     */
    public String getChecklistIdByCountry(String name, String countryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT " + COLUMN_PHOTO_CHECK_ID + " FROM " + TABLE_GAT_COLLECTION_PHOTO_CHECK_LIST + " WHERE " + COLUMN_PHOTO_CHECK_COUNTRY + "==? AND " + COLUMN_PHOTO_CHECK_NAME + "==?", new String[]{countryName, name});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Sorted by photo_order ascending. String.valueOf turns a null countryName into the text
     * 'null', which matches no row, so the call returns an empty list instead of rawQuery
     * rejecting a null bind value.
     */
    public List<CollectionPhotoCheckList> getBarcodePhotoCheckListByCountry(String countryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            String inQuery = "SELECT * FROM " + TABLE_GAT_COLLECTION_PHOTO_CHECK_LIST + " WHERE " + COLUMN_PHOTO_CHECK_COUNTRY + "=?" + " ORDER BY " + "`" + COLUMN_PHOTO_CHECK_ORDER + "`" + " ASC";
            if (db.isOpen()) {
                cursor = db.rawQuery(inQuery, new String[]{String.valueOf(countryName)});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionPhotoCheckList.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * colMethod is compared with is_barcoded, which insertPhotoCheck fills with the method it was
     * called with. The result is the country's checklist stored for that method, in photo_order.
     */
    public List<CollectionPhotoCheckList> getBarcodePhotoCheckListByCountryandColMethod(String countryName, String colMethod) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            String inQuery = "SELECT * FROM " + TABLE_GAT_COLLECTION_PHOTO_CHECK_LIST + " WHERE " + COLUMN_PHOTO_CHECK_COUNTRY + "=?" + " AND " + COLUMN_PHOTO_CHECK_IS_BARCODED + "=?" + " ORDER BY " + "`" + COLUMN_PHOTO_CHECK_ORDER + "`" + " ASC";
            if (db.isOpen()) {
                cursor = db.rawQuery(inQuery, new String[]{String.valueOf(countryName), String.valueOf(colMethod)});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionPhotoCheckList.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Same SQL and bindings as getBarcodePhotoCheckListByCountryandColMethod, filtering on
     * is_barcoded. Because insertPhotoCheck writes colMethod into is_barcoded and is_non_barcoded
     * alike, the two methods return the same rows for the same arguments.
     */
    public List<CollectionPhotoCheckList> getNonBarcodePhotoCheckListByCountryandColMethod(String countryName, String colMethod) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            String inQuery = "SELECT * FROM " + TABLE_GAT_COLLECTION_PHOTO_CHECK_LIST + " WHERE " + COLUMN_PHOTO_CHECK_COUNTRY + "=?" + " AND " + COLUMN_PHOTO_CHECK_IS_BARCODED + "=?" + " ORDER BY " + "`" + COLUMN_PHOTO_CHECK_ORDER + "`" + " ASC";
            if (db.isOpen()) {
                cursor = db.rawQuery(inQuery, new String[]{String.valueOf(countryName), String.valueOf(colMethod)});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionPhotoCheckList.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }
    /**
     * All price field rows of every country and method, read through the constant that names the
     * same table as TABLE_GAT_COLLETION_PRICE_DETAILS.
     */
    public List<CollectionPriceValues> getPriceList() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLECTION_PRICE_VALUES, new String[]{});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionPriceValues.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * One country's price fields, unsorted; an empty list when none.
     */
    public List<CollectionPriceValues> getPriceListByCountry(String countryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLECTION_PRICE_VALUES +
                        " WHERE (" + COLUMN_PRICE_DETAILS_COUNTRY + "==?)", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionPriceValues.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Matches collection_method against the given text across all countries; the text must be the
     * method name that insertPriceDetails stored.
     */
    public List<CollectionPriceValues> getPriceListByColMethod(String method) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLECTION_PRICE_VALUES +
                        " WHERE (" + COLUMN_PRICE_DETAILS_COLLECTION_METHOD + "==?)", new String[]{method});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionPriceValues.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Requires both the country and the method name to match. Unlike getPhotoPrice, it keeps table
     * order and returns an empty list, not null, when nothing matches.
     */
    public List<CollectionPriceValues> getPriceListByCountryandColMethod(String countryName, String method) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLECTION_PRICE_VALUES +
                                " WHERE (" + COLUMN_PRICE_DETAILS_COUNTRY + "==?)" + " AND (" + COLUMN_PRICE_DETAILS_COLLECTION_METHOD + "==?) " ,
                        new String[]{countryName, method});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return CollectionPriceValues.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    //Functions for Non-Barcode Categories
    public List<NonBarcodeCategory> getNonBarcodeCategoriesByCountry(String countryName) {
        // Categories tagged with this country by insertNonBarcodeCategories; null when none exist,
        // when the connection is closed, or on error.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_NON_BARCODE_CATEGORIES + " WHERE " + " (" + COLUMN_NON_BARCODE_CAT_COUNTRY + "==?)", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    List<NonBarcodeCategory> nonBarcodeCategories = NonBarcodeCategory.buildAlternativesFromCursor(cursor);

                    return nonBarcodeCategories;
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Looks up by category name alone, across all countries; if two countries share a name, the id
     * of whichever row SQLite returns first is used. Returned as text, or null.
     */
    public String getNonBarcodeCategoriesId(String categoryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT " + COLUMN_NON_BARCODE_CATEGORY_ID + " FROM " + TABLE_GAT_NON_BARCODE_CATEGORIES + " WHERE " + " (" + COLUMN_NON_BARCODE_CAT_NAME + "==?)", new String[]{categoryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * The argument is matched against category_name, not a country. The SQL equals that of the
     * one-argument getNonBarcodeProductsByCatName, so rows of every country with that category
     * name come back.
     */
    public List<NonBarcodeProducts> getNonBarcodeProductsByCountry(String categoryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_NON_BARCODE_PRODUCTS + " WHERE (" + COLUMN_NON_BARCODE_CATEGORY_NAME + "==?)", new String[]{categoryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return NonBarcodeProducts.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Category name only, with no country filter and no ordering; an empty list when none. The
     * two-argument overload adds the country filter and name sorting, and returns null instead.
     */
    public List<NonBarcodeProducts> getNonBarcodeProductsByCatName(String categoryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_NON_BARCODE_PRODUCTS + " WHERE (" + COLUMN_NON_BARCODE_CATEGORY_NAME + "==?)", new String[]{categoryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return NonBarcodeProducts.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Prefix search within one country and category: 'mil' becomes 'mil%', so 'Milk' matches,
     * since SQLite LIKE ignores ASCII case by default, but 'Soy milk' does not. A % or _ in the
     * typed text acts as a wildcard. Returns null on no match.
     */
    public List<NonBarcodeProducts> searchNonBarcodeProductsByName(String countryName, String categoryName, String productName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            String query = "SELECT * FROM " + TABLE_GAT_NON_BARCODE_PRODUCTS + " WHERE (" + COLUMN_NON_BARCODE_PRODUCT_COUNTRY + "==?) AND (" + COLUMN_NON_BARCODE_CATEGORY_NAME + "==?) AND " + COLUMN_NON_BARCODE_NAME +
                    " like ? Order by " + COLUMN_NON_BARCODE_NAME + " asc";
            if (db.isOpen()) {
                cursor = db.rawQuery(query, new String[]{countryName, categoryName, productName + "%"});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    List<NonBarcodeProducts> nonBarcodeProducts = NonBarcodeProducts.buildAlternativesFromCursor(cursor);
                    return nonBarcodeProducts;
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }

    }

    public List<NonBarcodeProductsSearch> searchNonBarcodeProductsByCountry(String countryName, String productName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            // Matches names starting with the text or containing a word starting with it
            String query = "SELECT * FROM " + TABLE_GAT_NON_BARCODE_PRODUCTS + " WHERE (" + COLUMN_NON_BARCODE_PRODUCT_COUNTRY + "==?) AND (" + COLUMN_NON_BARCODE_NAME +
                    " like ? OR "+ COLUMN_NON_BARCODE_NAME +
                    " like ?) Order by " + COLUMN_NON_BARCODE_NAME + " asc";
            if (db.isOpen()) {
                // For 'mil' the bound patterns are 'mil%' and '% mil%': 'Milk powder' and 'Soy
                // milk' match, but 'Camomile' does not, because the second pattern needs a space
                // right before the typed text.
                cursor = db.rawQuery(query, new String[]{countryName, productName + "%", "% " + productName + "%"});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    List<NonBarcodeProductsSearch> nonBarcodeProducts = NonBarcodeProductsSearch.buildAlternativesFromCursor(cursor);
                    return nonBarcodeProducts;
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }

    }

    /**
     * Binds the same prefix to product_name and barcode, so typing the start of either finds the
     * product within the session. Unlike the catalogue searches, it has no ORDER BY and returns an
     * empty list for no match.
     */
    public List<ProductSearch> searchProductsBySessionId(String sessionId, String productName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            String query = "SELECT * FROM " + TABLE_GAT_PRODUCTS + " WHERE (" + COLUMN_SESSION_ID + "==?) AND (" + COLUMN_PRODUCT_NAME +
                    " like ? OR "+ COLUMN_BARCODE +
                    " like ?)";
            Log.e("query", query + sessionId);
            if (db.isOpen()) {
                cursor = db.rawQuery(query, new String[]{sessionId, productName + "%", productName + "%"});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                   return ProductSearch.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }

    }

    /**
     * Filters by country and category and orders by name ascending; null when none. It shares its
     * name with the one-argument version, which has no country filter.
     */
    public List<NonBarcodeProducts> getNonBarcodeProductsByCatName(String countryName, String categoryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_NON_BARCODE_PRODUCTS + " WHERE " + " (" + COLUMN_NON_BARCODE_PRODUCT_COUNTRY + "==?" + ") AND (" + COLUMN_NON_BARCODE_CATEGORY_NAME + "==?)" + " Order by " + COLUMN_NON_BARCODE_NAME + " asc", new String[]{countryName, categoryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                   return NonBarcodeProducts.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Featured means is_featured equals '1'. After sorting by name only the first three are kept:
     * featured 'Dates', 'Beans', 'Apples' and 'Corn' yield Apples, Beans and Corn.
     */
    public List<NonBarcodeProducts> getFeaturedNonBarcodeProductsByCatName(String countryName, String categoryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_NON_BARCODE_PRODUCTS + " WHERE " + " (" + COLUMN_NON_BARCODE_PRODUCT_COUNTRY + "==?)" + " AND (" + COLUMN_NON_BARCODE_CATEGORY_NAME + "==?)" + " AND " + COLUMN_NON_BARCODE_IS_FEATURED + "=='1'" + " Order by " + COLUMN_NON_BARCODE_NAME + " asc limit 3", new String[]{countryName, categoryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return NonBarcodeProducts.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Counts every product of the country and category; the query has no is_featured condition. It
     * also runs without the db.isOpen() check, so a closed or null connection throws inside the
     * try and the catch returns 0.
     */
    public int getFeaturedNonBarcodeProductsByCount(String countryName, String categoryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_NON_BARCODE_PRODUCTS + " WHERE " + " (" + COLUMN_NON_BARCODE_PRODUCT_COUNTRY + "==?)" + " AND (" + COLUMN_NON_BARCODE_CATEGORY_NAME + "==?)", new String[]{countryName, categoryName});

                try {
                    if (!cursor.moveToFirst()) {
                        // count(*) yields one row even when nothing matches, so the usual empty
                        // case comes back through getInt as 0.
                        return 0;
                    }

                    return cursor.getInt(0);
                } finally {
                    cursor.close();
                }

        } catch (Exception e) {

            return 0;
        } finally {
            closeDB();

        }
    }

    //Functions for Session Table
    public Session getSessionStatusById(String id) {
        // Returns the whole session row, looked up by id alone across countries; null when the id
        // is unknown, the connection is closed, or a query fails.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_SESSIONS + " WHERE (" + COLUMN_SESSION_ID + "==?)", new String[]{id});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    Session session = Session.buildFromCursor(cursor);
                    return session;
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    //Functions for Session Table
    public Session getSessionById(String id, String countryName) {
        // Both id and country must match, so a session recorded under another country comes back
        // null, just like an unknown id.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_SESSIONS + " WHERE (" + COLUMN_SESSION_ID + "==?)" + " AND (" + COLUMN_COUNTRY + "==?)", new String[]{id, countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    Session session = Session.buildFromCursor(cursor);
                    return session;
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    //Functions for Session Table
    public List<QueuedSessions> getQueuedSession() {
        // Queued entries ordered by the queued table's id column; null, not an empty list, when
        // the queue is empty.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_SESSIONS_QUEUED + " ORDER BY id ASC", new String[]{});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return QueuedSessions.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Insert only. With CONFLICT_IGNORE, a row clashing with a unique key in the asset schema is
     * left unchanged and -1 is returned; an exception gives 0, and a new row gives its row id.
     */
    public long insertorUpdateDisCard(Discard discard) {
        openDBtoWrite();

        long insertedID = 0;

        if (db.isOpen()) {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_DISCARD_ID, discard.getId());
            values.put(COLUMN_DISCARD_BARCODE, discard.getBarcode());
            values.put(COLUMN_DISCARD_COUNTRY, discard.getCountry());
            values.put(COLUMN_DISCARD_DATE, discard.getDate());
            values.put(COLUMN_DISCARD_IS_SENT, discard.getIs_sent());
            values.put(COLUMN_DISCARD_REQ_ID, discard.getReq_id());
            values.put(COLUMN_DISCARD_IS_REQ, discard.getIs_req());
            values.put(COLUMN_DISCARD_DATE_ADD, discard.getDate_add());
            values.put(COLUMN_DISCARD_SESSION_ID, discard.getSession_id());
            // Copies the session status into the discard row; discardSessionStatus later rewrites
            // this column for every discard of the session.
            values.put(COLUMN_SESSION_STATUS, discard.getSession_status());

            try {

                insertedID = db.insertWithOnConflict(TABLE_GAT_DISCARD, null, values, SQLiteDatabase.CONFLICT_IGNORE);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure insertorUpdateDiscard " + e.getMessage());
                insertedID = 0;
            } finally {

                closeDB();
                // endTransaction commits when setTransactionSuccessful was reached and rolls back
                // otherwise. Keeping it in finally ends the transaction on the exception path too,
                // and the writers below repeat this pattern.
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
        }

        return insertedID;
    }

    /**
     * Runs without a transaction and clears every dump row.
     */
    public void deletedumpData(){
        openDBtoWrite();
        db.execSQL("delete from "+ TABLE_GAT_DUMP);
    }

    /**
     * db must already be open. Removes every discard row of
     * one session. The id goes through String.valueOf, so a null id matches the text "null".
     */
    public void delete(String sessionid){
        db.execSQL("delete from "+ TABLE_GAT_DISCARD + " where " + COLUMN_SESSION_ID +"=?", new Object[]{String.valueOf(sessionid)});
    }
    /**
     * Filters on session_id, not is_sent: returns every discard of the given session, or an empty
     * list.
     */
    public List<Discard> getDiscardbyissent(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_DISCARD + " WHERE (" + COLUMN_SESSION_ID + "==?)", new String[]{id});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return Discard.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Returns the products whose is_dup column holds the given id as text; an empty list when
     * none.
     */
    public List<Product> getDuplicates(String productid) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCTS + " WHERE (is_dup==?)", new String[]{productid});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return Product.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }
    /**
     * Sets session_status on every discard row of the session. Returns true even if no row
     * matched, since the count from update is ignored.
     */
    public boolean discardSessionStatus(String id, String sessionStatus) {
        openDBtoWrite();

        if (db.isOpen()) {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(COLUMN_SESSION_STATUS, sessionStatus);

            try {

                db.update(TABLE_GAT_DISCARD, values, COLUMN_SESSION_ID + "=?", new String[]{String.valueOf(id)});

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure updateSessionStatus " + e.getMessage());
                // Returning from the catch still runs finally, where endTransaction rolls back
                // because setTransactionSuccessful was never reached.
                return false;

            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
            return false;
        }
        return true;
    }

    /**
     * Every discard row across all sessions; an empty list when none or on error.
     */
    public List<Discard> getDiscards() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_DISCARD, new String[]{});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return Discard.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Same insert-or-ignore rule as insertorUpdateDisCard: -1 for an ignored duplicate, 0 for an
     * exception, otherwise the new row id.
     */
    public long insertorUpdateDump(Dump dump) {
        openDBtoWrite();

        long insertedID = 0;

        if (db.isOpen()) {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_DUMP_ID, dump.getId());
            values.put(COLUMN_DUMP_BARCODE, dump.getBarcode());
            values.put(COLUMN_DUMP_COUNTRY, dump.getCountry());
            values.put(COLUMN_DUMP_TIME, dump.getTime());

            try {

                insertedID = db.insertWithOnConflict(TABLE_GAT_DUMP, null, values, SQLiteDatabase.CONFLICT_IGNORE);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure insertorUpdateDump " + e.getMessage());
                insertedID = 0;
            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
        }

        return insertedID;
    }

    /**
     * Dump rows recorded for one barcode, in table order; an empty list when none.
     */
    public List<Dump> getDumpMethods(String barcode) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_DUMP + " WHERE (" + COLUMN_DUMP_BARCODE + "==?)", new String[]{barcode});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return Dump.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * All dump rows, unfiltered; an empty list when the table is empty.
     */
    public List<Dump> getDumpMethodss() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_DUMP, new String[]{});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return Dump.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }
    //Functions for Session
    public long insertorUpdateSession(Session session) {
        // Inserts a new session only; a clash with a unique key leaves the stored row untouched
        // and returns -1, so changes to an existing session go through updateSessionById.
        // tot_upload_count always starts at '0' here.
        openDBtoWrite();

        long insertedID = 0;
        if (db.isOpen()) {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_SESSION_ID, session.getSession_id());
            values.put(COLUMN_SESSION_NAME, session.getSession_name());
            values.put(COLUMN_SESSION_STATUS, session.getSession_status());
            values.put(COLUMN_TOTAL_COUNT, session.getTotal_count());
            values.put(COLUMN_TOTAL_SIZE, session.getTotal_size());
            values.put(COLUMN_AREA_TYPE, session.getArea_type());
            values.put(COLUMN_STATE, session.getState());
            values.put(COLUMN_COUNTRY, session.getCountry());
            values.put(COLUMN_LOCATION, session.getLocation());
            values.put(COLUMN_CREATED, session.getCreated());
            values.put(COLUMN_ENDED, session.getEnded());
            values.put(COLUMN_OWNER, session.getOwner());
            values.put(COLUMN_UPLOADER, session.getUploader());
            values.put(COLUMN_TIMEZONE, session.getTimezone());
            values.put(COLUMN_COMMENT, session.getCommnet());
            values.put(COLUMN_LATTITUDE, session.getLattitude());
            values.put(COLUMN_LONGITUDE, session.getLongitude());
            values.put("upload_time", session.getUploadTime());
            values.put("upload_end_time", session.getUploadEndTime());
            // 'is_Sent' differs from COLUMN_IS_SENT only in case; SQLite column names ignore case,
            // so this writes the same column.
            values.put("is_Sent", session.getIs_sent());
            values.put("tot_upload_count", "0");

            try {

                insertedID = db.insertWithOnConflict(TABLE_GAT_SESSIONS, null, values, SQLiteDatabase.CONFLICT_IGNORE);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure insertorUpdateSession " + e.getMessage());
                insertedID = 0;
            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
            return 0;
        }

        return insertedID;
    }

    //Functions for Session
    public boolean updateSessionStatus(String id, String sessionStatus) {
        // Besides session_status, sets upload_time and upload_end_time to the current timestamp
        // when the status parses to the uploading or uploaded constant, and sets ended when it
        // parses to the closed constant. Any other status writes session_status alone.
        openDBtoWrite();

        if (db.isOpen()) {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(COLUMN_SESSION_STATUS, sessionStatus);
            int status=Integer.parseInt(sessionStatus);
            switch (status){
                case GatesConstants.SESSION_STATUS_UPLOADING:
                    values.put("upload_time", Utils.getCurrentTimeStamp());
                    values.put("upload_end_time", Utils.getCurrentTimeStamp());
                    break;
                case GatesConstants.SESSION_STATUS_UPLOADED:
                    values.put("upload_time", Utils.getCurrentTimeStamp());
                    values.put("upload_end_time", Utils.getCurrentTimeStamp());
                    break;
                case GatesConstants.SESSION_STATUS_CLOSED:
                    values.put(COLUMN_ENDED, Utils.getCurrentTimeStamp());
                    break;

            }


            try {

                // Returns true even if no session has this id, since the row count from update is
                // ignored.
                db.update(TABLE_GAT_SESSIONS, values, COLUMN_SESSION_ID + "=?", new String[]{String.valueOf(id)});

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure updateSessionStatus " + e.getMessage());
                return false;

            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
            return false;
        }
        return true;
    }

    /**
     * Also returns true when CONFLICT_IGNORE skipped the insert, because the returned row id is
     * discarded; only an exception or a closed connection gives false.
     */
    public boolean insertSessionQueued(String id, String position) {
        openDBtoWrite();

        if (db.isOpen()) {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(COLUMN_SESSION_ID, id);
            values.put("adapter_pos", position);

            try {
                db.insertWithOnConflict(TABLE_GAT_SESSIONS_QUEUED, null, values, SQLiteDatabase.CONFLICT_IGNORE);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure insertSessionQueued " + e.getMessage());
                return false;
            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
            return false;
        }
        return true;
    }

    //Functions for Products update price
    public boolean updateProductPrice(String id, HashMap<String, String> priceMap) {
        // Reads the keys "purchase", "purchase_units", "mrp" and "per_unit" from priceMap. A key
        // that is missing stores NULL in its column. is_price_missing is left to updateProduct.
        // Returns true even when no product matched the id.
        openDBtoWrite();

        try {
            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return false;
            }
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(COLUMN_PURCHASE_PRICE, priceMap.get("purchase"));
            values.put(COLUMN_PURCHASE_UNIT, priceMap.get("purchase_units"));
            values.put(COLUMN_MRP, priceMap.get("mrp"));
            values.put("per_unit", priceMap.get("per_unit"));

            db.update(TABLE_GAT_PRODUCTS, values, COLUMN_PRODUCT_ID + "=?", new String[]{String.valueOf(id)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, " failure updateProductPrice " + e.getMessage());
            return false;
        } finally {

            closeDB();
            db.endTransaction();
        }
        return true;
    }

    /**
     * Writes the products column 'comment', while updateSessionProductComment writes 'comments'
     * (COLUMN_COMMENTS) on the same table, so the two methods store into different columns.
     */
    public boolean updateProductComment(String id, String comments) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            mOpenCounter.set(0);
            openDB();
        }

        ContentValues values = new ContentValues();
        values.put("comment", comments);
        try {
            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return false;
            }
            db.beginTransaction();

            db.update(TABLE_GAT_PRODUCTS, values, COLUMN_PRODUCT_ID + "=?", new String[]{String.valueOf(id)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, " failure updateProductComment " + e.getMessage());
            return false;
        } finally {

            closeDB();
            db.endTransaction();
        }
        return true;
    }

    /**
     * Writes COLUMN_COMMENTS, the column that insertProduct and updateProduct fill from
     * getComments; the row is chosen by product id.
     */
    public boolean updateSessionProductComment(String id, String comments) {
        openDBtoWrite();

        if (db.isOpen()) {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(COLUMN_COMMENTS, comments);

            try {

                db.update(TABLE_GAT_PRODUCTS, values, COLUMN_PRODUCT_ID + "=?", new String[]{String.valueOf(id)});

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure updateSessionProductComment " + e.getMessage());
                return false;

            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
            return false;
        }
        return true;
    }

    //Functions for Session
    public boolean updateSessionComment(String id, String comments) {
        // Writes the session's comment column; updateSessionById later resets this same column to
        // an empty string.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            mOpenCounter.set(0);
            openDB();
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_COMMENT, comments);
        try {
            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return false;
            }
            db.beginTransaction();

            db.update(TABLE_GAT_SESSIONS, values, COLUMN_SESSION_ID + "=?", new String[]{String.valueOf(id)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, " failure updateSessionComment " + e.getMessage());
            return false;
        } finally {

            closeDB();
            db.endTransaction();
        }
        return true;
    }


    //Functions for Session
    public boolean updateSessionUploadCount(String id, String totUploadedCount) {
        // Stores the count exactly as the given string in tot_upload_count, the column
        // insertorUpdateSession sets to '0' on insert.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            mOpenCounter.set(0);
            openDB();
        }

        ContentValues values = new ContentValues();
        values.put("tot_upload_count", totUploadedCount);
        try {
            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return false;
            }
            db.beginTransaction();

            db.update(TABLE_GAT_SESSIONS, values, COLUMN_SESSION_ID + "=?", new String[]{String.valueOf(id)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, " failure updateSessionUploadCount " + e.getMessage());
            return false;
        } finally {

            closeDB();
            db.endTransaction();
        }
        return true;
    }

    //Functions for Session
    public boolean updateSessionUploadStatus(String id, int totUploadedCount) {
        // Marks the session as sent with '1' and overwrites tot_count, not tot_upload_count, with
        // the given number.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            mOpenCounter.set(0);
            openDB();
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SENT, "1");
        values.put(COLUMN_TOTAL_COUNT, totUploadedCount);
        try {
            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return false;
            }
            db.beginTransaction();

            db.update(TABLE_GAT_SESSIONS, values, COLUMN_SESSION_ID + "=?", new String[]{String.valueOf(id)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, " failure updateProductComment " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {

            closeDB();
            db.endTransaction();
        }
        return true;
    }

    //Functions for Session
    public boolean updateSessionById(Session session) {
        // Rewrites every column from the model except session_id and the upload columns. It always
        // stores an empty comment, so a comment saved through updateSessionComment is cleared on
        // each call.
        openDBtoWrite();

        if (db.isOpen()) {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(COLUMN_SESSION_NAME, session.getSession_name());
            values.put(COLUMN_SESSION_STATUS, session.getSession_status());
            values.put(COLUMN_TOTAL_COUNT, session.getTotal_count());
            values.put(COLUMN_TOTAL_SIZE, session.getTotal_size());
            values.put(COLUMN_AREA_TYPE, session.getArea_type());
            values.put(COLUMN_STATE, session.getState());
            values.put(COLUMN_COUNTRY, session.getCountry());
            values.put(COLUMN_LOCATION, session.getLocation());
            values.put(COLUMN_CREATED, session.getCreated());
            values.put(COLUMN_ENDED, session.getEnded());
            values.put(COLUMN_OWNER, session.getOwner());
            values.put(COLUMN_UPLOADER, session.getUploader());
            values.put(COLUMN_TIMEZONE, session.getTimezone());
            values.put(COLUMN_COMMENT, "");
            values.put(COLUMN_LATTITUDE, session.getLattitude());
            values.put(COLUMN_LONGITUDE, session.getLongitude());

            try {

                db.update(TABLE_GAT_SESSIONS, values, COLUMN_SESSION_ID + "=?", new String[]{String.valueOf(session.getSession_id())});

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure updateSessionById " + e.getMessage());
                return false;

            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
            return false;
        }
        return true;
    }

    /**
     * Takes an int id, converted to text for the bind, and runs without a transaction; returns
     * true whether or not a row was deleted. The session's products, images, discards and queue
     * entry are left to their own delete methods.
     */
    public boolean deleteSessionById(int sessionid) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        try {
            if (db.isOpen()) {
                db.delete(TABLE_GAT_SESSIONS, COLUMN_SESSION_ID + "=?", new String[]{String.valueOf(sessionid)});
                return true;
            } else {
                mOpenCounter.set(0);
                return false;
            }
        } catch (Exception e) {
            Log.d(TAG, " failure deleteSessionById " + e.getMessage());
            return false;
        } finally {

            closeDB();
        }
    }

    /**
     * Removes the queue entry of one session inside a transaction; true even if the session was
     * not queued.
     */
    public boolean deleteSessionQueuedById(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        try {
            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return false;
            }
            db.beginTransaction();
            db.delete(TABLE_GAT_SESSIONS_QUEUED, COLUMN_SESSION_ID + "=?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, " failure deleteSessionQueuedById " + e.getMessage());
            return false;
        } finally {

            closeDB();
            db.endTransaction();
        }
        return true;
    }

    // for products table

    public List<Product> getAllProducts() {
        // Every product of every session; an empty list when none.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCTS, new String[]{});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return Product.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * One product by id; null on a miss or an error.
     */
    public Product getProductByProductId(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCTS + " WHERE (" + COLUMN_PRODUCT_ID + "==?)", new String[]{id});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    Product product = Product.buildFromCursor(cursor);
                    return product;
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Only products whose is_sent is the text '0', newest created first; null when none. Products
     * marked sent through updateProductStatus drop out of this list.
     */
    public List<Product> getProductBySessionId(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCTS + " WHERE (" + COLUMN_SESSION_ID + "==?)" + " AND (" + COLUMN_IS_SENT + "==?) " + " ORDER BY " + COLUMN_CREATED + " DESC", new String[]{id, "0"});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return Product.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * All products of the session regardless of is_sent, newest first; an empty list when none.
     */
    public List<ProductAll> getAllProductBySessionId(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCTS + " WHERE (" + COLUMN_SESSION_ID + "==?) " + " ORDER BY " + COLUMN_CREATED + " DESC", new String[]{id});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return ProductAll.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    public List<ProductComplete> getCompleteProductBySessionId(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            // Complete means the name is not 'Unknown', purchase_price is not '0', and at least
            // one image of the product has an image_type equal to the name of one of that
            // product's selected survey rows. A product with survey rows 'Front' and 'Back' and
            // one 'Front' image qualifies; one with only an 'Other' image does not. A NULL name or
            // price makes != unknown, so such rows are left out.
            String inQuery = "select gp.* from gat_products as gp "
                    + "where (gp.session_id=?" + " AND" + " (" + COLUMN_PRODUCT_NAME + "!='Unknown' AND " + COLUMN_PURCHASE_PRICE + "!='0')"
                    + ") and gp." + COLUMN_PRODUCT_ID + " IN (select gpi." + COLUMN_PRODUCT_IMAGE_ID + " from " + TABLE_GAT_PRODUCT_IMAGE + " as gpi"
            + " INNER JOIN " + TABLE_GAT_SELECTED_SURVEY + " as gss ON gpi." + COLUMN_PRODUCT_IMAGE_ID + "=gss." + COLUMN_PRODUCT_IMAGE_ID
                    + " where gpi." + COLUMN_IMAGE_TYPE + "==gss.name)";
            // Runs without the db.isOpen() check. A closed or null connection throws inside the
            // try and the method returns null, while no matching rows give an empty list.
            cursor = db.rawQuery(inQuery, new String[]{String.valueOf(id)});
            try {
                if (!cursor.moveToFirst()) {
                    return new ArrayList<>();
                }

                return ProductComplete.buildAlternativesFromCursor(cursor);
            } finally {
                cursor.close();
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    public List<ProductInComplete> getInCompleteProductBySessionId(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            // Incomplete means the name is 'Unknown', the price is '0', or the product has an
            // image and a selected survey row of its own whose name differs from that image's
            // type. With survey rows 'Front' and 'Back' and a single 'Front' image, the 'Back' row
            // differs from the image type, so the product is listed.
            String inQuery = "select gp.* from gat_products as gp "
                    + "where gp.session_id=?" + " AND"
                    + " ((" + COLUMN_PRODUCT_NAME + "='Unknown' OR " + COLUMN_PURCHASE_PRICE + "='0')"
                    + " or gp." + COLUMN_PRODUCT_ID + " IN (select gpi." + COLUMN_PRODUCT_IMAGE_ID + " from " + TABLE_GAT_PRODUCT_IMAGE + " as gpi"
                    + " where "
                    + " gpi." + COLUMN_PRODUCT_IMAGE_ID + " IN (select gss." + COLUMN_PRODUCT_IMAGE_ID + " from " + TABLE_GAT_SELECTED_SURVEY + " as gss"
                    + " where gpi." + COLUMN_IMAGE_TYPE + "!=gss.name"
                    + " )))";

            // Like the complete query, it skips the isOpen check and returns null on error but an
            // empty list on no match.
            cursor = db.rawQuery(inQuery, new String[]{String.valueOf(id)});
            try {
                if (!cursor.moveToFirst()) {
                    return new ArrayList<>();
                }

                return ProductInComplete.buildAlternativesFromCursor(cursor);
            } finally {
                cursor.close();
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * count(*) returns one row even for zero products, so totalCount is read directly. The inner
     * catch closes the cursor and rethrows; an Exception then lands in the outer catch as 0, while
     * an Error propagates after closeDB runs.
     */
    public int getProductsCount(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;
        int totalCount = 0;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_PRODUCTS + " WHERE (" + COLUMN_SESSION_ID + "==?)", new String[]{id});

                try {

                    if (cursor != null && cursor.moveToFirst()) {
                        totalCount = cursor.getInt(0);
                    }
                    cursor.close();
                } catch (Throwable e) {
                    cursor.close();

                    throw e;
                }
            } else {

                mOpenCounter.set(0);

                return 0;
            }
        } catch (Exception e) {

            return 0;
        } finally {
            closeDB();

        }
        return totalCount;
    }

    /**
     * Counts the images of one product across all types; returns 0 on error after printing the
     * stack trace.
     */
    public int getProductImagesCount(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_PRODUCT_IMAGE + " WHERE (" + COLUMN_PRODUCT_IMAGE_ID + "==?)", new String[]{id});

                try {
                    if (!cursor.moveToFirst()) {
                        return 0;
                    }

                    return cursor.getInt(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeDB();

        }
    }


    //for  Product_images table
    public int getProductImagesCountBySessionId(String id) {
        // Counts the session's images. getCount() on a count(*) query is 1, so the branch reads
        // the value, and the number equals that of getImagesCountBySessionId.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;
        int count = 0;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_PRODUCT_IMAGE + " WHERE " + COLUMN_SESSION_ID + "==?", new String[]{id});

                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        count = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeDB();

        }

        return count;
    }

    /**
     * Same count as getProductImagesCountBySessionId, written with the rethrow pattern of
     * getProductsCount.
     */
    public int getImagesCountBySessionId(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;
        int totalCount = 0;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_PRODUCT_IMAGE + " WHERE (" + COLUMN_SESSION_ID + "==?)", new String[]{id});

                try {

                    if (cursor != null && cursor.moveToFirst()) {
                        totalCount = cursor.getInt(0);
                    }
                    cursor.close();
                } catch (Throwable e) {
                    cursor.close();

                    throw e;
                }
            } else {

                mOpenCounter.set(0);

                return 0;
            }
        } catch (Exception e) {

            return 0;
        } finally {
            closeDB();

        }
        return totalCount;
    }


    /**
     * Same count as getProductsCount; an exception is swallowed by the empty catch and count keeps
     * its initial 0.
     */
    public int getProductsCountBySessionId(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;
        int count = 0;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_PRODUCTS + " WHERE (" + COLUMN_SESSION_ID + "==?)", new String[]{id});

                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        count = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return 0;
            }
        } catch (Exception e) {

        } finally {
            closeDB();

        }

        return count;
    }

    /**
     * The int id is converted with Integer.toString for the bind and matched against survey_id; an
     * empty list when none.
     */
    public List<Product> getProductBySurveyId(int id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCTS + " WHERE (" + COLUMN_SURVEY_ID + "==?)", new String[]{Integer.toString(id)});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return Product.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Flag-based rather than join-based: a row qualifies when any of is_price_missing,
     * is_photo_missing or is_name_missing equals the text 'true', newest first. A flag holding
     * NULL or any other text does not count.
     */
    public List<ProductInComplete> getProductByMissingInComplete(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCTS + " WHERE (" + COLUMN_SESSION_ID + "==?) " +
                        " AND (is_price_missing='true' OR is_photo_missing ='true' OR is_name_missing ='true')" + " ORDER BY " + COLUMN_CREATED + " DESC", new String[]{id});
                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return ProductInComplete.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Sessions of every country whose status is the text '5'; an empty list when none.
     */
    public List<Session> getErrorSession() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_SESSIONS + " WHERE (" + COLUMN_SESSION_STATUS + "=='5')", new String[]{});
                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return Session.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();
        }
    }

        /**
         * All three flags must equal the text 'false'. A row with a NULL flag satisfies neither
         * this query nor getProductByMissingInComplete, so it appears in neither list.
         */
        public List<ProductComplete> getProductByMissingComplete(String id) {
            if (dbIsInWALMode) {
                openDBtoWrite();
            } else {
                openDB();
            }

            Cursor cursor = null;

            try {
                if (db.isOpen()) {
                    cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCTS + " WHERE (" + COLUMN_SESSION_ID + "==?) " +
                            " AND is_price_missing=='false' AND is_photo_missing =='false' AND is_name_missing =='false'" + " ORDER BY " + COLUMN_CREATED + " DESC", new String[]{id});
                    try {
                        if (!cursor.moveToFirst()) {
                            return new ArrayList<>();
                        }

                        return ProductComplete.buildAlternativesFromCursor(cursor);
                    } finally {
                        cursor.close();
                    }
                } else {

                    mOpenCounter.set(0);

                    return new ArrayList<>();
                }
            } catch (Exception e) {

                return new ArrayList<>();
            } finally {
                closeDB();

            }
        }

    /**
     * Builds one ContentValues for both paths and lets status pick insert or update. The returned
     * number is therefore a row id, or -1 for an ignored duplicate, on insert, but a count of
     * changed rows on update.
     */
    public long insertProduct(Product product, int status) {
        long insertedID;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_PRODUCT_ID, product.getProduct_id());
            // A null category throws NullPointerException here, which the catch turns into 0; an
            // empty one is stored as 'Unknown'.
            if (product.getCategory().length() == 0) {
                values.put(COLUMN_CATEGORY, "Unknown");
            } else {
                values.put(COLUMN_CATEGORY, product.getCategory());
            }
            values.put(COLUMN_PRODUCT_NAME, product.getProduct_name());
            values.put(COLUMN_BARCODE, product.getBarcode());
            values.put(COLUMN_IS_MISMATCH, product.isIs_mismatch());
            values.put(COLUMN_SELECTED_SURVEY_IDS, product.getSelected_survey_ids());
            values.put(COLUMN_PURCHASE_PRICE, product.getPurchase_price());
            values.put(COLUMN_MRP, product.getMrp());
            values.put(COLUMN_PURCHASE_UNIT, product.getPurchase_units());
            values.put(COLUMN_COMMENTS, product.getComments());
            values.put(COLUMN_LATTITUDE, product.getLattitude());
            values.put(COLUMN_LONGITUDE, product.getLongitude());
            values.put(COLUMN_CREATED_BY, product.getCreated_by());
            values.put(COLUMN_CREATED, product.getCreated());
            // A new Product carries an empty per_unit; one read back keeps the value stored by
            // updateProductPrice.
            values.put("per_unit", product.getPer_unit());
            values.put("is_price_missing", product.getIs_price_missing());
            values.put("is_name_missing", product.getIs_name_missing());
            values.put("is_photo_missing", product.getIs_photo_missing());
            values.put("timezone", product.getTimezone());
            values.put(COLUMN_IS_SENT, product.getIs_sent());
            values.put("is_dup", product.getIs_dup());
            values.put("country_photo_taken", product.getCountry_photo_taken());
            values.put("is_discard", product.getIs_discard());
            values.put("is_selected", product.getIs_selected());
            values.put("dup_date", product.getDup_date());
            values.put("is_purchase_price", product.getIs_purchase_price());

            // status 0 inserts a new row, anything else updates the existing product
            switch (status) {
                case 0:
                    // session_id is written only on insert, so the update path never moves a
                    // product to another session.
                    values.put(COLUMN_SESSION_ID, product.getSession_id());
                    insertedID = db.insertWithOnConflict(TABLE_GAT_PRODUCTS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    db.setTransactionSuccessful();
                    break;
                default:
                    // Rewrites every column set above for this product id, including is_sent and
                    // the duplicate columns; returns 0 if the id is unknown.
                    insertedID = db.update(TABLE_GAT_PRODUCTS, values, COLUMN_PRODUCT_ID + "=?", new String[]{String.valueOf(product.getProduct_id())});
                    db.setTransactionSuccessful();
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, " failure insertProduct " + e.getMessage());
            return 0;
        } finally {
            closeDB();
            db.endTransaction();
        }
        return insertedID;
    }

    //Functions for Products
    public long updateMissingProduct(Product product) {
        // Writes only the three missing flags. Returns the number of changed rows, which is 0 for
        // an unknown id, a closed connection or an error; an error is only logged.
        long updatedCount = 0;
        try {
            openDBtoWrite();

            if (db.isOpen()) {
                db.beginTransaction();

                ContentValues values = new ContentValues();
                values.put("is_price_missing", product.getIs_price_missing());
                values.put("is_name_missing", product.getIs_name_missing());
                values.put("is_photo_missing", product.getIs_photo_missing());

                updatedCount = db.update(TABLE_GAT_PRODUCTS, values, COLUMN_PRODUCT_ID + "=?", new String[]{String.valueOf(product.getProduct_id())});

                db.setTransactionSuccessful();


            } else {

                mOpenCounter.set(0);
            }
        } catch (Exception e) {
            Log.d(TAG, " failure updateMissingProduct " + e.getMessage());
        } finally {

            closeDB();
            db.endTransaction();
        }

        return updatedCount;
    }

    /**
     * Unlike insertProduct's update path, this also moves the product to product.getSession_id()
     * and stores the category without the 'Unknown' fallback. It leaves per_unit, is_sent,
     * timezone and the duplicate and discard columns untouched.
     */
    public boolean updateProduct(Product product) {
        openDBtoWrite();

        if (db.isOpen()) {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(COLUMN_SESSION_ID, product.getSession_id());
            values.put(COLUMN_CATEGORY, product.getCategory());
            values.put(COLUMN_PRODUCT_NAME, product.getProduct_name());
            values.put(COLUMN_BARCODE, product.getBarcode());
            values.put(COLUMN_IS_MISMATCH, product.isIs_mismatch());
            values.put(COLUMN_SELECTED_SURVEY_IDS, product.getSelected_survey_ids());
            values.put(COLUMN_PURCHASE_PRICE, product.getPurchase_price());
            values.put(COLUMN_MRP, product.getMrp());
            values.put(COLUMN_PURCHASE_UNIT, product.getPurchase_units());
            values.put(COLUMN_COMMENTS, product.getComments());
            values.put(COLUMN_LATTITUDE, product.getLattitude());
            values.put(COLUMN_LONGITUDE, product.getLongitude());
            values.put(COLUMN_CREATED_BY, product.getCreated_by());
            values.put(COLUMN_CREATED, product.getCreated());
            values.put("is_price_missing", product.getIs_price_missing());
            values.put("is_name_missing", product.getIs_name_missing());
            values.put("is_photo_missing", product.getIs_photo_missing());

            try {

                db.update(TABLE_GAT_PRODUCTS, values, COLUMN_PRODUCT_ID + "=?", new String[]{String.valueOf(product.getProduct_id())});

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure updateProductTable " + e.getMessage());
                return false;

            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
            return false;
        }
        return true;
    }

    /**
     * 'Product_id' differs from the readers' product_id only in case, which SQLite ignores.
     * priority comes from getOrder and is the column getSelectedSurveyById sorts by; a duplicate
     * is skipped and -1 returned.
     */
    public long insertProductSurvey(SelectedSurvey selectedSurvey) {
        long insertedID = 0;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("Product_id", selectedSurvey.getProduct_id());
            values.put("col_id", selectedSurvey.getCol_id());
            values.put("name", selectedSurvey.getName());
            values.put("min_value", selectedSurvey.getMin_value());
            values.put("priority", selectedSurvey.getOrder());
            insertedID = db.insertWithOnConflict(TABLE_GAT_SELECTED_SURVEY, null, values, SQLiteDatabase.CONFLICT_IGNORE);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, " failure insertProductSurvey " + e.getMessage());
            return 0;
        } finally {

            closeDB();
            db.endTransaction();
        }

        return insertedID;
    }

    /**
     * Removes every product of the session without a transaction; returns true whether or not any
     * row existed. The images of those products are removed separately by
     * deleteProductImageBySessionId.
     */
    public boolean deleteProducts(String sessionid) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        try {
            if (db.isOpen()) {
                db.delete(TABLE_GAT_PRODUCTS, COLUMN_SESSION_ID + "=?", new String[]{String.valueOf(sessionid)});
                return true;
            } else {
                mOpenCounter.set(0);
                return false;
            }
        } catch (Exception e) {
            Log.d(TAG, " failure deleteProducts " + e.getMessage());
            return false;
        } finally {

            closeDB();
        }
    }

    /**
     * Removes the survey row for one product and name; after that, getCompleteProductBySessionId
     * no longer counts an image of that type toward the product's completeness.
     */
    public boolean deleteSelectSurvey(String id, String name) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        try {
            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return false;
            }
            db.beginTransaction();
            db.delete(TABLE_GAT_SELECTED_SURVEY, "product_id=? AND name=?", new String[]{String.valueOf(id), name});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, " failure deleteSelectSurvey " + e.getMessage());
            return false;
        } finally {

            closeDB();
            db.endTransaction();
        }
        return true;
    }

    //Functions for Product_Images
    public List<ProductImage> getProductImagesByProductId(String id) {
        // The product's images sorted by type_order, which insertProductImages copies from the
        // model; an empty list when none.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCT_IMAGE + " WHERE " + COLUMN_PRODUCT_IMAGE_ID + "==?" + " ORDER BY type_order ASC", new String[]{id});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return ProductImage.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Every image row; null is passed as the selection args because the SQL has no placeholders.
     */
    public List<ProductImage> getProductImages() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCT_IMAGE, null);

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return ProductImage.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }

    /**
     * Counts one product's images of one type; since count(*) always returns a row, a miss comes
     * back as 0.
     */
    public int getProductImagesCountById(String id, String imageType) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_PRODUCT_IMAGE + " WHERE (" + COLUMN_PRODUCT_IMAGE_ID + "==?) AND (" + COLUMN_IMAGE_TYPE + "==?)", new String[]{id, imageType});

                try {

                    if (!cursor.moveToFirst()) {
                        return 0;
                    }

                    return cursor.getInt(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return 0;
            }
        } catch (Exception e) {

            return 0;
        } finally {
            closeDB();

        }
    }

    /**
     * Same rows as getProductImagesByType, but mapped to ProductImageType and unsorted; null when
     * none.
     */
    public List<ProductImageType> getProductImagesType(String id, String imageType) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCT_IMAGE + " WHERE (" + COLUMN_PRODUCT_IMAGE_ID + "==?) AND (" + COLUMN_IMAGE_TYPE + "==?)", new String[]{id, imageType});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return ProductImageType.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    //for  Product_images table
    public List<ProductImage> getProductImagesToUpload(String id) {
        // Every image of the product regardless of is_sent, in table order; null when none.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_PRODUCT_IMAGE + " WHERE (" + COLUMN_PRODUCT_IMAGE_ID + "==?)", new String[]{id});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return ProductImage.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }

    }

    /**
     * Matches the id against session_id, not product_id, and counts that session's images whose
     * is_sent is '1', the value set through updateProductImagesStatus.
     */
    public int getProductImagesAlreadyUpload(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_PRODUCT_IMAGE + " WHERE (" + COLUMN_SESSION_ID + "==?)" + " AND " + COLUMN_IS_SENT + "=='1'", new String[]{id});

                try {
                    if (!cursor.moveToFirst()) {
                        return 0;
                    }

                    return cursor.getInt(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return 0;
            }
        } catch (Exception e) {

            return 0;
        } finally {
            closeDB();

        }
    }

    //for  Product_images table
    public int getProductImagesNotUploadCount(String id) {
        // Matches the id against product_id and counts images whose is_sent is not '1', including
        // the '0' written by insertProductImages. A NULL is_sent is not counted, because != with
        // NULL is unknown.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_PRODUCT_IMAGE + " WHERE (" + COLUMN_PRODUCT_IMAGE_ID + "==?)" + " AND " + COLUMN_IS_SENT + "!='1'", new String[]{id});

                try {
                    if (!cursor.moveToFirst()) {
                        return 0;
                    }

                    return cursor.getInt(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return 0;
            }
        } catch (Exception e) {

            return 0;
        } finally {
            closeDB();

        }
    }

    /**
     * One product's survey rows in ascending priority; an empty list when none.
     */
    public List<SelectedSurvey> getSelectedSurveyById(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_SELECTED_SURVEY + " WHERE (" + COLUMN_PRODUCT_IMAGE_ID + "==?) ORDER BY priority ASC", new String[]{id});

                try {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<>();
                    }

                    return SelectedSurvey.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return new ArrayList<>();
        } finally {
            closeDB();

        }
    }


    //for  Product_images table
    public List<ProductImage> getProductImagesByType(String id, String type) {
        // Images of one product and type, oldest created first. Returns null when none match or on
        // error, but an empty list when the connection is closed, so callers must handle both.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {

            String inQuery = "SELECT * FROM " + TABLE_GAT_PRODUCT_IMAGE + " WHERE product_id = ?"
                    + " and image_type = ? order by created ASC";

            if (db.isOpen()) {
                cursor = db.rawQuery(inQuery, new String[]{String.valueOf(id), String.valueOf(type)});

                try {
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            if (!cursor.moveToFirst()) {
                                return null;
                            }

                            return ProductImage.buildAlternativesFromCursor(cursor);
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }


    }

    /**
     * All unit rows of every country, sorted by uom_order. Returns null for an empty table or an
     * error, and an empty list when the connection is closed.
     */
    public List<UOMType> getUomType() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " +
                        TABLE_GAT_UOM_TYPES + " ORDER BY " + COLUMN_UOM_ORDER + " ASC ", new String[]{});
                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    List<UOMType> uomTypesArray = UOMType.buildAlternativesFromCursor(cursor);

                    return uomTypesArray;
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }
    /**
     * name is compared with the stored country name, and collectionMethodName with
     * collection_method, which insertPriceDetails fills with the method's name. Returns null when
     * none match or on error, but an empty list when the connection is closed.
     */
    public List<AddPrice> getPhotoPrice(String name,String collectionMethodName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                // Sorted by price_order ascending, the column insertPriceDetails fills from
                // getPriority.
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLETION_PRICE_DETAILS +
                        " WHERE (" +COLUMN_PRICE_DETAILS_COUNTRY +"==?) " + " AND (" +COLUMN_PRICE_DETAILS_COLLECTION_METHOD +"==?)" + " ORDER BY " + COLUMN_PRICE_DETAILS_ORDER + " ASC ", new String[]{name,collectionMethodName});
                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    List<AddPrice> addPriceArray = AddPrice.buildAlternativesFromCursor(cursor);

                    return addPriceArray;
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return new ArrayList<>();
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    //Functions for Product_images
    public long insertProductImages(ProductImage productImage) {
        // Every new image starts with is_sent '0', so it counts in getProductImagesNotUploadCount
        // until updateProductImagesStatus changes it. A duplicate is skipped and -1 returned; an
        // exception gives 0.
        long insertedID;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(COLUMN_IMAGE_ID, productImage.getImagId());
            values.put(COLUMN_PRODUCT_IMAGE_ID, productImage.getProduct_id());
            values.put(COLUMN_IMAGE_TYPE, productImage.getImage_type());
            values.put(COLUMN_BARCODE, productImage.getBarcode());
            values.put(COLUMN_IMAGE, productImage.getImage());
            values.put(COLUMN_CREATED_BY, productImage.getCreated_by());
            values.put(COLUMN_CREATED, productImage.getCreated());
            values.put(COLUMN_SESSION_ID, productImage.getSession_id());
            values.put(COLUMN_IS_SENT, "0");
            values.put("type_order", productImage.getType_order());

            insertedID = db.insertWithOnConflict(TABLE_GAT_PRODUCT_IMAGE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, " failure insertProductImages " + e.getMessage());

            return 0;

        } finally {

            closeDB();
            db.endTransaction();
        }

        return insertedID;
    }

    public long updateProductImagesByImageId(ProductImage productImage, String id) {
        openDBtoWrite();

        long updatedCount = 0;
        if (db.isOpen()) {
            // Turns on write-ahead logging for the shared connection while no transaction is open,
            // which the platform requires. It does not set dbIsInWALMode, so the readers keep
            // opening through openDB, and this method uses no transaction.
            db.enableWriteAheadLogging();
            ContentValues values = new ContentValues();
            values.put(COLUMN_PRODUCT_IMAGE_ID, productImage.getProduct_id());
            values.put(COLUMN_IMAGE_TYPE, productImage.getImage_type());
            values.put(COLUMN_BARCODE, productImage.getBarcode());
            values.put(COLUMN_IMAGE, productImage.getImage());
            values.put(COLUMN_CREATED_BY, productImage.getCreated_by());
            values.put(COLUMN_CREATED, productImage.getCreated());
            values.put(COLUMN_SESSION_ID, productImage.getSession_id());

            try {

                // Matched on image_id; image_id, is_sent and type_order keep their stored values.
                // Returns the number of rows changed.
                updatedCount = db.update(TABLE_GAT_PRODUCT_IMAGE, values, COLUMN_IMAGE_ID + "=?", new String[]{id});
            } catch (Exception e) {
                Log.d(TAG, " failure updateProductImagesByImageId " + e.getMessage());
                updatedCount = 0;
            } finally {

                closeDB();
            }
        } else {

            mOpenCounter.set(0);
            updatedCount = 0;
        }

        return updatedCount;
    }

    /**
     * Sets is_sent on the image with this image_id; returns true even if no image matched.
     */
    public Boolean updateProductImagesStatus(String id, String status) {
        openDBtoWrite();

        if (db.isOpen()) {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(COLUMN_IS_SENT, status);

            try {

                db.update(TABLE_GAT_PRODUCT_IMAGE, values, COLUMN_IMAGE_ID + "=?", new String[]{id});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure updateProductImagesStatus " + e.getMessage());
                return false;

            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
            return false;
        }
        return true;
    }


    /**
     * Sets is_sent on one product; getProductBySessionId lists only products still at '0'.
     */
    public Boolean updateProductStatus(String id, String status) {
        openDBtoWrite();

        if (db.isOpen()) {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("is_sent", status);

            try {

                db.update(TABLE_GAT_PRODUCTS, values, COLUMN_PRODUCT_ID + "=?", new String[]{id});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure updateProductStatus " + e.getMessage());
                return false;

            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
            return false;
        }
        return true;
    }

    /**
     * Sets name and category together and sets is_name_missing to the text 'false', which
     * getProductByMissingComplete compares with; the price and photo flags stay as they are.
     */
    public Boolean updateProductUnknownName(String id, String name, String category) {
        openDBtoWrite();

        if (db.isOpen()) {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(COLUMN_PRODUCT_NAME, name);
            values.put(COLUMN_CATEGORY, category);
            values.put("is_name_missing", "false");

            try {

                db.update(TABLE_GAT_PRODUCTS, values, COLUMN_PRODUCT_ID + "=?", new String[]{id});

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, " failure updateProductUnknownName " + e.getMessage());
                return false;

            } finally {

                closeDB();
                db.endTransaction();
            }
        } else {

            mOpenCounter.set(0);
            return false;
        }
        return true;
    }

    /**
     * Removes one image by image_id inside a transaction; returns true even if nothing matched.
     */
    public boolean deleteProductImage(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        try {
            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return false;
            }
            db.beginTransaction();
            db.delete(TABLE_GAT_PRODUCT_IMAGE, COLUMN_IMAGE_ID + "=?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, " failure deleteProductImage " + e.getMessage());
            return false;
        } finally {

            closeDB();
            db.endTransaction();
        }
        return true;
    }

    /**
     * Removes every image of the session; the session's product rows are removed separately by
     * deleteProducts.
     */
    public boolean deleteProductImageBySessionId(String id) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        try {
            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return false;
            }
            db.beginTransaction();
            db.delete(TABLE_GAT_PRODUCT_IMAGE, COLUMN_SESSION_ID + "=?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, " failure deleteProductImageBySessionId " + e.getMessage());
            return false;
        } finally {

            closeDB();
            db.endTransaction();
        }
        return true;
    }


    /**
     * One country's sessions except those whose status is the text '3', newest created first; null
     * when none.
     */
    public List<Session> getAllSessionsExceptUploaded(String name) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_SESSIONS + " Where (" + COLUMN_COUNTRY + "==?) AND session_status!='3' ORDER BY created DESC ", new String[]{name});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return Session.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Returns the status text of one session, or null on a miss or an error.
     */
    public String getSessionsStatus(String sessionId) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT " + COLUMN_SESSION_STATUS + " FROM " + TABLE_GAT_SESSIONS + " Where (" + COLUMN_SESSION_ID + "==?)", new String[]{sessionId});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * All sessions of one country, newest first; null when none.
     */
    public List<Session> getAllSessions(String countryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_SESSIONS + " Where (" + COLUMN_COUNTRY + "==?)" + " ORDER BY created DESC ", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return Session.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    //Functions for Session
    public List<Session> getAllSessionsComplete(String countryName) {
        // Runs exactly the same query as getAllSessions and returns the same rows.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_SESSIONS + " Where (" + COLUMN_COUNTRY + "==?)" + " ORDER BY created DESC ", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return Session.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Counts the country's sessions whose status is the text '3'; with no such sessions, count(*)
     * still returns one row, holding 0.
     */
    public int getUploadedSessionCount(String countryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;
        int count;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_SESSIONS + " Where (" + COLUMN_COUNTRY + "==?) AND session_status=='3' ", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return 0;
                    }

                    count = cursor.getInt(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return 0;
            }
        } catch (Exception e) {

            return 0;
        } finally {
            closeDB();

        }


        return count;
    }

    //This function is used to get the number of Open Session in DB
    public int getOpenSessionCount(String countryName) {
        // Counts the country's sessions whose status is the text '0'; returns 0 on a closed
        // connection or an error.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;
        int count;
        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GAT_SESSIONS + " Where (" + COLUMN_COUNTRY + "==?) AND session_status=='0' ", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return 0;
                    }

                    count = cursor.getInt(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return 0;
            }
        } catch (Exception e) {

            return 0;
        } finally {
            closeDB();

        }

        return count;
    }

    /**
     * The session id of one product, as text; null when the product is unknown.
     */
    public String getSessionIdByProductId(String productId) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT " + COLUMN_SESSION_ID + " FROM " + TABLE_GAT_PRODUCTS + " Where (" + COLUMN_PRODUCT_ID + "==?)", new String[]{productId});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    //to get complete missing incomplete session
    public List<Session> getSessionsByStatus(String status, String countryName) {
        // Returns one country's sessions in the given status, newest first by the column chosen
        // below; null when none.
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
        	// Statuses other than the two handled below sort by created.
        	String completeOrderBy = COLUMN_CREATED;

            // Uploaded sessions sort by upload end, closed ones by end time
            if (Integer.parseInt(status) == GatesConstants.SESSION_STATUS_UPLOADED) {
                completeOrderBy = "upload_end_time";
            } else if (Integer.parseInt(status) == GatesConstants.SESSION_STATUS_CLOSED) {
                completeOrderBy = COLUMN_ENDED;
            }

            // status is joined into the SQL unquoted, after Integer.parseInt above has accepted it
            // as a number. Text such as 'abc' throws NumberFormatException before this point, and
            // the catch turns that into null.
            String inQuery = "SELECT * FROM " + TABLE_GAT_SESSIONS + " where " + COLUMN_SESSION_STATUS + "=" + status + " AND (" + COLUMN_COUNTRY + "==?)" + " ORDER BY " + completeOrderBy + " DESC";

            if (db.isOpen()) {
                cursor = db.rawQuery(inQuery, new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return Session.buildAlternativesFromCursor(cursor);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Country id as text for an exact name match; null when the name is unknown.
     */
    public String getCountryIDByName(String countryName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT " + COLUMN_COUNTRY_ID + " FROM " + TABLE_GAT_COUNTRY + " where (" + COLUMN_COUNTRY_NAME + "==?)", new String[]{countryName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Looks up by state name alone, across countries; if two countries have a state with the same
     * name, the id of whichever row SQLite returns first is used.
     */
    public String getStateIDByName(String stateName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT " + COLUMN_STATE_ID + " FROM " + TABLE_GAT_STATES + " where (" + COLUMN_STATE_NAME + "==?)", new String[]{stateName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }

    /**
     * Same name-only lookup for areas, with the same first-row rule when names repeat across
     * countries.
     */
    public String getAreaIDByName(String areaName) {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("SELECT " + COLUMN_AREA_ID + " FROM " + TABLE_GAT_AREA + " where (" + COLUMN_AREA_NAME + "==?)", new String[]{areaName});

                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            } else {

                mOpenCounter.set(0);

                return null;
            }
        } catch (Exception e) {

            return null;
        } finally {
            closeDB();

        }
    }


    /**
     * Stamps the row with the COUNTRY preference, which defaults to empty when unset, rather than
     * with a country from the API item. A duplicate is skipped and -1 returned; an exception gives
     * 0.
     */
    public long insertUomType(UomFromApi uomFromApi) {
        long insertedID;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_UOM_ID, uomFromApi.getId());
            values.put(COLUMN_UOM_GROUP, uomFromApi.getCndGroup());
            values.put(COLUMN_UOM_NAME, uomFromApi.getName());
            values.put(COLUMN_UOM_COUNTRY, PrefsWrapper.with(mContext).getString("COUNTRY", ""));
            values.put(COLUMN_UOM_DISPLAY_NAME, uomFromApi.getShortName());
            values.put(COLUMN_UOM_DEFAULT_VALUE, uomFromApi.getDefaultVal());
            values.put(COLUMN_UOM_ORDER, uomFromApi.getPriority());

            insertedID = db.insertWithOnConflict(TABLE_GAT_UOM_TYPES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, " failure insertUomTypes " + e.getMessage());

            return 0;

        } finally {

            closeDB();
            db.endTransaction();
        }

        return insertedID;
    }

    /**
     * Reads the table first and issues the DELETE only when at least one row exists. It removes
     * units of every country, without a transaction; insertUomType then adds rows back one item at
     * a time.
     */
    public void deleteUomData() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_UOM_TYPES, new String[]{});
            if (cursor.moveToFirst()) {
                db.execSQL("delete from " + TABLE_GAT_UOM_TYPES);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * The country comes from the API item's getCountryName, unlike categories, states, areas and
     * units, which take it from the COUNTRY preference.
     */
    public long insertNonBarcode(NonBarcodeProductFromApi nonBarcodeProductFromApi) {
        long insertedID;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_NON_BARCODE_PRODUCT_ID, nonBarcodeProductFromApi.getId());
            values.put(COLUMN_NON_BARCODE_PRODUCT_COUNTRY, nonBarcodeProductFromApi.getCountryName());
            values.put(COLUMN_NON_BARCODE_NAME, nonBarcodeProductFromApi.getName());
            values.put(COLUMN_NON_BARCODE_LANGUAGE, nonBarcodeProductFromApi.getLanguage());
            values.put(COLUMN_NON_BARCODE_DEFAULT_UOM_TYPE, nonBarcodeProductFromApi.getDefaultUomType());
            values.put(COLUMN_NON_BARCODE_IS_FEATURED, nonBarcodeProductFromApi.getFeature());
            values.put(COLUMN_NON_BARCODE_CATEGORY_NAME, nonBarcodeProductFromApi.getCatName());
            values.put(COLUMN_NON_BARCODE_CATEGORY_ID, nonBarcodeProductFromApi.getCategoryId());
            values.put(COLUMN_NON_BARCODE_UOM_ID, nonBarcodeProductFromApi.getUomId());

            insertedID = db.insertWithOnConflict(TABLE_GAT_NON_BARCODE_PRODUCTS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, " failure insertNonBarcodeProduct " + e.getMessage());

            return 0;

        } finally {

            closeDB();
            db.endTransaction();
        }
        return insertedID;
    }

    /**
     * Empties the whole non-barcoded product table, for all countries, when it has any row.
     */
    public void deleteNonBarcodeData() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_NON_BARCODE_PRODUCTS, new String[]{});
            if (cursor.moveToFirst()) {
                db.execSQL("delete from " + TABLE_GAT_NON_BARCODE_PRODUCTS);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * getCreated is stored as its String.valueOf text; the country is taken from the COUNTRY
     * preference, not from the API item.
     */
    public long insertNonBarcodeCategories(CategoryFromApi categoryFromApi) {
        long insertedID;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_NON_BARCODE_CAT_ID, categoryFromApi.getId());
            values.put(COLUMN_NON_BARCODE_CAT_NAME, categoryFromApi.getName());
            values.put(COLUMN_NON_BARCODE_CAT_COUNTRY, PrefsWrapper.with(mContext).getString("COUNTRY", ""));
            values.put(COLUMN_NON_BARCODE_CAT_CREATED_TIME, String.valueOf(categoryFromApi.getCreated()));

            insertedID = db.insertWithOnConflict(TABLE_GAT_NON_BARCODE_CATEGORIES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, " failure insertNonBarcodeCategories " + e.getMessage());

            return 0;

        } finally {

            closeDB();
            db.endTransaction();
        }

        return insertedID;
    }

    /**
     * Empties the category table, for all countries, when it has any row.
     */
    public void deleteNonBarcodeCatData() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_NON_BARCODE_CATEGORIES, new String[]{});
            if (cursor.moveToFirst()) {
                db.execSQL("delete from " + TABLE_GAT_NON_BARCODE_CATEGORIES);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * The country comes from the COUNTRY preference; isshow, from getIsShowDD, decides whether
     * getStatesByCountry lists the state.
     */
    public long insertStates(StatesFromApi statesFromApi) {
        long insertedID;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATE_ID, statesFromApi.getId());
            values.put(COLUMN_STATE_NAME, statesFromApi.getName());
            values.put(COLUMN_STATE_ABBREVIATION, statesFromApi.getShortName());
            values.put(COLUMN_STATE_TIMEZONE, statesFromApi.getTimezone());
            values.put(COLUMN_STATE_COUNTRY, PrefsWrapper.with(mContext).getString("COUNTRY", ""));
            values.put(COLUMN_STATE_IS_SHOW, statesFromApi.getIsShowDD());

            insertedID = db.insertWithOnConflict(TABLE_GAT_STATES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, " failure insertStates " + e.getMessage());

            return 0;

        } finally {

            closeDB();
            db.endTransaction();
        }

        return insertedID;
    }

    /**
     * Empties the states table, for all countries, when it has any row.
     */
    public void deleteStatesData() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_STATES, new String[]{});
            if (cursor.moveToFirst()) {
                db.execSQL("delete from " + TABLE_GAT_STATES);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Fills the area table read by getAreasByCountry and getAreaIDByName; the country comes from
     * the COUNTRY preference.
     */
    public long insertLocation(LocationFromApi locationFromApi) {
        long insertedID;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_AREA_ID, locationFromApi.getId());
            values.put(COLUMN_AREA_NAME, locationFromApi.getName());
            values.put(COLUMN_AREA_COUNTRY, PrefsWrapper.with(mContext).getString("COUNTRY", ""));

            insertedID = db.insertWithOnConflict(TABLE_GAT_AREA, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, " failure insertLocation " + e.getMessage());

            return 0;

        } finally {

            closeDB();
            db.endTransaction();
        }

        return insertedID;
    }

    /**
     * Empties the area table, for all countries, when it has any row.
     */
    public void deleteLocationData() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_AREA, new String[]{});
            if (cursor.moveToFirst()) {
                db.execSQL("delete from " + TABLE_GAT_AREA);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Stores id, name, currency names, symbol and short name; getCountryByCountryName and
     * getCountryIDByName match on the name written here.
     */
    public long insertCountry(CountryFromAPi country) {
        long insertedID;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_COUNTRY_ID, country.getId());
            values.put(COLUMN_COUNTRY_NAME, country.getName());
            values.put(COLUMN_COUNTRY_CURRENCY_LONG, country.getCurrencyLongName());
            values.put(COLUMN_COUNTRY_CURRENCY_SHORT, country.getCurrencyShortName());
            values.put(COLUMN_COUNTRY_SYMBOL, country.getSymbol());
            values.put(COLUMN_COUNTRY_SHORT_NAME, country.getShortName());

            insertedID = db.insertWithOnConflict(TABLE_GAT_COUNTRY, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, " failure insertCountry " + e.getMessage());

            return 0;

        } finally {

            closeDB();
            db.endTransaction();
        }


        return insertedID;
    }

    /**
     * Empties the country table when it has any row.
     */
    public void deleteCountryData() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COUNTRY, new String[]{});
            if (cursor.moveToFirst()) {
                db.execSQL("delete from " + TABLE_GAT_COUNTRY);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Country and collection method are names taken from the nested objects returned by
     * getCountryId and getCollectionId; if either is null, the NullPointerException is caught and
     * 0 returned.
     */
    public long insertPriceDetails(PriceDetailFromApi priceDetailFromApi) {
        long insertedID;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_PRICE_DETAILS_ID, priceDetailFromApi.getId());
            values.put(COLUMN_PRICE_DETAILS_COUNTRY, priceDetailFromApi.getCountryId().getName());
            values.put(COLUMN_PRICE_DETAILS_COLLECTION_METHOD, priceDetailFromApi.getCollectionId().getName());
            values.put(COLUMN_PRICE_DETAILS_NAME, priceDetailFromApi.getName());
            values.put(COLUMN_PRICE_DETAILS_REQUIRED, priceDetailFromApi.getIsReq());
            values.put(COLUMN_PRICE_DETAILS_ORDER, String.valueOf(priceDetailFromApi.getPriority()));

            insertedID = db.insertWithOnConflict(TABLE_GAT_COLLETION_PRICE_DETAILS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, " failure insertPriceDetails " + e.getMessage());

            return 0;

        } finally {

            closeDB();
            db.endTransaction();
        }

        return insertedID;
    }

    /**
     * Empties the shared price table, the same one the getPriceList readers read.
     */
    public void deletePriceData() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLETION_PRICE_DETAILS, new String[]{});
            if (cursor.moveToFirst()) {
                db.execSQL("delete from " + TABLE_GAT_COLLETION_PRICE_DETAILS);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Writes colMethod into both is_barcoded and is_non_barcoded, and the country name from the
     * nested getCountryId object; priority becomes photo_order through String.valueOf.
     */
    public long insertPhotoCheck(PhotoCheckFromApi photoCheckFromApi, String colMethod) {
        long insertedID;
        try {
            openDBtoWrite();

            if (!db.isOpen()) {
                mOpenCounter.set(0);
                return 0;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_PHOTO_CHECK_ID, photoCheckFromApi.getId());
            values.put(COLUMN_PHOTO_CHECK_NAME, photoCheckFromApi.getName());
            values.put(COLUMN_PHOTO_CHECK_COUNTRY, photoCheckFromApi.getCountryId().getName());
            values.put(COLUMN_PHOTO_CHECK_PHOTO_AMOUNT_FROM, photoCheckFromApi.getMinVal());
            values.put(COLUMN_PHOTO_CHECK_PHOTO_AMOUNT_TO, photoCheckFromApi.getMaxVal());
            values.put(COLUMN_PHOTO_CHECK_REQUIRED, photoCheckFromApi.getIsReq());
            values.put(COLUMN_PHOTO_CHECK_ORDER, String.valueOf(photoCheckFromApi.getPriority()));
            values.put(COLUMN_PHOTO_CHECK_IS_BARCODED, colMethod);
            values.put(COLUMN_PHOTO_CHECK_IS_NON_BARCODED, colMethod);
            values.put(COLUMN_PHOTO_CHECK_IS_REQUIRED_EDITABLE, photoCheckFromApi.getIsReqEditable());

            insertedID = db.insertWithOnConflict(TABLE_GAT_COLLECTION_PHOTO_CHECK_LIST, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, " failure insertPhotochecklist" + e.getMessage());

            return 0;

        } finally {

            closeDB();
            db.endTransaction();
        }

        return insertedID;
    }

    /**
     * Empties the checklist table, for all countries, when it has any row.
     */
    public void deletePhotoCheckData() {
        if (dbIsInWALMode) {
            openDBtoWrite();
        } else {
            openDB();
        }

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_GAT_COLLECTION_PHOTO_CHECK_LIST, new String[]{});
            if (cursor.moveToFirst()) {
                db.execSQL("delete from " + TABLE_GAT_COLLECTION_PHOTO_CHECK_LIST);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }


}
