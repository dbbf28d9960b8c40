/*
 * Background service that takes printing intents one at a time on the IntentService worker thread.
 * A disconnect action tells PrintQueue to disconnect. A print action takes an OrderBill extra,
 * turns it into printer data and adds that data to PrintQueue. As a BluetoothCallback, it
 * rebroadcasts each PrintMsgEvent as a broadcast whose action is the event's type.
 */
package cn.zaltavia.mclient.msaleapp.btprinter;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import cn.zaltavia.mclient.msaleapp.btprinter.bluetooth.BluetoothCallback;
import cn.zaltavia.mclient.msaleapp.btprinter.bluetooth.BtMsgReadEvent;
import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintMsgEvent;
import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintQueue;
import cn.zaltavia.mclient.msaleapp.btprinter.util.PrintOrderDataMaker;
import cn.zaltavia.mclient.msaleapp.btprinter.util.PrinterWriter210mm;
import cn.zaltavia.mclient.msaleapp.btprinter.util.PrinterWriter80mm;
import cn.zaltavia.mclient.msaleapp.entity.OrderBill;

import java.util.ArrayList;

public class BtService extends IntentService implements BluetoothCallback {
    public BtService() {
        super("BtService");
    }

    public BtService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent with no action carries no command, so it is ignored.
        if (intent==null || intent.getAction()==null){
            return;
        }else {
            Log.i("BtService", intent.getAction());
            if (intent.getAction().equals("action_disconnect_print"))
                PrintQueue.getQueue(this).disconnect();
            else if (intent.getAction().equals("action_print_order")){
                // Without an OrderBill extra nothing is printed; only a log line is written.
                if (intent.getParcelableExtra("action_print_entity")!=null){
                    printOrder((OrderBill) intent.getParcelableExtra("action_print_entity"),
                            intent.getBooleanExtra("action_print_on_pda", true));
                }else Log.i("BtService", "传递数据为null");
            }
        }
    }

    @Override
    public void onMessageEvent(PrintMsgEvent event) {
        Log.i("BtService", event.type);
        Intent intent = new Intent();
        // The event type becomes the broadcast action, so receivers can match on it directly.
        intent.setAction(event.type);
        sendBroadcast(intent);
    }

    @Override
    public void onMessageEvent(BtMsgReadEvent event) {
        Log.i("BtService", "onMessageEvent");
    }

    @Override
    public void finishOne() {
    }

    /**
     * @param orderBill 订单信息
     * @param onPda     打印设备是否为Pda
     */
    public void printOrder(OrderBill orderBill, boolean onPda) {
        ArrayList printData;
        // When the PDA flag is missing from the intent it defaults to true, which selects the 210
        // mm writer type; otherwise the 80 mm type is used.
        if (onPda)
            printData = (ArrayList) new PrintOrderDataMaker(
                    BtService.this, PrinterWriter210mm.TYPE_210, orderBill).getPrintData(210);
        else
            printData = (ArrayList) new PrintOrderDataMaker(
                    BtService.this, PrinterWriter80mm.TYPE_80, orderBill).getPrintData(210);
        // Data goes to the queue held by PrintQueue, which is looked up each time from this
        // service's context.
        PrintQueue.getQueue(this).add(printData);
    }

}
