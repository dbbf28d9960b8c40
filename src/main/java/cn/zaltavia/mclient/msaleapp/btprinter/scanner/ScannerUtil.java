/*
 * Saves the default Bluetooth scanner's address and name in the private "scanner" preferences file
 * and reads them back. Each setter also copies the value into AppInfo, so other code can see it
 * without reading preferences. The getters only read the file.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.scanner;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zaltavia.mclient.msaleapp.base.AppInfo;

public class ScannerUtil {

    private static final String FILENAME = "scanner";
    private static final String DEFAULT_BLUETOOTH_SCANNER_ADDRESS = "default_bluetooth_scanner_address";
    private static final String DEFAULT_BLUETOOTH_SCANNER_NAME = "default_bluetooth_scanner_name";
    /**
     * 设置默认蓝牙扫描枪地址
     */
    public static void setDefaultBluetoothDeviceAddress(Context context, String scannerAddress) {
        SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(DEFAULT_BLUETOOTH_SCANNER_ADDRESS, scannerAddress);
        editor.apply();
        // The AppInfo copy is set at once, while apply writes the file in the background, so the
        // field can briefly be newer than the stored value.
        AppInfo.scannerAddress = scannerAddress;
    }

    /**
     * 设置默认蓝牙扫描枪名字
     */
    public static void setDefaultBluetoothDeviceName(Context context, String scannerName) {
        SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(DEFAULT_BLUETOOTH_SCANNER_NAME, scannerName);
        editor.apply();
        AppInfo.scannerName = scannerName;
    }

    /**
     * 获取默认蓝牙扫描枪地址
     */
    public static String getDefaultBluetoothDeviceAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        // Returns an empty string when no address has been saved. AppInfo.scannerAddress is not
        // updated here.
        return settings.getString(DEFAULT_BLUETOOTH_SCANNER_ADDRESS, "");
    }

    /**
     * 获取默认蓝牙扫描枪名字
     */
    public static String getDefaultBluetoothDeviceName(Context context) {
        SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        // Same default as the address getter: an empty string when no name is stored.
        return settings.getString(DEFAULT_BLUETOOTH_SCANNER_NAME, "");
    }
}
