/*
 * Stand-in for the Bluetooth barcode gun SDK (com.example.bluetooth.prt.HPRTHelper), used when the
 * app does not run on a PDA; no registry serves it. Only the members the app calls, plus deliver(),
 * through which a run or test hands the gun's scanned bytes in as the gun would send them.
 */
package com.example.bluetooth.prt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class HPRTHelper {

    public interface onGattdata {
        void getdata(byte[] data);
    }

    public interface onConnect {
        void succeed();

        void failure();
    }

    private static HPRTHelper instance;
    private BluetoothDevice device;
    private boolean connected;
    private onGattdata gattdata;

    private HPRTHelper() {
    }

    public static synchronized HPRTHelper getHPRTHelper(Context context) {
        if (instance == null) {
            instance = new HPRTHelper();
        }
        return instance;
    }

    /**
     * The gun the next buleconnect connects to.
     */
    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Connects to the gun set with setDevice and answers succeed() or failure().
     */
    public void buleconnect(HidConncetUtil hidConncetUtil, Context context, onConnect listener) {
        connected = hidConncetUtil != null && hidConncetUtil.connect(device);
        if (listener != null) {
            if (connected) {
                listener.succeed();
            } else {
                listener.failure();
            }
        }
    }

    /**
     * Keeps the one callback that scanned bytes go to, replacing the previous one.
     */
    public void getGattData(onGattdata gattdata) {
        this.gattdata = gattdata;
    }

    /**
     * Clears scan data held from before (the stand-in holds none) and tells whether the gun is
     * connected.
     */
    public boolean cleanTemporarilySaveData() {
        return connected;
    }

    /**
     * Sends the configuration bytes to the connected gun; the stand-in has no gun to configure.
     */
    public void setSetting(byte[] setting) {
    }

    /**
     * Closes the link to the gun.
     */
    public void unBundService() {
        connected = false;
    }

    /**
     * The gun sends the bytes of a scan: they go to the callback kept by getGattData, if the gun
     * is connected.
     */
    public void deliver(byte[] data) {
        onGattdata callback = gattdata;
        if (connected && callback != null) {
            callback.getdata(data);
        }
    }
}
