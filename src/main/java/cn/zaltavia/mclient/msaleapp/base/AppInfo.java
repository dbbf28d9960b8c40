package cn.zaltavia.mclient.msaleapp.base;

import android.content.Context;

import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintUtil;
import cn.zaltavia.mclient.msaleapp.btprinter.scanner.ScannerUtil;

/**
 * The saved printer and scanner, loaded once at start; PrintUtil and ScannerUtil keep them in step.
 */
public class AppInfo {
    public static String btAddress = "";
    public static String scannerAddress = "";
    public static String scannerName = "";

    public static void init(Context context) {
        btAddress = PrintUtil.getDefaultBluetoothDeviceAddress(context);
        scannerAddress = ScannerUtil.getDefaultBluetoothDeviceAddress(context);
        scannerName = ScannerUtil.getDefaultBluetoothDeviceName(context);
    }
}
