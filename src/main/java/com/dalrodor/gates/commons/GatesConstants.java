/*
 * Shared constants for the app: server base URLs and API paths, user-facing message texts, keys
 * for stored preferences and request parameters, and integer codes for session and permission
 * states. Because this is an interface, every field is implicitly public, static and final, so the
 * bare int declarations below are constants just like the explicit ones. Several names share the
 * same string value, so code using either name reads and writes the same entry.
 */
package com.dalrodor.gates.commons;

/**
 * This is constant interface class of Gates
 */

public interface GatesConstants {

   /**
    * The base URLs have no trailing slash, while every non-empty path below begins with one.
    * Joining them by plain concatenation therefore gives a single slash.
    */
   public static final String BASE_URL = "https://api.collector.example";

   public static final String NETWRK_ERROR = "Network connection failed";
   public static final String SYSTEM_ERROR = "System or network error occurred";
   public static final String NO_INTERNET = "No internet connection";

    public static final String DUMP_BASE_URL = "https://data.collector.example/datacoll";

    public static final String META_UPLOAD_API = "/api/products";
    public static final String IMAGE_UPLOAD_API = "/api/images/add";
    public static final String LOGIN_API = "";
   public static final String LOGIN = "/api/login";
   public static final String VERIFY_USERS = "/api/user/validateToken";
   public static final String GET_DATA_API="/api/config";

    /**
     * These are country names and collection-type labels. Barcoded holds the same text as
     * COLLECTION_TYPE_BARCODE, and Non_Barcoded the same as COLLECTION_TYPE_NON_BARCODE.
     */
    public static final String COUNTRY_INDIA = "India";
    public static final String COUNTRY_AUSTRALIA = "Australia";
    public static final String COLLECTION_TYPE_BARCODE = "Barcoded";
    public static final String COLLECTION_TYPE_NON_BARCODE = "Non Barcoded";
    public static final String Barcoded = "Barcoded";
    public static final String Non_Barcoded = "Non Barcoded";
    public static final String COLLECTION_METHOD_NAME="Barcode";

    /**
     * Per-country arrays of collection-type strings: INDIA has two entries and AUSTRALIA only the
     * barcoded one.
     */
    public static final String[] INDIA={Barcoded,"Non_Barcoded"};
    public static final String[] AUSTRALIA={Barcoded};

    public static final String ONLINE_MODE="ON";
    public static final String OFFLINE_MODE="OFF";



    /**
     * String keys. Renaming a value here changes the key used wherever it is read or written, and
     * anything stored under the old text is no longer found.
     */
    public static final String PASSWORD = "password";
    public static final String TOKEN = "token";

    public static final String USERNAME = "USERNAME";
    public static final String UID = "uid";
    public static final String EXPIRED_AT = "expiredAt";
    public static final String IAT = "iat";
    public static final String COUNTRY = "COUNTRY";
    public static final String EMAIL = "email";
    public static final String LAST_AUTH_TIME = "last_auth_time";
    public static final String IS_LOGGEDIN="is_loggedIn";
    public static final String IS_REQ = "is_req";
    public static final String CURRENT_SESSION_ID = "current_session_id";
   public static final String REQ_ID = "req_id";
    public static final String STATUS = "status";
    public static final String SESSION_ID = "session_id";
    public static final String SELECTED_SURVEY_NAMES = "selected_survey_names";

    //  Current Product ID
    public static final String CURRENT_PRODUCT_ID = "current_product_id";

    public static final String COUNTRY_CODE = "country_code";

    public static final String COLLECTION_TYPE_SELECTED = "collection_type_selected";

    public static final String SELECTED_ITEM = "select_item";

    //country currency type identification
    public static final String CURRENCY_LONG = "currency_long";  //flag for country long currency
    public static final String CURRENCY_SH = "currency_sh";       //flag for country short currency

    public static final String CAMERA_PERMISSION_NOT = "Please allow access to your Camera to create a session.";
    public static final String LOCATION_PERMISSION_NOT = "Please allow access to your Location to create a session.";
    public static final String CAMERAANDLOCATION_PERMISSION_NOT = "Please allow access to your Camera and Location to create a session.";
    public static final String LOCATION_PERMISSIONS = "To continue using the app you\u2019ll need to turn on permissions";
    public static final String GPS_SETTING = "Location is not enabled. Please turn on location in setting";

    public static final String OPEN_SETTING = "Setting";

    /**
     * Permissions
     */
    public static final String KEY_PHONE_PERMISSION_STATUS = "phonepermissionstatus";
    public static final String KEY_CAMERA_PERMISSION_STATUS = "camerapermissionstatus";
    public static final String KEY_STORAGE_PERMISSION_STATUS = "storagepermissionstatus";
    /**
     * Permission states are 0 for denied, 1 for granted and 2 for never ask again.
     */
    public static final int PERMISSION_DENIED = 0;
    public static final int PERMISSION_GRANTED = 1;
    public static final int PERMISSION_NEVER_ASK_AGAIN = 2;

    /**
     * Session status codes run from 0 to 5. They have no modifiers but are still public static
     * final because they sit in an interface.
     */
    int SESSION_STATUS_OPEN=0;

    int SESSION_STATUS_UPLOADING=1;

    int SESSION_STATUS_CLOSED=2;

    int SESSION_STATUS_UPLOADED=3;

    int SESSION_STATUS_QUEUED=4;

    int SESSION_STATUS_ERROR=5;

    public static final String IS_MISMATCH = "is_mismatch";

    public static final String NO_PRICE="is_noprice";

    public static final String NO_PHOTO="is_nophoto";

    public static final String TURN_ON="TURN ON";
    public static final String TURN_OFF = "TOFF";
    /**
     * The two splash texts differ only in the word few versus a literal # in the minutes slot.
     */
    public static final String splash_mess_wifi_new = "You have an update, it will take approx few minutes.Updates started in background.";
    public static final String splash_mess_wifi = "You have an update, it will take approx # minutes.Updates started in background.";

    public static final int DEFAULT_ATTEMPTS=2;
    public static final String ATTEMPTS_LEFT="attempts_left";
    public static final String SCANNED_BARCODE="SCANNED_BARCODE";
    public static final String IS_UPLOAD_ON="IS_UPLOAD_ON";
    public static final String IS_DUP="IS_DUP";
    public static final String IS_DISCARD="IS_DISCARD";
    /**
     * This has the same value as REQ_ID, so both names refer to the same req_id key.
     */
    public static final String PARAM_Req_id = "req_id";
    public static final String DBC_MODE="DBC_MODE";

    /**
     * Preference keys that the application class reads and writes at startup: the last seen
     * versionName, and the seconds timestamp of when it changed.
     */
    public static final String BUILD_VERSION="BUILD_VERSION";
    public static final String BUILD_DATE="BUILD_DATE";

    public static final String RETRY="RETRY";
    public static final String RETRY_ID="RETRY_ID";

    /**
     * Implicitly public static final, like the session codes.
     */
    int API_FAIL=0;


    /**
     * Request parameter names. PARAM_EMAIL equals EMAIL and PARAM_TIME equals TIME, so each pair
     * is interchangeable.
     */
    public static final String PARAM_BARCODE = "barcode";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_DISCARD = "discard";
    public static final String PARAM_TIME = "time";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_LIMIT = "limit";
    /**
     * Header name for the auth token, in lower case.
     */
    public static final String PARAM_HEADER_TOKEN = "authorization";

    public static final String SYMBOL = "symbol";

    public static final String TIME = "time";

}
