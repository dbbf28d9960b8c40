package cn.zaltavia.mclient.msaleapp.base;

import android.content.Context;

import cn.zaltavia.mclient.msaleapp.btprinter.scanner.ScannerUtil;

/**
 * The saved printer and scanner, loaded once at start; PrintUtil and ScannerUtil keep them in step.
 */
public class AppInfo {
    public static String btAddress = "";
    public static String scannerAddress = "";
    public static String scannerName = "";

    public static void init(Context context) {
        // PrintUtil's preferences: file "printer", key "default_bluetooth_device_address"
        btAddress = context.getSharedPreferences("printer", Context.MODE_PRIVATE)
                .getString("default_bluetooth_device_address", "");
        scannerAddress = ScannerUtil.getDefaultBluethoothDeviceAddress(context);
        scannerName = ScannerUtil.getDefaultBluetoothDeviceName(context);
    }
}
