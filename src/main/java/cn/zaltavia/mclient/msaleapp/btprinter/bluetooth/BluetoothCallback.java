package cn.zaltavia.mclient.msaleapp.btprinter.bluetooth;

import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintMsgEvent;

/**
 * 订单打印结果回调
 */
public interface BluetoothCallback {

    /**
     * @param event 打印指令
     */
    void onMessageEvent(PrintMsgEvent event);

    /**
     * @param event 蓝牙接受指令
     */
    void onMessageEvent(BtMsgReadEvent event);

    /**
     * BtService implements this as a no-op.
     */
    void finishOne();
}
