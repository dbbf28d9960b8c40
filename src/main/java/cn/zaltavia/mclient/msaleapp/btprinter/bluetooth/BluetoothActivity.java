/*
 * Base activity for Bluetooth screens. While it is resumed, a receiver takes system Bluetooth
 * adapter and device broadcasts plus the app's printer connection actions, and routes each to one
 * hook method. Every hook here is empty, so subclasses override only the events they care about.
 * printOrder sends an order to BtService to be printed.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.btprinter.BtService;
import cn.zaltavia.mclient.msaleapp.btprinter.print.PrinterMsgType;
import cn.zaltavia.mclient.msaleapp.entity.OrderBill;

/**
 * 蓝牙工具界面基类
 */
public class BluetoothActivity extends BaseActivity implements BtInterface {
    protected BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no intent or an empty action are skipped before any matching.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
        /*蓝牙适配器处于状态之一时被调用*/
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                btStartDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                btFinishDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                btStatusChanged(intent);
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                btFoundDevice(intent);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                btBondStatusChange(intent);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                btPairingRequest(intent);
        /*蓝牙自定义状态被调用*/
            } else if (PrinterMsgType.BLUETOOTH_WAIT_CONNECT.equals(action)) {
                btWaitConnect(intent);
            } else if (PrinterMsgType.BLUETOOTH_CONNECTING.equals(action)) {
                btConnecting(intent);
            } else if (PrinterMsgType.BLUETOOTH_CONNECTED.equals(action)) {
                btConnected(intent);
            } else if (PrinterMsgType.BLUETOOTH_NO_CONNECT.equals(action)) {
                btNoConnected(intent);
            } else if (PrinterMsgType.BLUETOOTH_CONNECT_ERROR.equals(action)) {
                btConnectError(intent);
            } else if (PrinterMsgType.BLUETOOTH_CONNECT_OUT.equals(action)) {
                btConnectOut(intent);
            } else {
                // Actions with no hook are only logged.
                Log.i("BluetoothActivity", action);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the pair balanced and limits
        // the hooks to the foreground screen.
        BtUtil.registerBluetoothReceiver(mBtReceiver, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BtUtil.unregisterBluetoothReceiver(mBtReceiver, this);
    }


    /**
     * 发送打印订单请求
     *
     * @param orderBill OrderBill
     */
    public void printOrder(OrderBill orderBill) {
        // Explicit intent to BtService, whose onHandleIntent matches these action and extra keys
        // exactly.
        Intent intent = new Intent(BluetoothActivity.this, BtService.class);
        intent.setAction("action_print_order");
        intent.putExtra("action_print_entity", orderBill);
        // The application's PDA flag decides whether BtService uses the 210 mm or the 80 mm
        // layout.
        intent.putExtra("action_print_on_pda", getBaseApplication().isRunningOnPDA());
        // BtService is an IntentService, so several orders sent quickly are handled one after
        // another off the UI thread.
        startService(intent);
    }

    /**
     * Empty default; the system Bluetooth hooks from BtInterface do nothing unless a subclass
     * overrides them.
     */
    @Override
    public void btStartDiscovery(Intent intent) {

    }

    @Override
    public void btFinishDiscovery(Intent intent) {

    }

    @Override
    public void btStatusChanged(Intent intent) {

    }

    @Override
    public void btFoundDevice(Intent intent) {

    }

    @Override
    public void btBondStatusChange(Intent intent) {

    }

    @Override
    public void btPairingRequest(Intent intent) {

    }

    public void btWaitConnect(Intent intent) {
    }

    public void btConnecting(Intent intent) {
    }

    public void btConnected(Intent intent) {
    }

    public void btNoConnected(Intent intent) {
    }

    public void btConnectError(Intent intent) {
    }

    public void btConnectOut(Intent intent) {
    }
}
