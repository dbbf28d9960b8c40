/*
 * Hooks for system Bluetooth broadcasts; each receives the raw intent so implementers read device
 * or state extras from it, and BluetoothActivity's receiver calls them.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.bluetooth;

import android.content.Intent;

public interface BtInterface {
    /**
     * 周围蓝牙设备扫描开始
     */
    void btStartDiscovery(Intent intent);


    /**
     * 周围蓝牙设备扫描结束
     */
    void btFinishDiscovery(Intent intent);

    /**
     * 蓝牙开关状态改变
     */
    void btStatusChanged(Intent intent);


    /**
     * 发现蓝牙设备
     */
    void btFoundDevice(Intent intent);

    /**
     * 蓝牙设备配对状态改变
     */
    void btBondStatusChange(Intent intent);

    /**
     * 蓝牙设备配对
     */
    void btPairingRequest(Intent intent);
}
