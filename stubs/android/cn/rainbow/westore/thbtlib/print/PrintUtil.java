// Replacement for the maker's Bluetooth printer library (not served): the default printer, kept
// in the app's default preferences.
package cn.rainbow.westore.thbtlib.print;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrintUtil {
    private static final String KEY_ADDRESS = "thbtlib_default_printer_address";
    private static final String KEY_NAME = "thbtlib_default_printer_name";

    public static void setDefaultBluetoothDeviceAddress(Context context, String address) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_ADDRESS, address).commit();
    }

    public static void setDefaultBluetoothDeviceName(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_NAME, name).commit();
    }

    public static String getDefaultBluetoothDeviceAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_ADDRESS, "");
    }
}
