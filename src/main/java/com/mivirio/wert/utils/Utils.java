package com.mivirio.wert.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.EmployeeProtectionMaterial;
import com.mivirio.wert.models.EmployeeUniform;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.SimpleChecklistActivity;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.configs.ApplicationConfiguration;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.tooltip.Tooltip;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers of the app: dates (the server speaks UTC ISO-8601, screens show local time),
 * dialogs and error messages, network checks, device ids, the folders where photos and files of
 * each record are kept, and small view helpers.
 */
public class Utils {

    private static final String TAG = "Utils";
    /** The form in which the app stores and sends dates: UTC ISO-8601 with milliseconds. */
    public static final String DATE_TIME_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static Context utilsContext;
    private static Utils instance;

    public static Utils getInstance(Context context) {
        if (instance == null) {
            instance = new Utils();
        }
        setUtilsContext(context);
        return instance;
    }

    public static void setUtilsContext(Context context) {
        if (context != null) {
            utilsContext = context;
        }
    }

    public static Context getUtilsContext() {
        return utilsContext != null ? utilsContext : MivirioApplication.getContext();
    }

    // ------------------------------------------------------------------ errors and dialogs

    public static void errorShows(Throwable e) {
        if (e == null) {
            return;
        }
        MivirioLog.e(TAG, e.getClass().getSimpleName() + ": " + e.getMessage());
        e.printStackTrace();
    }

    public static void errorShows(String message) {
        MivirioLog.e(TAG, String.valueOf(message));
    }

    public static void dialogDismiss(DialogInterface dialog) {
        try {
            if (dialog instanceof Dialog) {
                if (((Dialog) dialog).isShowing()) {
                    dialog.dismiss();
                }
            } else if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            errorShows(e);
        }
    }

    public static void dialogDismiss(ViewDialog dialog) {
        if (dialog != null) {
            dialog.hideDialog();
        }
    }

    private static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
    }

    /** Shows an error message (HTML allowed) with an OK button. */
    public static void alertErrors(Context context, String message) {
        try {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = builder(context);
            builder.setTitle(context.getString(R.string.wert_error));
            builder.setMessage(Html.fromHtml(message == null ? "" : message));
            builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> dialogDismiss(dialog));
            builder.create().show();
        } catch (Exception e) {
            errorShows(e);
        }
    }

    public static AlertDialog createDialog(Context context, String title, String message, String button,
                                           DialogInterface.OnDismissListener onDismiss) {
        AlertDialog.Builder builder = builder(context);
        builder.setTitle(title);
        builder.setMessage(Html.fromHtml(message == null ? "" : message));
        builder.setPositiveButton(button, (dialog, which) -> dialogDismiss(dialog));
        if (onDismiss != null) {
            builder.setOnDismissListener(onDismiss);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** A question with two answers; each button runs its own action. */
    public static AlertDialog createDialog(Context context, String message, String positive, String negative,
                                           java.util.function.Consumer<DialogInterface> onPositive,
                                           java.util.function.Consumer<DialogInterface> onNegative) {
        AlertDialog.Builder builder = builder(context);
        builder.setMessage(Html.fromHtml(message == null ? "" : message));
        builder.setPositiveButton(positive, (dialog, which) -> onPositive.accept(dialog));
        builder.setNegativeButton(negative, (dialog, which) -> onNegative.accept(dialog));
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** Tells the user that the device has no connection. */
    public static void msgInternetChecks(Context context) {
        try {
            AlertDialog.Builder builder = builder(context);
            builder.setTitle(context.getString(R.string.wert_alert));
            builder.setMessage(context.getString(R.string.wert_intern_checks_modo_online));
            builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> dialogDismiss(dialog));
            builder.create().show();
        } catch (Exception e) {
            errorShows(e);
        }
    }

    /**
     * The message of a failed server call, for the table the call was about: the server's own
     * message when it sent one, else a text for the status.
     */
    public static String getRetrofitError(HTTPResponse error, String table, Context context) {
        if (error == null) {
            return context.getString(R.string.wert_error);
        }
        String message = error.getResponseMessage();
        boolean hasMessage = message != null && !message.isEmpty();
        String text;
        switch (error.getStatusCode()) {
            case HTTPResponse.UNAUTHORIZED:
            case HTTPResponse.FORBIDDEN:
                text = hasMessage ? message : context.getString(R.string.wert_user_without_access);
                break;
            case HTTPResponse.NOT_FOUND:
                text = context.getString(R.string.wert_url_not_found);
                break;
            case HTTPResponse.TIMEOUT:
            case HTTPResponse.GATEWAY_TIMEOUT:
                text = context.getString(R.string.wert_error_connection);
                break;
            default:
                text = hasMessage ? message : context.getString(R.string.wert_error_try_again);
        }
        if (error.getStatusCode() >= HTTPResponse.INTERNAL_SERVER_ERROR && !hasMessage) {
            text = context.getString(R.string.wert_error_contact_support_following_error) + "<br>"
                    + context.getString(R.string.wert_error_connection) + " " + error.getStatusCode() + ".";
        }
        return table == null || table.isEmpty() ? text : text + " <br><small>[" + table + "]</small>";
    }

    /** The server's validation errors (a list, a map of field to list, or text) as HTML lines. */
    public static String getMetaErrors(Context context, Object errors) {
        if (errors == null) {
            return context.getString(R.string.wert_error);
        }
        StringBuilder text = new StringBuilder();
        if (errors instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) errors).entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Collection) {
                    for (Object line : (Collection<?>) value) {
                        append(text, entry.getKey() + ": " + line);
                    }
                } else {
                    append(text, entry.getKey() + ": " + value);
                }
            }
        } else if (errors instanceof Collection) {
            for (Object line : (Collection<?>) errors) {
                append(text, String.valueOf(line));
            }
        } else if (errors instanceof String) {
            append(text, (String) errors);
        } else {
            append(text, new Gson().toJson(errors));
        }
        return text.toString();
    }

    private static void append(StringBuilder text, String line) {
        if (text.length() > 0) {
            text.append("<br>");
        }
        text.append(line);
    }

    /**
     * Tells that the order was deleted, when its row in the local database (which the sync keeps
     * up to date) carries the deleted flag.
     */
    public static void msgOmDeleted(Context context, MaintOrder maintOrder, DatabaseHelper databaseHelper) {
        if (maintOrder == null) {
            return;
        }
        MaintOrder stored = maintOrder;
        try {
            if (databaseHelper != null && maintOrder.getIdMobile() != null) {
                MaintOrder row = databaseHelper.getMaintOrderDao().queryForId(maintOrder.getIdMobile());
                if (row != null) {
                    stored = row;
                }
            }
        } catch (Exception e) {
            errorShows(e);
        }
        if (stored.getDeletedAt() == null) {
            return;
        }
        alertErrors(context, context.getString(R.string.wert_successfully_deleted) + " " + stored.toString());
    }

    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }

    // ------------------------------------------------------------------ network and device

    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Exception e) {
            errorShows(e);
            return false;
        }
    }

    /** A connected network that offers internet. */
    public static boolean hasInternet(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null || cm.getActiveNetwork() == null) {
                return isConnected(context);
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps == null ? isConnected(context) : caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            errorShows(e);
            return false;
        }
    }

    /** Wi-Fi, ethernet, or a mobile network of 3G or better. */
    public static boolean isConnectedFast(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info == null ? -1 : info.getType();
    }

    /**
     * A failure that came from the connection or from a server error. Status 1 is what the app
     * gives a call that got no answer at all (new HTTPResponse(1, false, t.getMessage())).
     */
    public static boolean isNetworkError(HTTPResponse response) {
        return response == null || response.getStatusCode() == 1 || response.getStatusCode() == HTTPResponse.TIMEOUT
                || response.getStatusCode() >= HTTPResponse.INTERNAL_SERVER_ERROR;
    }

    public static boolean isRequestAuthorized(HTTPResponse response) {
        return response == null || response.getStatusCode() != HTTPResponse.UNAUTHORIZED;
    }

    public static String getWifiSSID(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            return info != null ? info.getSSID() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's own IPv4 address on its active network. */
    public static String getPublicIPAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            errorShows(e);
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A second id of this installation, kept in the preferences once made. */
    public static String getSecDeviceId(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("mivirio_device", Context.MODE_PRIVATE);
        String id = prefs.getString("sec_device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("sec_device_id", id).apply();
        }
        return id;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return model != null && manufacturer != null && model.startsWith(manufacturer) ? model : manufacturer + " " + model;
    }

    /** Gives this installation its mobile uuid (ApplicationConfiguration 1), once. */
    public static String createMobileUuid(DatabaseHelper databaseHelper) {
        try {
            ApplicationConfiguration configuration = databaseHelper.getApplicationConfigurationDao().queryForId(1);
            if (configuration == null) {
                configuration = new ApplicationConfiguration();
                configuration.setId(1);
            }
            if (configuration.getMobileUuid() == null) {
                configuration.setMobileUuid(UUID.randomUUID().toString());
                databaseHelper.getApplicationConfigurationDao().createOrUpdate(configuration);
            }
            return configuration.getMobileUuid();
        } catch (Exception e) {
            errorShows(e);
            return null;
        }
    }

    public static String getLocaleDevice() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The host of the server the registered device points at. */
    public static String getUrlHostByRegisteredDevice() {
        try {
            RegisteredDevice device = MivirioApplication.getDeviceRegistration();
            if (device == null || device.getApplicationDevice() == null || device.getApplicationDevice().getUrl() == null) {
                return "";
            }
            return new URL(device.getApplicationDevice().getUrl()).getHost();
        } catch (Exception e) {
            errorShows(e);
            return "";
        }
    }

    public static void startFirebase(Context context) {
        try {
            if (FirebaseApp.getApps(context).isEmpty()) {
                FirebaseApp.initializeApp(context);
            }
        } catch (Exception e) {
            errorShows(e);
        }
    }

    /** Crash reporting is an outside service that is not rebuilt: errors go to the log only. */
    public static void startBugsnag(Context context) {
        setUtilsContext(context);
    }

    public static void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public static PendingIntent createPendingIntentGetBroadCast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createPendingIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Uploads the records waiting in the local database, when there is a connection, and downloads
     * the table again (MivirioServiceGET.refreshContent), as a refresh waits for.
     */
    public static void sendData(DatabaseHelper databaseHelper, boolean isLoading, String table, Context context) {
        if (!isConnected(context)) {
            return;
        }
        if ("maint_orders".equals(table)) {
            MivirioServicePOST.synchronizeServerPostMaintOrder(databaseHelper, isLoading, context);
        } else {
            MivirioServicePOST.synchronizeServerPost(databaseHelper, isLoading, context);
        }
        MivirioServiceGET.refreshContent(databaseHelper, table);
    }

    /** Pauses for {@code seconds} after every {@code every} items, so the server is not flooded. */
    public static void sleepSecs(int count, int every, int seconds) {
        if (every > 0 && count % every == 0) {
            try {
                Thread.sleep(seconds * 1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Looks up a bar code on the server and hands back the record as the model of its table
     * (asset, location, asset part, material), or null when there is none.
     */
    public static void getBarCode(DatabaseHelper databaseHelper, String code, final MivirioCallbacksClass callback) {
        MivirioClient.getInstance().getSynchronizeServiceGET().getBarCodeRecord(code).enqueue(new Callback<GenericResponsePost<Object>>() {
            @Override
            public void onResponse(Call<GenericResponsePost<Object>> call, Response<GenericResponsePost<Object>> response) {
                if (!response.isSuccessful() || response.body() == null || !(response.body().getData() instanceof Map)) {
                    callback.onResponse(null);
                    return;
                }
                Gson gson = MivirioClient.getInstance().getGson();
                String json = gson.toJson(response.body().getData());
                Object table = ((Map<?, ?>) response.body().getData()).get("table");
                Class<?> type;
                switch (String.valueOf(table)) {
                    case "locations":
                        type = Location.class;
                        break;
                    case "asset_parts":
                        type = AssetPart.class;
                        break;
                    case "materials":
                        type = Material.class;
                        break;
                    default:
                        type = Asset.class;
                }
                callback.onResponse(gson.fromJson(json, type));
            }

            @Override
            public void onFailure(Call<GenericResponsePost<Object>> call, Throwable t) {
                callback.onFailure(new HTTPResponse(HTTPResponse.NOT_FOUND, false, t.getMessage()));
            }
        });
    }

    /** Opens the QR/bar-code scanner from a fragment (portrait or landscape capture screen). */
    public static void openQrCode(android.app.Fragment fragment, boolean portrait) {
        IntentIntegrator integrator = IntentIntegrator.forFragment(fragment);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("");
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(true);
        integrator.setCaptureActivity(portrait ? CaptureActivityPortrait.class : CaptureActivityLandscape.class);
        integrator.initiateScan();
    }

    // ------------------------------------------------------------------ database

    public static boolean checkFieldExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static List<String> getTableColumns(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        MivirioLog.i(TAG, table + ": " + columns);
        return columns;
    }

    /**
     * The number of records in a list, or in all the groups of a grouped map (date -> records),
     * which callers compare with the server's record count; null counts 0.
     */
    public static int count(Object list) {
        if (list instanceof Map) {
            int total = 0;
            for (Object group : ((Map<?, ?>) list).values()) {
                total += count(group);
            }
            return total;
        }
        return list instanceof Collection ? ((Collection<?>) list).size() : 0;
    }

    /**
     * Merges a page of grouped records (date or status -> records) into the groups already
     * loaded: a key already there gets the page's records added to its list, a new key a copy of
     * the page's list.
     */
    public static <T> void mergeGroups(Map<String, List<T>> groups, Map<String, List<T>> page) {
        for (Map.Entry<String, List<T>> entry : page.entrySet()) {
            List<T> group = groups.get(entry.getKey());
            if (group == null) {
                groups.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            } else {
                group.addAll(entry.getValue());
            }
        }
    }

    public static boolean isValidFloat(String value) {
        try {
            Float.parseFloat(value.replace(",", "."));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int group = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    // ------------------------------------------------------------------ dates

    /** ISO-8601 text; the database's "yyyy-MM-dd HH:mm:ss" form and the forms' "yyyy-MM-dd'T'HH:mm:ss.SSS Z" are read as well. */
    private static DateTime parseIso(String value) {
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(isoText(value));
    }

    private static String isoText(String value) {
        return (value.length() > 10 && value.charAt(10) == ' ' ? value.substring(0, 10) + 'T' + value.substring(11).trim() : value).replace(" ", "");
    }

    /** Now in UTC, in the form the app stores and sends. */
    public static String getDateTimeUTC() {
        return DateTime.now(DateTimeZone.UTC).toString(DATE_TIME_UTC);
    }

    public static String getDateTime() {
        return getDateTimeUTC();
    }

    public static DateTime getTimeStampNowUTC(String tag) {
        return DateTime.now(DateTimeZone.UTC);
    }

    public static long formatDateInTimeStamp() {
        return System.currentTimeMillis();
    }

    /** Today, local, yyyy-MM-dd. */
    public static String getDate() {
        return LocalDate.now().toString("yyyy-MM-dd");
    }

    public static String getDateLocal() {
        return getDate();
    }

    /**
     * Now, local, in the screens' date-and-time pattern (wert_datetime_formatter), so that it reads
     * back with that pattern.
     */
    public static String getDateTimeFormat() {
        return DateTime.now().toString(getUtilsContext().getString(R.string.wert_datetime_formatter));
    }

    /** Today in the screens' date pattern (wert_date_formatter); a time of day may be appended. */
    public static String getDateUTCFormat() {
        return DateTime.now().toString(getUtilsContext().getString(R.string.wert_date_formatter));
    }

    /** Now, for file names: yyyyMMdd_HHmmss. */
    public static String getDateTimeDocument() {
        return DateTime.now().toString("yyyyMMdd_HHmmss");
    }

    public static String getDateTimeWithSecondsAdded(int seconds) {
        return DateTime.now().plusSeconds(seconds).toString("HH:mm");
    }

    public static Date parseDate(String value, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (pattern.endsWith("'Z'")) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.parse(value);
    }

    public static DateTime convertDateToDateTime(Date date, String pattern) {
        return new DateTime(date).withZone(DateTimeZone.UTC);
    }

    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Date calendarToDate(Calendar calendar) {
        return calendar.getTime();
    }

    public static Date yesterday() {
        return LocalDate.now().minusDays(1).toDate();
    }

    /** A date {@code days} after (or before, when negative) today plus {@code plus} days, formatted. */
    public static String dateBeforeOrAfterDays(int plus, int days, String pattern) {
        return LocalDate.now().plusDays(plus).minusDays(days).toString(pattern);
    }

    /**
     * Reformats a date: from {@code inputFormat} (the leading part of the text that it covers), or
     * from ISO-8601 when it is null (then shown in local time), to {@code outputFormat}.
     * Unparseable text comes back as it was.
     */
    public static String formatDateFromString(String date, String inputFormat, String outputFormat) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        try {
            DateTime parsed = inputFormat == null ? parseIso(date).withZone(DateTimeZone.getDefault())
                    : parseLeading(date, inputFormat, DateTimeZone.getDefault());
            return parsed.toString(outputFormat);
        } catch (Exception e) {
            errorShows(e);
            return date;
        }
    }

    /** As formatDateFromString, keeping the date's own UTC day (dates without a time). */
    public static String formatDateFromStringUTC(String date, String inputFormat, String outputFormat) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        try {
            DateTime parsed = inputFormat == null ? parseIso(date).withZone(DateTimeZone.UTC)
                    : parseLeading(date, inputFormat, DateTimeZone.UTC);
            return parsed.toString(outputFormat);
        } catch (Exception e) {
            errorShows(e);
            return date;
        }
    }

    /** The leading part of the text that the pattern covers (callers give the pattern of a date-time's date alone). */
    private static DateTime parseLeading(String date, String pattern, DateTimeZone zone) {
        org.joda.time.MutableDateTime parsed = new org.joda.time.MutableDateTime(2000, 1, 1, 0, 0, 0, 0, zone);
        if (DateTimeFormat.forPattern(pattern).parseInto(parsed, date, 0) < 0) {
            throw new IllegalArgumentException("Invalid format: \"" + date + "\"");
        }
        return parsed.toDateTime();
    }

    /** A UTC ISO date for the screen: local time, dd/MM/yyyy HH:mm. */
    public static String parseDateTimeUTC(String dateTime, Context context) {
        return formatDateFromString(dateTime, null, context.getString(R.string.wert_datetime_formatter));
    }

    public static String parseDateTimeUTC(Context context, String dateTime, String pattern) {
        return formatDateFromString(dateTime, null, pattern);
    }

    /** The given day at the given time of day (HH:mm[:ss], or an ISO date-time whose time is taken). */
    public static DateTime parseDateTimeUTC(DateTime dateTime, String time) {
        LocalTime localTime = time.indexOf('T') > 0 ? parseIso(time).withZone(dateTime.getZone()).toLocalTime()
                : LocalTime.parse(time.length() == 5 ? time + ":00" : time);
        return dateTime.withTime(localTime.getHourOfDay(), localTime.getMinuteOfHour(), localTime.getSecondOfMinute(), 0);
    }

    /** ISO (or "yyyy-MM-dd[ HH:mm:ss]") text as a UTC DateTime; text without an offset is read as UTC. */
    public static DateTime parseStrintoDateTimeUTC(String date) {
        return ISODateTimeFormat.dateTimeParser().withZoneUTC().parseDateTime(isoText(date));
    }

    /** Milliseconds from start to end (ISO-8601 texts). */
    public static long getDateDifferentUTC(String start, String end) {
        return parseIso(end).getMillis() - parseIso(start).getMillis();
    }

    /** Hours from start to end (ISO-8601 texts). */
    public static float getDateDifferentHourUTC(String start, String end) {
        if (start == null || end == null) {
            return 0f;
        }
        return getDateDifferentUTC(start, end) / 3600000f;
    }

    public static LocalDate getFirstDayOfCurrentWeek() {
        return LocalDate.now().withDayOfWeek(DateTimeConstants.MONDAY);
    }

    public static LocalDate getLastDayOfCurrentWeek() {
        return LocalDate.now().withDayOfWeek(DateTimeConstants.SUNDAY);
    }

    public static DateTime getFirstDayWithHourOfCurrentWeek() {
        return getFirstDayOfCurrentWeek().toDateTimeAtStartOfDay();
    }

    public static DateTime getLastDayWithHourOfCurrentWeek() {
        return getLastDayOfCurrentWeek().toDateTimeAtStartOfDay().withTime(23, 59, 59, 999);
    }

    public static DateTime getTodayStartOfDayWithHour() {
        return LocalDate.now().toDateTimeAtStartOfDay();
    }

    public static DateTime getTodayEndOfDayWithHour() {
        return LocalDate.now().toDateTimeAtStartOfDay().withTime(23, 59, 59, 999);
    }

    public static LocalDate getDayOfOneLessWeek() {
        return LocalDate.now().minusWeeks(1);
    }

    public static LocalDate getDayOfOneMoreWeek() {
        return LocalDate.now().plusWeeks(1);
    }

    /** This moment one week ago (the order clean-up keeps what lies within a week of now). */
    public static DateTime getDayWithHourOfOneLessWeek() {
        return DateTime.now().minusWeeks(1);
    }

    /** This moment one week ahead. */
    public static DateTime getDayWithHourOfOneMoreWeek() {
        return DateTime.now().plusWeeks(1);
    }

    /** The positions server's address for one position: ?id=&lat=&lon=&timestamp= */
    public static String protocolFormatterTracksis(Context context, String url, com.mivirio.wert.models.Position position) {
        return url + "/?id=" + position.getDeviceId() + "&lat=" + position.getLatitude() + "&lon=" + position.getLongitude()
                + "&timestamp=" + position.getFixTime() / 1000 + "&speed=" + position.getSpeed()
                + "&bearing=" + position.getCourse() + "&altitude=" + position.getAltitude() + "&accuracy=" + position.getAccuracy();
    }

    // ------------------------------------------------------------------ colours

    /** The company's colour: the session user's application, else the registered device's, else the app's. */
    public static int checkPrimaryColor(Context context, Object user) {
        try {
            if (user instanceof SessionUser && ((SessionUser) user).getApplicationDevice() != null
                    && !TextUtils.isEmpty(((SessionUser) user).getApplicationDevice().getPrimaryColor())) {
                return Color.parseColor(((SessionUser) user).getApplicationDevice().getPrimaryColor());
            }
            RegisteredDevice device = MivirioApplication.getDeviceRegistration();
            if (device != null && device.getApplicationDevice() != null && device.getApplicationDevice().getPrimaryColor() != null
                    && !device.getApplicationDevice().getPrimaryColor().isEmpty()) {
                return Color.parseColor(device.getApplicationDevice().getPrimaryColor());
            }
        } catch (Exception e) {
            errorShows(e);
        }
        return context.getResources().getColor(R.color.colorPrimary);
    }

    /** Multiplies the colour's red, green and blue by factor (below 1 darkens). */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a, Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }

    // ------------------------------------------------------------------ views

    public static void hideKeyboard(Context context, View view) {
        hideKeyboardView(context, view);
    }

    public static void hideKeyboardView(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardAutoCompleteTextView(Context context, AutoCompleteTextView view) {
        hideKeyboardView(context, view);
    }

    public static Tooltip createTooltip(Context context, View anchor, String text, int gravity) {
        return new Tooltip.Builder(anchor)
                .setText(text)
                .setGravity(gravity)
                .setCancelable(true)
                .setDismissOnClick(true)
                .setBackgroundColor(context.getResources().getColor(R.color.colorPrimary))
                .setTextColor(Color.WHITE)
                .show();
    }

    private static void setVisibility(View view, int id, int visibility) {
        View child = view != null ? view.findViewById(id) : null;
        if (child != null) {
            child.setVisibility(visibility);
        }
    }

    public static void goneClearTextView(View view, int id) {
        setVisibility(view, id, View.GONE);
    }

    public static void visibleClearTextView(View view, int id) {
        setVisibility(view, id, View.VISIBLE);
    }

    public static void enableClearTextView(View view, int id, boolean enabled) {
        View child = view != null ? view.findViewById(id) : null;
        if (child != null) {
            child.setEnabled(enabled);
            child.setClickable(enabled);
        }
    }

    public static void goneTooltipTextView(View view, int id) {
        setVisibility(view, id, View.GONE);
    }

    public static void visibleTooltipTextView(View view, int id) {
        setVisibility(view, id, View.VISIBLE);
    }

    // ------------------------------------------------------------------ files

    /**
     * The app's hidden folder in its external files directory, where the sync downloads each
     * record's files (MivirioServiceGET: .MivirioHidden/<table>/<id>/<file>).
     */
    private static String mediaRoot() {
        File root = getUtilsContext().getExternalFilesDir(null);
        if (root == null) {
            root = getUtilsContext().getFilesDir();
        }
        return root.getAbsolutePath() + File.separator + TablesFieldsNames.MIVIRIO_FOLDER_HIDDEN + File.separator;
    }

    /** The parts joined under the hidden folder, ending with a separator; callers create it. */
    private static String folder(Object... parts) {
        return mediaRoot() + relative(parts);
    }

    private static String relative(Object... parts) {
        StringBuilder path = new StringBuilder();
        for (Object part : parts) {
            path.append(part).append(File.separator);
        }
        return path.toString();
    }

    public static String directoryActivity(MaintOrderActivity activity) {
        return folder("maint_order_activities", activity.getId());
    }

    public static String directoryChecklistActivity(ChecklistActivity activity) {
        return folder("checklist_activities", activity.getId());
    }

    public static String directorySimpleChecklistActivity(SimpleChecklistActivity activity) {
        return folder("simple_checklist_activities", activity.getId());
    }

    public static String directoryExecuteSimpleChecklistActivity(ExecuteSimpleChecklistActivity activity) {
        return folder("execute_simple_checklist_activities", activity.getId());
    }

    /** A document's folder, .MivirioHidden/<document id>, without the closing separator. */
    public static String directoryDocument(Context context, Document document) {
        setUtilsContext(context);
        return mediaRoot() + document.getId();
    }

    public static String directoryPunchList(MaintPunchList punchList) {
        return folder("maint_punch_lists", punchList.getAreaId(), punchList.getCompanyId());
    }

    public static String directoryMaintOrderPhotographReport(MaintOrderPhotographReport report) {
        return folder("maint_order_photograph_reports", report.getMaintOrderId());
    }

    public static String directoryMaintOrderApprover(MaintOrderApprover approver) {
        return folder("maint_order_approvers", approver.getMaintOrderId(), approver.getId());
    }

    /**
     * The signature screen's album names: folders relative to its own signature folder. The approver
     * list hands the order id first (under maintOrderApproverId), so the folder reads order/approver
     * as directoryMaintOrderApprover does.
     */
    public static String directoryMaintOrderApprover2(Object maintOrderId, Object maintOrderApproverId) {
        return relative("maint_order_approvers", maintOrderId, maintOrderApproverId);
    }

    public static String directorySignatureUserMaintOrder(Object maintOrderId, Object userId) {
        return relative("maint_orders", maintOrderId, userId);
    }

    public static String directorySignatureEmployeeProtectionMaterial(Object id, Object userId) {
        return relative("employee_protection_materials", id, userId);
    }

    public static String directorySignatureEmployeeUniform(Object id, Object userId) {
        return relative("employee_uniforms", id, userId);
    }

    public static String directoryAssets(Asset asset) {
        return folder("assets", asset.getId());
    }

    public static String directoryEpiUniforms(EmployeeProtectionMaterial material) {
        return folder("employee_protection_materials", material.getId());
    }

    public static String directoryEmployeeUniforms(EmployeeUniform uniform) {
        return folder("employee_uniforms", uniform.getId());
    }

    public static void copyFile(String inputPath, String inputFile, String outputPath) {
        new File(outputPath).mkdirs();
        try (InputStream in = new FileInputStream(inputPath + inputFile);
             OutputStream out = new FileOutputStream(outputPath + inputFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            errorShows(e);
        }
    }

    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
