package cn.zaltavia.mclient.msaleapp.btprinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintUtil;

/**
 * Finds the Bluetooth adapter and the saved printer before a print, and answers through
 * PrinterInterface: NoBT (no Bluetooth), BT_NoOpen (off and not opened), BT_NoBind (no saved
 * printer) or BT_Bind (saved printer's name and address).
 */
public class BluetoothController {

    public interface PrinterInterface {
        void NoBT();

        void BT_NoOpen();

        void BT_NoBind();

        void BT_Bind(String name, String address);
    }

    private Activity activity;
    private PrinterInterface printerInterface;
    private Handler handler = new Handler(Looper.getMainLooper());

    public BluetoothController(Activity activity) {
        this.activity = activity;
    }

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    /**
     * Returns the default adapter (null without Bluetooth), turning Bluetooth on when it is off.
     * Exactly one PrinterInterface answer follows on the main thread after this returns, so the
     * caller already holds the adapter when it handles the answer.
     */
    public BluetoothAdapter init() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (printerInterface == null) {
                    return;
                }
                if (adapter == null) {
                    printerInterface.NoBT();
                } else if (!adapter.isEnabled()) {
                    printerInterface.BT_NoOpen();
                } else {
                    String address = PrintUtil.getDefaultBluetoothDeviceAddress(activity);
                    if (TextUtils.isEmpty(address)) {
                        printerInterface.BT_NoBind();
                    } else {
                        printerInterface.BT_Bind(PrintUtil.getDefaultBluetoothDeviceName(activity), address);
                    }
                }
            }
        });
        return adapter;
    }
}
