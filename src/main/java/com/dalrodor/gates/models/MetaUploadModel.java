/*
 * Defines the JSON body of a metadata upload as a tree of Gson-mapped objects. The top level
 * carries device and user identity, one Session with a nested Location, and a list of Products,
 * each with its own PriceCollection and Uom. Callers fill the tree through setters and through the
 * getters of sub-objects that are created eagerly. Gson then reads the private fields by
 * reflection and takes the key names from @SerializedName. Primitive fields always appear, as 0
 * when unset. String and object fields left null are dropped under Gson's default settings.
 */
package com.dalrodor.gates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST /api/products (ApiInterface.uploadMeta). The field names are the JSON keys:
 * device_id, app, device_name, uid, session{...} and product[...].
 */
public class MetaUploadModel {

    @SerializedName("device_id")
    @Expose
    private String device_id;
    /**
     * This stays null until set. With Gson's default settings, a null field is left out of the
     * body rather than sent as null.
     */
    @SerializedName("app")
    @Expose
    private String app;
    @SerializedName("device_name")
    @Expose
    private String device_name;
    @SerializedName("uid")
    @Expose
    private String uid;
    /**
     * It is created eagerly, so callers can fill it through getSession() without a null check.
     * setSession(null) undoes that.
     */
    @SerializedName("session")
    @Expose
    private Session session = new Session();
    /**
     * Stays an empty list when the callers set none, so the body always carries "product".
     */
    @SerializedName("product")
    @Expose
    private List<Products> product = new ArrayList<>();

    /**
     * Returns a new entry on every call, so each product gets its own price and unit objects.
     * It is not backed by a field and adds no key to the JSON.
     */
    public Products getProducts() {
        return new Products();
    }

    /**
     * This replaces the whole list and stores the given list object, not a copy. Products added to
     * the old list are dropped.
     */
    public void setProduct(List<Products> product) {
        this.product = product;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * The plain fields have setters only. Their values leave this class only through Gson's
     * reflective serialization.
     */
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * One uploaded product. created is in milliseconds.
     */
    public static class Products {

        /**
         * The ids and the is_dup and is_discard flags are strings, while is_mismatch and tot_count
         * are ints.
         */
        @SerializedName("product_id")
        @Expose
        private String product_id;
        @SerializedName("barcode")
        @Expose
        private String barcode;
        @SerializedName("category_id")
        @Expose
        private String category_id;
        @SerializedName("category_name")
        @Expose
        private String category_name;
        @SerializedName("comments")
        @Expose
        private String comments;
        /**
         * A primitive long, so if it is never set Gson writes 0 instead of leaving the key out.
         */
        @SerializedName("created")
        @Expose
        private long created;
        /**
         * A primitive int, so an unset flag goes out as 0 rather than being left out.
         */
        @SerializedName("is_mismatch")
        @Expose
        private int is_mismatch;
        /**
         * Coordinates are sent as text, and nothing here checks their format.
         */
        @SerializedName("lat")
        @Expose
        private String lat;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("owner")
        @Expose
        private String owner;
        @SerializedName("product_name")
        @Expose
        private String product_name;
        @SerializedName("selected_survey_names")
        @Expose
        private String selected_survey_names;
        @SerializedName("timezone")
        @Expose
        private String timezone;
        /**
         * Being a string, an unset value is null and is left out under default Gson settings,
         * unlike the int flag above.
         */
        @SerializedName("is_dup")
        @Expose
        private String is_dup;
        @SerializedName("is_discard")
        @Expose
        private String is_discard;
        @SerializedName("uploader")
        @Expose
        private String uploader;
        @SerializedName("tot_count")
        @Expose
        private int tot_count;
        /**
         * It is built with each Products, so getPrice_collection() can be used with its setters
         * right away. Every Products owns a separate PriceCollection.
         */
        @SerializedName("price_collection")
        @Expose
        private PriceCollection price_collection = new PriceCollection();
        /**
         * Created eagerly like price_collection, so getUom() is non-null until setUom(null).
         */
        @SerializedName("uom")
        @Expose
        private Uom uom = new Uom();

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public void setIs_mismatch(int is_mismatch) {
            this.is_mismatch = is_mismatch;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setSelected_survey_names(String selected_survey_names) {
            this.selected_survey_names = selected_survey_names;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setIs_dup(String is_dup) {
            this.is_dup = is_dup;
        }

        public void setIs_discard(String is_discard) {
            this.is_discard = is_discard;
        }

        public void setUploader(String uploader) {
            this.uploader = uploader;
        }

        public void setTot_count(int tot_count) {
            this.tot_count = tot_count;
        }

        public PriceCollection getPrice_collection() {
            return price_collection;
        }

        /**
         * Passing null removes the price_collection key under default Gson settings.
         */
        public void setPrice_collection(PriceCollection price_collection) {
            this.price_collection = price_collection;
        }

        public Uom getUom() {
            return uom;
        }

        public void setUom(Uom uom) {
            this.uom = uom;
        }

        /**
         * A static nested class, so it can be built on its own. All three values, including the
         * purchase price, are strings.
         */
        public static class PriceCollection {

            @SerializedName("purchase_price")
            @Expose
            private String purchase_price;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("value")
            @Expose
            private String value;

            public void setPurchase_price(String purchase_price) {
                this.purchase_price = purchase_price;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Both unit values are strings. A null one is left out under default Gson settings.
         */
        public static class Uom {

            @SerializedName("default_value")
            @Expose
            private String default_value;
            @SerializedName("display")
            @Expose
            private String display;

            public void setDefault_value(String default_value) {
                this.default_value = default_value;
            }

            public void setDisplay(String display) {
                this.display = display;
            }
        }
    }

    /**
     * The uploaded session. created and ended are in milliseconds.
     */
    public static class Session {

        @SerializedName("session_id")
        @Expose
        private String session_id;
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * created and ended are primitive longs, so an ended time that was never set goes out as
         * 0.
         */
        @SerializedName("created")
        @Expose
        private long created;
        @SerializedName("ended")
        @Expose
        private long ended;
        @SerializedName("lat")
        @Expose
        private String lat;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("owner")
        @Expose
        private String owner;
        @SerializedName("session_name")
        @Expose
        private String session_name;
        @SerializedName("timezone")
        @Expose
        private String timezone;
        /**
         * The count is an int but tot_size is a string, so the size goes out in whatever text form
         * the caller sets.
         */
        @SerializedName("tot_count")
        @Expose
        private int tot_count;
        @SerializedName("tot_size")
        @Expose
        private String tot_size;
        @SerializedName("uploader")
        @Expose
        private String uploader;
        /**
         * Created eagerly like session itself, so getLocation() is non-null until
         * setLocation(null).
         */
        @SerializedName("location")
        @Expose
        private Location location = new Location();

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public void setEnded(long ended) {
            this.ended = ended;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setSession_name(String session_name) {
            this.session_name = session_name;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setTot_count(int tot_count) {
            this.tot_count = tot_count;
        }

        public void setTot_size(String tot_size) {
            this.tot_size = tot_size;
        }

        public void setUploader(String uploader) {
            this.uploader = uploader;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        /**
         * All five location values, the ids included, are strings. Each is null until its setter
         * runs.
         */
        public static class Location {

            @SerializedName("country_id")
            @Expose
            private String country_id;
            @SerializedName("area_id")
            @Expose
            private String area_id;
            @SerializedName("area_type")
            @Expose
            private String area_type;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("state_id")
            @Expose
            private String state_id;

            public void setCountry_id(String country_id) {
                this.country_id = country_id;
            }

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public void setArea_type(String area_type) {
                this.area_type = area_type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setState_id(String state_id) {
                this.state_id = state_id;
            }
        }
    }

}
