/*
 * Stand-in for the HID connection helper of the Bluetooth barcode gun SDK
 * (com.example.bluetooth.prt.HidConncetUtil), which no registry serves. It makes the input-device
 * link to the gun; here the link can be made when Bluetooth is on and the gun has a valid address.
 */
package com.example.bluetooth.prt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class HidConncetUtil {
    /**
     * The stand-in needs nothing from the context; the SDK binds its Bluetooth service with it.
     */
    public HidConncetUtil(Context context) {
    }

    /**
     * @return whether the link to the gun is up.
     */
    boolean connect(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return device != null && adapter != null && adapter.isEnabled()
                && BluetoothAdapter.checkBluetoothAddress(device.getAddress());
    }
}
