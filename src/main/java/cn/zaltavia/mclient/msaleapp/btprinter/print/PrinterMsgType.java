/*
 * Holds six Bluetooth connection-status names as string constants whose values equal their own
 * identifiers. They can serve as the type of a PrintMsgEvent.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.print;

public class PrinterMsgType {

    public final static String BLUETOOTH_CONNECTING="BLUETOOTH_CONNECTING";
    public final static String BLUETOOTH_CONNECTED="BLUETOOTH_CONNECTED";
    public final static String BLUETOOTH_CONNECT_OUT="BLUETOOTH_CONNECT_OUT";
    public final static String BLUETOOTH_CONNECT_ERROR="BLUETOOTH_CONNECT_ERROR";
    public final static String BLUETOOTH_WAIT_CONNECT="BLUETOOTH_WAIT_CONNECT";
    public final static String BLUETOOTH_NO_CONNECT="BLUETOOTH_NO_CONNECT";
}
