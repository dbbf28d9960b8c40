package cn.zaltavia.mclient.msaleapp.btprinter.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintMsgEvent;
import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintQueue;
import cn.zaltavia.mclient.msaleapp.btprinter.print.PrinterMsgType;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The link to the receipt printer over Bluetooth SPP (an RFCOMM socket). connect() opens it on its
 * own thread; state changes go to the BluetoothCallback as PrintMsgEvents of the PrinterMsgType
 * kinds, and once the link is up the jobs waiting in PrintQueue are sent. write() sends bytes to
 * the socket.
 */
public class BtService {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothCallback btCallback;
    private volatile int state = STATE_NONE;
    private BluetoothSocket socket;
    private OutputStream outputStream;

    public BtService(BluetoothCallback btCallback) {
        this.btCallback = btCallback;
    }

    public int getState() {
        return state;
    }

    /**
     * Opens the link to the device on a new thread, closing any link already open. A call while a
     * connection is being made is ignored.
     */
    public synchronized void connect(final BluetoothDevice device) {
        if (device == null || state == STATE_CONNECTING) {
            return;
        }
        closeSocket();
        state = STATE_CONNECTING;
        report(PrinterMsgType.BLUETOOTH_CONNECTING, "正在连接打印机");
        new Thread(new Runnable() {
            @Override
            public void run() {
                runConnect(device);
            }
        }, "BtService-connect").start();
    }

    private void runConnect(BluetoothDevice device) {
        BluetoothSocket newSocket = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isDiscovering()) {
                // A running search slows the connection down.
                adapter.cancelDiscovery();
            }
            newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            newSocket.connect();
            OutputStream out = newSocket.getOutputStream();
            synchronized (this) {
                if (state != STATE_CONNECTING) {
                    // stop() was called meanwhile.
                    newSocket.close();
                    return;
                }
                socket = newSocket;
                outputStream = out;
                state = STATE_CONNECTED;
            }
        } catch (Exception e) {
            Log.e("BtService", "connect failed", e);
            if (newSocket != null) {
                try {
                    newSocket.close();
                } catch (IOException ignored) {
                }
            }
            state = STATE_NONE;
            report(PrinterMsgType.BLUETOOTH_CONNECT_ERROR, "打印机连接失败");
            return;
        }
        report(PrinterMsgType.BLUETOOTH_CONNECTED, "打印机已连接");
        // PrintQueue started this connection and returned with its jobs still queued; send them now.
        PrintQueue.getQueue(btCallback).print();
    }

    /**
     * Sends the bytes to the printer. Throws when there is no link or the link broke, so the
     * queue keeps the job for the next attempt.
     */
    public void write(byte[] data) throws IOException {
        OutputStream out;
        synchronized (this) {
            out = outputStream;
        }
        if (state != STATE_CONNECTED || out == null) {
            throw new IOException("printer not connected");
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            synchronized (this) {
                closeSocket();
                state = STATE_NONE;
            }
            report(PrinterMsgType.BLUETOOTH_CONNECT_OUT, "打印机连接已断开");
            throw e;
        }
    }

    /**
     * Closes the link.
     */
    public synchronized void stop() {
        closeSocket();
        state = STATE_NONE;
        report(PrinterMsgType.BLUETOOTH_NO_CONNECT, "打印机未连接");
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e("BtService", "close failed", e);
            }
        }
        socket = null;
        outputStream = null;
    }

    private void report(String type, String msg) {
        if (btCallback != null) {
            btCallback.onMessageEvent(new PrintMsgEvent(type, msg));
        }
    }
}
