package cn.zaltavia.mclient.msaleapp.btprinter.print;

/**
 * ESC/POS commands sent around a printed image.
 */
public class GPrinterCommand {
    /** ESC @: initialise the printer. */
    public static final byte[] reset = {0x1B, 0x40};
    /** LF: print the buffer and feed one line. */
    public static final byte[] print = {0x0A};
}
