/*
 * Holds the app's shared string constants: the SharedPreferences file name and the keys stored
 * under it, plus the web API addresses. Each address is built by appending a path to BASE_URL, so
 * every endpoint shares one host and API root. Nothing here is computed at run time; the values
 * are compile-time constants.
 */
package com.zenmevex.centrocity.utils;

public class Constant {
    /**
     * The preferences file name itself; the _PREFS_* values below it are keys for entries inside
     * that file.
     */
    public static final String _PREFS = "CCRESIDENCE_PREFF_CONS";
    public static final String _PREFS_ID = "_PREFS_ID";
    public static final String _PREFS_EMAIL = "_PREFS_EMAIL";
    public static final String _PREFS_NAME = "_PREFS_NAME";
    public static final String _PREFS_PHONE = "_PREFS_PHONE";
    public static final String _PREFS_ID_CARD_NUMBER = "_PREFS_ID_CARD_NUMBER";
    public static final String _PREFS_SELFIE_PICTURE = "_PREFS_SELFIE_PICTURE";
    public static final String _PREFS_ID_CARD_PICTURE = "_PREFS_ID_CARD_PICTURE";
    public static final String _PREFS_TOKEN = "_PREFS_TOKEN";
    public static final String _PREFS_LOCATION = "_PREFS_LOCATION";
    public static final String _PREFS_ISLOGIN = "_PREFS_ISLOGIN";

    /**
     * Ends with a slash because each path below is appended straight after it with no separator.
     * These are compile-time constants, so Java inlines them into the classes that use them, and
     * those classes must be recompiled after a change here.
     */
    public static final String BASE_URL = "https://203.0.113.10/tenant-management-app/api/";

    public static final String _CAFETARIA_MENU = BASE_URL + "cafetaria/menu";
    public static final String _CAFETARIA_POST = BASE_URL + "cafetaria";

    public static final String _GET_HOUSEKEEPING_HISTORY = BASE_URL + "housekeeping";
    public static final String _GET_LAUNDRY_HISTORY = BASE_URL + "laundry";
    /**
     * Ends with "token=", so the caller must append the token value to complete the query string.
     */
    public static final String _LIST_NOTIF = BASE_URL + "notification?token=";
    public static final String _GET_LOCATION = BASE_URL + "location";
    public static final String _GET_UNIT = BASE_URL + "unit";
    public static final String _GET_UNIT_DETAIL= BASE_URL + "unit/view";
    public static final String _GET_MAINTENANCE_HISTORY = BASE_URL + "maintenance-service/history";
    /**
     * Has the same value as _POST_MAINTENANCE_PAY. Parking, housekeeping, laundry and
     * service-request also share one address between their GET and POST constants.
     */
    public static final String _GET_MAINTENANCE_BILL = BASE_URL + "maintenance-service";
    public static final String _GET_SERVICE_REQUEST_HISTORY = BASE_URL + "service-request";
    public static final String _GET_MAINTENANCE_INVOICES = BASE_URL + "maintenance-service-invoice";
    public static final String _GET_PARKING_BILL = BASE_URL + "parking";
    public static final String _GET_PARKING_HISTORY = BASE_URL + "parking-invoice";
    public static final String _GET_TOWER = BASE_URL + "tower";
    public static final String _MY_UNIT = BASE_URL + "unit/my-unit";
    public static final String _PROMOTIONS = BASE_URL + "promotion";
    public static final String _BANNER = BASE_URL + "banner";
    public static final String _GET_SP = BASE_URL + "maintenance-service-invoice/warning-letter";
    public static final String _NEWS = BASE_URL + "news";
    public static final String _BAST = BASE_URL + "bast";
    public static final String _LOGIN_END_POINT = BASE_URL + "login";
    public static final String _CHANGE_PASSWORD = BASE_URL + "member/change-password";

    public static final String _POST_MAINTENANCE_PAY = BASE_URL + "maintenance-service";
    public static final String _POST_PARKING_PAYMENT = BASE_URL + "parking";
    public static final String _POST_SERVICE_REQUEST = BASE_URL+ "service-request";
    public static final String _POST_HOUSEKEEPING = BASE_URL + "housekeeping";
    public static final String _POST_LAUNDRY = BASE_URL + "laundry";
    public static final String _POST_LISTING = BASE_URL + "listing";
    public static final String _POST_BOOK_REQUEST = BASE_URL + "book-request";


}
