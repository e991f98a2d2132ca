/*
 * Reads device and locale facts for reports and UI: a readable device name, platform version
 * checks, the language and a country code, and the app version code; it also shows and hides the
 * soft keyboard and tells which editor actions should close it.
 */
package veltarex.sollania.Utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.CrashOrBug.IssueType;

public class HardwareUtilities {

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the manufacturer, only the model is used, so a maker
        // "acme" with model "acme X1" gives "Acme X1" instead of repeating the name.
        if (model.startsWith(manufacturer)) {
            return HardwareUtilities.capitalize(model);
        } else {
            return HardwareUtilities.capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character is upper-cased; the rest of the string is kept as is.
        if (!Character.isUpperCase(first)) {
            return Character.toUpperCase(first) + s.substring(1);
        } else {
            return s;
        }
    }

    public static void hideKeyboard(Context context, View viewInFocus){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no focused view there is no window token to pass, so the call is skipped.
        if(viewInFocus != null){
            imm.hideSoftInputFromWindow(viewInFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showKeyboard(final Context context, final EditText viewReceivingKeyboard){
        // Focus is requested before and after toggling so the edit text holds focus when the
        // keyboard appears.
        viewReceivingKeyboard.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_IMPLICIT_ONLY);
        viewReceivingKeyboard.requestFocus();
    }

    public static boolean shouldKeyCollapseKeyboard(int actionId){
        // Send, done and next return true; any other action id, such as search, returns false.
        return actionId == EditorInfo.IME_ACTION_SEND ||
            actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_NEXT;
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isApiTwentyOrAbove() {
        return Build.VERSION.SDK_INT >= 20;
    }

    public static boolean isApiNougatOrAbove(){
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isKitkat(){
        // True for every API level below 21, not only KitKat.
        return Build.VERSION.SDK_INT < 21;
    }

    public static String getIso3Language(Context context) {
        return context.getResources().getConfiguration().locale.getISO3Language();
    }

    public static boolean isUserFrench(Context context) {
        return context.getResources().getConfiguration().locale.getISO3Language().toUpperCase()
                .equals("FRA");
    }

    public static String getIso3LanguageForum(Context context) {
        String language = getIso3Language(context);
        // Only these three ISO3 codes are passed through; any other language, for example "deu",
        // yields "eng".
        if ("pol".equals(language) || "fra".equals(language)
                || "por".equals(language)) { // FYI pol is Polish, fra is French por is Portuguese
            return language;
        }
        return "eng"; // default to english
    }

    public static String getCountryCode(Context context) {
        String countryCode = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The network value is usually an empty string rather than null, so both are treated
            // as missing before falling back to the SIM country.
            countryCode = tm.getNetworkCountryIso();
            if (countryCode == null || countryCode.isEmpty()) {
                countryCode = tm.getSimCountryIso();
            }
        } catch (Exception e) {
            LoggingUtilities.LogError("getCountryCode", Log.getStackTraceString(e));
        }

        // Reached when telephony gave nothing or threw; the locale fallback returns a three-letter
        // ISO3 country, whereas the telephony values are two-letter codes.
        if (countryCode == null || countryCode.isEmpty()) {
            // fall back to getting the country from the locale
            countryCode = context.getResources().getConfiguration().locale.getISO3Country();
        }

        return countryCode;
    }

    public static String getAppVersion(SollaNiaApplication sollaNiaApplication){
        String version;

        try {
            version = String.valueOf(sollaNiaApplication.getPackageManager().getPackageInfo(sollaNiaApplication.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package name is reported as a bug and the version becomes an empty string
            // rather than null.
            BugReportUtilities.saveBugAndSendIt(sollaNiaApplication, e, IssueType.Bug);
            version = "";
        }

        return version;
    }

}
