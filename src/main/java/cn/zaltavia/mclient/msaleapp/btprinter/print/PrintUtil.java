/*
 * Address and name are written by separate calls, so a caller that switches printers sets both.
 * Both getters fall back to an empty string, which BluetoothController treats as having no saved
 * printer.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.print;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zaltavia.mclient.msaleapp.base.AppInfo;

/**
 * Keeps the default receipt printer in the private "printer" preferences file; setting its address
 * also updates AppInfo.btAddress, which PrintQueue connects to.
 */
public class PrintUtil {

    private static final String FILENAME = "printer";
    private static final String DEFAULT_BLUETOOTH_DEVICE_ADDRESS = "default_bluetooth_device_address";
    private static final String DEFAULT_BLUETOOTH_DEVICE_NAME = "default_bluetooth_device_name";

    /**
     * 设置默认蓝牙打印机地址
     */
    public static void setDefaultBluetoothDeviceAddress(Context context, String address) {
        SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(DEFAULT_BLUETOOTH_DEVICE_ADDRESS, address);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getter called right after sees the new value.
        editor.apply();
        // Kept in step here because AppInfo.init reads the saved address only once.
        AppInfo.btAddress = address;
    }

    /**
     * 设置默认蓝牙打印机名字
     */
    public static void setDefaultBluetoothDeviceName(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(DEFAULT_BLUETOOTH_DEVICE_NAME, name);
        // Unlike the address, the name is not copied into AppInfo; it is read from the file each
        // time it is needed.
        editor.apply();
    }

    /**
     * 获取默认蓝牙打印机地址; "" when none is saved.
     */
    public static String getDefaultBluetoothDeviceAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        return settings.getString(DEFAULT_BLUETOOTH_DEVICE_ADDRESS, "");
    }

    /**
     * 获取默认蓝牙打印机名字; "" when none is saved.
     */
    public static String getDefaultBluetoothDeviceName(Context context) {
        SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        return settings.getString(DEFAULT_BLUETOOTH_DEVICE_NAME, "");
    }
}
