-- Schema of the app's SQLite asset (all tables empty); make it with: rm -f src/main/assets/databases/gates_dca && sqlite3 src/main/assets/databases/gates_dca < src/main/sql/gates_dca.sql
-- Models read SELECT * by column position, so the column order below is part of the contract.

PRAGMA user_version = 3;

CREATE TABLE gat_sessions (
    session_id TEXT UNIQUE,
    session_name TEXT,
    session_status TEXT,
    tot_count TEXT,
    tot_size TEXT,
    area_type TEXT,
    state TEXT,
    country TEXT,
    location TEXT,
    created TEXT,
    ended TEXT,
    owner TEXT,
    uploader TEXT,
    timezone TEXT,
    comment TEXT,
    lat TEXT,
    long TEXT,
    upload_time TEXT,
    upload_end_time TEXT,
    is_sent TEXT,
    tot_upload_count TEXT
);

CREATE TABLE gat_sessions_queued (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    session_id TEXT UNIQUE,
    adapter_pos TEXT
);

CREATE TABLE gat_products (
    product_id TEXT UNIQUE,
    session_id TEXT,
    category TEXT,
    product_name TEXT,
    barcode TEXT,
    is_mismatch TEXT,
    selected_survey_ids TEXT,
    purchase_price TEXT,
    mrp TEXT,
    purchase_unit TEXT,
    comments TEXT,
    lat TEXT,
    long TEXT,
    created_by TEXT,
    created TEXT,
    per_unit TEXT,
    is_price_missing TEXT,
    is_name_missing TEXT,
    is_photo_missing TEXT,
    timezone TEXT,
    is_sent TEXT,
    is_dup TEXT,
    country_photo_taken TEXT,
    is_discard TEXT,
    is_selected TEXT,
    dup_date TEXT,
    is_purchase_price TEXT,
    comment TEXT,
    survey_id TEXT
);

CREATE TABLE gat_product_images (
    image_id TEXT UNIQUE,
    product_id TEXT,
    image_type TEXT,
    barcode TEXT,
    image TEXT,
    created_by TEXT,
    created TEXT,
    session_id TEXT,
    is_sent TEXT,
    type_order INTEGER
);

CREATE TABLE gat_selected_survey (
    product_id TEXT,
    col_id TEXT,
    name TEXT,
    min_value TEXT,
    priority INTEGER
);

CREATE TABLE gat_product_survey (
    survey_id TEXT,
    session_id TEXT,
    selected_survey_ids TEXT,
    barcode TEXT,
    product_name TEXT,
    survey_status TEXT
);

CREATE TABLE gat_country (
    id TEXT,
    country TEXT,
    currency_long_name TEXT,
    currency_short_name TEXT,
    symbol TEXT,
    country_short_name TEXT
);

CREATE TABLE gat_loc_states (
    id TEXT,
    state TEXT,
    abbreviation TEXT,
    time_zone TEXT,
    country TEXT,
    isshow TEXT
);

CREATE TABLE gat_loc_area (
    id TEXT,
    name TEXT,
    country TEXT
);

CREATE TABLE gat_uom_types (
    id TEXT,
    uom_group TEXT,
    name TEXT,
    country TEXT,
    display TEXT,
    default_value TEXT,
    uom_order INTEGER
);

CREATE TABLE gat_non_barcoded_categories (
    category_id TEXT,
    category_name TEXT,
    country TEXT,
    created_date_time TEXT
);

CREATE TABLE gat_non_barcoded_products (
    product_id TEXT,
    country TEXT,
    name TEXT,
    language TEXT,
    default_uom_type TEXT,
    is_featured TEXT,
    category_name TEXT,
    category_id TEXT,
    uom_id TEXT
);

CREATE TABLE gat_col_photo_check_list (
    col_id TEXT,
    col_name TEXT,
    country TEXT,
    photo_amount_from TEXT,
    photo_amount_to TEXT,
    required TEXT,
    photo_order INTEGER,
    is_barcoded TEXT,
    is_non_barcoded TEXT,
    is_req_editable TEXT
);

CREATE TABLE gat_col_photo_price_values (
    id TEXT,
    country TEXT,
    collection_method TEXT,
    name TEXT,
    required TEXT,
    price_order INTEGER
);

CREATE TABLE gat_col_method (
    id TEXT,
    col_method_name TEXT,
    col_method_short_name TEXT
);

CREATE TABLE gat_col_country_mapping (
    id TEXT,
    country TEXT,
    collection_method_name TEXT
);

CREATE TABLE dump_data (
    id INTEGER PRIMARY KEY,
    barcode TEXT,
    country TEXT,
    time TEXT
);

CREATE TABLE discard_data (
    id INTEGER PRIMARY KEY,
    barcode TEXT,
    country TEXT,
    date TEXT,
    is_sent TEXT,
    req_id TEXT,
    is_req TEXT,
    date_add TEXT,
    session_id TEXT,
    session_status TEXT
);
