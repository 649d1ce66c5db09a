/*
 * Static helpers shared across the app: modal alert dialogs, network checks, a network-error
 * snackbar, reverse geocoding to a country name, date and timestamp formatting, bitmap rotation,
 * device and ID lookups, string validation, list and comma conversion, and reading a Retrofit
 * error body as JSON. Timestamps come in two units. getCurrentTimeStamp, getDates,
 * check24HourPassed, formatTime and formatDate work in seconds, while
 * get_UTC_Datetime_from_timestamp takes milliseconds.
 */
package com.dalrodor.gates.commons;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.dalrodor.gates.R;
import com.dalrodor.gates.managers.GatesConnectionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class Utils {

    public static void showAlertOk(Context context, String title, String msg) {
        android.app.AlertDialog.Builder a = new android.app.AlertDialog.Builder(context);
        // The title and message are inserted into HTML unescaped, so any markup in them is
        // rendered. The dialog is not cancelable, so only OK closes it.
        a.setMessage(Html.fromHtml("<b>"+title+"</b><p>"+msg));
        a.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        android.app.AlertDialog al = a.create();
        al.show();
    }

    // check Internet/Network Availability
    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // An active network that is connected or connecting is required first. After that, a
            // mobile connection wins; otherwise Wi-Fi decides. An active network of another type,
            // with neither mobile nor Wi-Fi connected, returns false.
            if (activeNetwork != null) {
                if (activeNetwork.isConnectedOrConnecting()) {
                    NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobile = cm
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mobile != null && mobile.isConnectedOrConnecting()) {
                        // Mobile network
                        return true;
                    } else if (wifi != null) {
                        if (wifi.isConnectedOrConnecting()) {
                            // Wifi
                            return true;
                        }else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }catch (Exception e){
            // Any exception is recorded in Crashlytics, and the method then returns false.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * This takes the message before the button texts, unlike showAlertYesNo, which takes the texts
     * first. Both build a non-cancelable dialog.
     */
    public static void showAlert2Button(Context context, String msg, String positiveText, String negativeText, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        android.app.AlertDialog.Builder a = new android.app.AlertDialog.Builder(context);
        a.setMessage(msg);
        a.setCancelable(false).setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative);
        android.app.AlertDialog al = a.create();
        al.show();
    }

    public static String getDates(long mTimestamp){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // The input is in seconds and is multiplied by 1000 for Calendar. Formatting uses the
        // default time zone, so the same value prints differently on devices in different zones.
        calendar.setTimeInMillis(mTimestamp * 1000);
        String date = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString();
        return date;
    }

    public static void showAlertYesNo(Context context, String positiveText, String negativeText, String msg, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        try {
            android.app.AlertDialog.Builder a = new android.app.AlertDialog.Builder(context);
            a.setMessage(msg);
            a.setCancelable(false).setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative);
            android.app.AlertDialog al = a.create();
            al.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNetworkError(final Context context) {
        // Nothing is shown while connected. The snackbar stays for 10 seconds unless Ok dismisses
        // it.
        if(!Utils.isConnected(context)){
            SnackbarManager.show(
                    Snackbar.with(context)
                            .text(GatesConstants.NETWRK_ERROR)
                            .actionLabel("Ok")
                            .duration(10000)
                            .color(context.getResources().getColor(R.color.black_transparent))
                            .textColor(context.getResources().getColor(R.color.white))
                            .actionListener(new ActionClickListener() {
                                @Override
                                public void onActionClicked(Snackbar snackbar) {
                                    snackbar.dismiss();
                                }
                            }));
        }
    }

    public static String getCountryName(Context context,double latitude, double longitude){
        String country = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // This asks for at most one result. A geocoder exception or an empty list leaves the
            // returned country null.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (Exception e) {
        }
        if (addresses != null && !addresses.isEmpty()) {
            Address returnedAddress = addresses.get(0);

            country = returnedAddress.getCountryName();

        }
        return country;
    }

    public static boolean haveNetworkConnection(Context context) {
        // The context is not used. The answer comes from the GatesConnectionManager singleton, not
        // from isConnected above.
        return GatesConnectionManager.getInstance().isConnected();
    }

    public static String getCurrentDate(){
        // nanoTime counts from an arbitrary origin, so this text is not a calendar date. It only
        // orders calls within one running process.
        String date = String.valueOf(System.nanoTime());
        return date;
    }
    public static String getCurrentDateTime(){
        // Uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());

        return date;
    }


    public static String getCurrentDates(){

        // The returned text is in the default-locale date-time format. The parse below only feeds
        // a log line, and if it fails the result is unchanged.
        java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance();
        String date = df.format(new Date());
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");

        Date date1 = null;
        try {
            date1 = df1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("time value", ""+date1);
        return date;
    }

    public static String getCurrentTimeStamp(){
        Log.e("time", ""+System.currentTimeMillis());
        // The result is whole seconds, truncated, so 5999 ms gives "5". The stored build date uses
        // this unit, and check24HourPassed compares against it.
        return (String.valueOf(System.currentTimeMillis()/1000));
    }

    public static String getCurrentTimeZone(){

        TimeZone timeZone  = TimeZone.getDefault();
        // This is the short, standard-time name of the default zone. formatTime and formatDate
        // pass it to TimeZone.getTimeZone, which falls back to GMT for a name it does not
        // recognize.
        String timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT);

        return timeZoneName;
    }

    public static  String get_UTC_Datetime_from_timestamp(long timestamp) {
        try {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();


            long msFromEpochGmt = timestamp;


            // The input is in milliseconds. The default zone's current offset is subtracted, for
            // example 19,800,000 ms at +05:30. The result is then formatted with the default
            // pattern and zone.
            int offsetFromUTC = tz.getOffset(System.currentTimeMillis());
            msFromEpochGmt -= offsetFromUTC;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            Date date = new Date(msFromEpochGmt);
            String formattedDate = simpleDateFormat.format(date);

            return formattedDate;

        } catch (Exception e) {
        }
        // Any exception yields this empty result.
        return "";
    }

    /**
     * Rotate bitmap.
     * @param source The source image so bitmap
     * @param angle angle rotated
     * @return rotated image bitmap
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering is on, and the angle is in degrees. An angle that is not a multiple of 90
        // enlarges the bitmap to fit the rotated bounds.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    public static boolean check24HourPassed(long lastAuth) {

      boolean timePassed=false;

        long now=Long.parseLong(getCurrentTimeStamp());
        // lastAuth is in seconds, and 86400 seconds is one day. For example, lastAuth 1000 makes
        // the threshold 87400, and the method returns true once the current second reaches it.
        long onedayAfter=lastAuth+86400;

        if(now>=onedayAfter){
            timePassed=true;
        }
        else {
            timePassed=false;
        }
        return  timePassed;
    }

    public static String getAdvertisingId(Context context) {
        String androidID = "";
        // Reads Settings.Secure.ANDROID_ID. Any value that chkString rejects is replaced with an
        // empty string.
        androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (Utils.chkString(androidID)) {
            androidID = androidID;
        } else {
            androidID = "";
        }
        Log.d("ADVER_Android id", "" + androidID);
        return androidID;
    }
    public static Boolean chkString(String text) {
        // Returns false for null, empty text, a single space, a single newline, the text "null",
        // or anything starting with a space. For example, "a " and a tab pass, while " a" fails.
        return (!TextUtils.isEmpty(text) && (text.length() != 0) && !text.equals(" ") && (text != null) && !text.equals("\n") && !text.equals("null")
                && text.length() > 0 && !text.startsWith(" "));
    }

    /**
     * Format time.
     *
     * @param json_unix_time  json unix time
     * @return  formatted date, time
     */
    public static String formatTime(long json_unix_time) {

        // The first formatter, set to the user's zone name, only feeds the log lines. The returned
        // text comes from a fresh 24-hour formatter in the default zone.
        SimpleDateFormat jsonDate = new SimpleDateFormat("dd/MM/yyyy, hh:mm");
        Date date = new Date(json_unix_time * 1000L);//unix seconds converted to milliseconds
        String s = getCurrentTimeZone();   //for getting the current time zone of user
        Log.e("time zone", s);
        jsonDate.setTimeZone(TimeZone.getTimeZone(s));  //setting the user's time zone
        String reportDate = jsonDate.format(date);
        System.out.println("json:" + json_unix_time + "  , reportDate:" + reportDate);
        jsonDate= new SimpleDateFormat("dd/MM/yyyy, HH:mm");
        String formattedDate=jsonDate.format(date);

        return  formattedDate;

    }


    /**
     * Format time.
     *
     * @param json_unix_time  json unix time
     * @return  formatted date
     */
    public static String formatDate(long json_unix_time) {

        SimpleDateFormat jsonDate = new SimpleDateFormat("dd/MM/yyyy, hh:mm");
        Date date = new Date(json_unix_time * 1000L);//unix seconds converted to milliseconds
        String s = getCurrentTimeZone();   //for getting the current time zone of user
        Log.e("time zone", s);
        jsonDate.setTimeZone(TimeZone.getTimeZone(s));  //setting the user's time zone
        String reportDate = jsonDate.format(date);
        System.out.println("json:" + json_unix_time + "  , reportDate:" + reportDate);
        // Only this short day/month/two-digit-year form is returned, in the default zone. The
        // zone-set formatter above only feeds the log.
        jsonDate= new SimpleDateFormat("dd/MM/yy");
        String formattedDate=jsonDate.format(date);

        return  formattedDate;

    }


    public static String getRandomId(){
        // Returns a fresh random version 4 UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }


    public static List<String> convertCommaStringToList(String string)
    {
        // Splits on bare commas without trimming, so "a, b" gives "a" and " b". Trailing empty
        // items are dropped, and the result is a new mutable list.
        List<String> list = new ArrayList<String>(Arrays.asList(string.split(",")));
        return list;
    }



    /**
     * Comma separated string.
     *
     * @param stringList the string list
     * @return the string
     */
    public static String commasSeparatedString(List<String> stringList) {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins with a comma and a space, so the output does not round-trip through
        // convertCommaStringToList. For example, ["a","b"] becomes "a, b", which splits back to
        // "a" and " b".
        for (int i = 0; i < stringList.size(); i++) {
            stringBuilder.append(stringList.get(i));
            if (i != stringList.size() - 1) {
                stringBuilder.append(", ");
            }
        }
        return stringBuilder.toString();
    }


    public static String getDeviceName() {
        // Returns the device model string reported by the platform.
        return android.os.Build.MODEL;
    }

    /**
     * The server to use instead of host, from the system property "gates.server"
     * (e.g. "http://127.0.0.1:8088"); host itself when the property is not set.
     */
    public static String server(String host) {
        return System.getProperty("gates.server", host);
    }

    /**
     * The error body of a failed answer as JSON. A body that is not JSON, such as a gateway's
     * HTML page, gives the HTTP status text as its "message".
     */
    public static JSONObject errorJson(retrofit2.Response<?> response) throws IOException, JSONException {
        try {
            // Only a JSON parse failure is caught. An IOException while reading the body goes to
            // the caller.
            return new JSONObject(response.errorBody().string());
        } catch (JSONException e) {
            return new JSONObject().put("message", response.message());
        }
    }
}
