/*
 * Holds a buffer read from Bluetooth, its byte count and the text decoded from those bytes.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.bluetooth;

public class BtMsgReadEvent {
    public byte[] buffer;
    public int bytes;
    public String message;

    /**
     * bytes must lie between 0 and buffer.length, or the String constructor throws.
     */
    public BtMsgReadEvent(int bytes, byte[] buffer) {
        this.buffer = buffer;
        this.bytes = bytes;
        //转换成String
        this.message = new String(buffer, 0, bytes);
    }
}
