/*
 * Buffers byte arrays for a Bluetooth printer and sends them through one shared BtService, which
 * connects to the device at AppInfo.btAddress. add appends to the buffer and calls print. print
 * either starts a connection and returns, keeping the buffer, or writes the buffer out in order
 * and empties it. write sends one order directly. disconnect drops the service, so the next call
 * builds a new one.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import cn.zaltavia.mclient.msaleapp.base.AppInfo;
import cn.zaltavia.mclient.msaleapp.btprinter.bluetooth.BluetoothCallback;
import cn.zaltavia.mclient.msaleapp.btprinter.bluetooth.BtService;

import java.util.ArrayList;

public class PrintQueue {

    /**
     * Pending payloads, oldest first. The list is created on the first add, and disconnect does
     * not clear it.
     */
    private ArrayList<byte[]> mQueue;
    private BluetoothAdapter mAdapter = null;
    private BtService mBtService = null;

    private static PrintQueue mInstance = null;
    /**
     * Shared by every BtService this class creates. Only the first non-null callback passed to
     * getQueue is kept.
     */
    private static BluetoothCallback btCallback;
    private PrintQueue() {
    }

    public static PrintQueue getQueue(BluetoothCallback btCallback) {
        if (mInstance == null) {
            mInstance = new PrintQueue();
        }
        if(PrintQueue.btCallback == null){
            PrintQueue.btCallback = btCallback;
        }
        return mInstance;
    }

    /**
     * A null content still triggers print, so it can flush what is already buffered.
     */
    public synchronized void add(byte[] content) {
        if (mQueue == null) {
            mQueue = new ArrayList<>();
        }
        if(content!=null){
            mQueue.add(content);
        }
        print();
    }

    public synchronized void add(ArrayList<byte[]> contentList) {
        if (mQueue == null) {
            mQueue = new ArrayList<>();
        }
        if(contentList!=null){
            mQueue.addAll(contentList);
        }
        print();
    }

    public  synchronized void print() {
        try {
            if(mQueue!=null && mQueue.size()>0) {
                if(mAdapter==null){
                    mAdapter = BluetoothAdapter.getDefaultAdapter();
                }

                if(mBtService==null){
                    mBtService=new BtService(btCallback);
                }
                // When not connected but an address is stored, the method only starts the
                // connection and returns, leaving the queue for a later print call. With no stored
                // address it goes on to write.
                if(mBtService.getState()!=BtService.STATE_CONNECTED){
                    if(!TextUtils.isEmpty(AppInfo.btAddress)){
                        BluetoothDevice mDevice = mAdapter.getRemoteDevice(AppInfo.btAddress);
                        mBtService.connect(mDevice);
                        return;
                    }
                }

                while (mQueue.size() > 0) {
                    // Writing before removing means an entry whose write throws stays at the head
                    // and is retried on the next print.
                    mBtService.write(mQueue.get(0));
                    mQueue.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Leaves the queue intact. The next print, tryConnect or write recreates the adapter and
     * service.
     */
    public void disconnect() {
        try {
            if (mBtService != null) {
                mBtService.stop();
                mBtService = null;
            }
            if(mAdapter!=null){
                mAdapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a connection without sending anything. It returns early when no address is stored or
     * there is no default Bluetooth adapter, and it also catches Error.
     */
    public void tryConnect(){
        try {
            if(TextUtils.isEmpty(AppInfo.btAddress)){
                return;
            }
            if(mAdapter==null){
                mAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if(mAdapter==null){
                return;
            }

            if(mBtService==null){
                mBtService=new BtService(btCallback);
            }
            if(mBtService.getState()!=BtService.STATE_CONNECTED) {
                if (!TextUtils.isEmpty(AppInfo.btAddress)) {
                    BluetoothDevice mDevice = mAdapter.getRemoteDevice(AppInfo.btAddress);
                    mBtService.connect(mDevice);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Sends one order outside the queue and ignores null or empty orders. If a connection has to
     * be started first, this order is neither sent nor kept.
     */
    public void write(byte[] order) {
        try {
            if(order==null || order.length<=0) {
                return;
            }
            if(mAdapter==null){
                mAdapter = BluetoothAdapter.getDefaultAdapter();
            }

            if(mBtService==null){
                mBtService=new BtService(btCallback);
            }

            if(mBtService.getState()!=BtService.STATE_CONNECTED){
                if(!TextUtils.isEmpty(AppInfo.btAddress)){
                    BluetoothDevice mDevice = mAdapter.getRemoteDevice(AppInfo.btAddress);
                    mBtService.connect(mDevice);
                    return;
                }
            }
            mBtService.write(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
