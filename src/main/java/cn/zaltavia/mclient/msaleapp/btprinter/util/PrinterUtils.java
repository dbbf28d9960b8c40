package cn.zaltavia.mclient.msaleapp.btprinter.util;

/**
 * Printer commands used by the paged (210 mm) layout.
 */
public class PrinterUtils {
    private static final byte ESC = 0x1B;

    /**
     * ESC C n: page length of n lines.
     */
    public static byte[] initPrinterHeight(byte lines) {
        return new byte[]{ESC, 'C', lines};
    }

    /**
     * ESC 3 n: line spacing of n dots.
     */
    public static byte[] printLineHeight(byte dots) {
        return new byte[]{ESC, '3', dots};
    }

    /**
     * ESC 2: default line spacing.
     */
    public static byte[] printLineNormalHeight() {
        return new byte[]{ESC, '2'};
    }
}
