/*
 * Static Bluetooth helpers for the print screens: checking whether the adapter is on, starting or
 * stopping a device search, and registering one receiver for both the system Bluetooth events and
 * the printer link's BLUETOOTH_* actions. Each helper that takes an adapter accepts null, and then
 * either does nothing or returns false.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import cn.zaltavia.mclient.msaleapp.btprinter.print.PrinterMsgType;

/**
 * Bluetooth helpers of the print screens: adapter state, device search, and the receiver for the
 * system Bluetooth broadcasts and the printer link's own BLUETOOTH_* broadcasts.
 */
public class BtUtil {

    public static boolean isOpen(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Starts a new search for nearby devices; found devices arrive as ACTION_FOUND broadcasts.
     */
    public static void searchDevices(BluetoothAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // A search that is still running is cancelled first, so startDiscovery begins a fresh one.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        // startDiscovery returns at once; ACTION_DISCOVERY_STARTED and ACTION_DISCOVERY_FINISHED
        // broadcasts mark the span in which results arrive.
        adapter.startDiscovery();
    }

    public static void cancelDiscovery(BluetoothAdapter adapter) {
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public static void registerBluetoothReceiver(BroadcastReceiver receiver, Activity activity) {
        // One filter covers both kinds of action, so the receiver must tell them apart by the
        // intent's action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(PrinterMsgType.BLUETOOTH_WAIT_CONNECT);
        filter.addAction(PrinterMsgType.BLUETOOTH_CONNECTING);
        filter.addAction(PrinterMsgType.BLUETOOTH_CONNECTED);
        filter.addAction(PrinterMsgType.BLUETOOTH_NO_CONNECT);
        filter.addAction(PrinterMsgType.BLUETOOTH_CONNECT_ERROR);
        filter.addAction(PrinterMsgType.BLUETOOTH_CONNECT_OUT);
        // Android 13 (API 33) and later take a flag that says whether other apps may send to this
        // receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            // The BLUETOOTH_* broadcasts come from this app's own service.
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterBluetoothReceiver(BroadcastReceiver receiver, Activity activity) {
        // Must pair with a registerBluetoothReceiver call on the same activity; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        activity.unregisterReceiver(receiver);
    }
}
