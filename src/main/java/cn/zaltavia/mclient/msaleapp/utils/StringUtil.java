package cn.zaltavia.mclient.msaleapp.utils;

import java.util.regex.Pattern;

/**
 * String checks and clean-ups used by the screens and the receipt code.
 */
public class StringUtil {
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,3})?$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+(\\.\\d+)?$");
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** A non-negative amount with at most three decimals, e.g. "12", "0.5", "3.125". */
    public static boolean isMoney(String str) {
        return str != null && MONEY.matcher(str).matches();
    }

    /** A non-negative number, whole or with decimals. */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /** Removes spaces, tabs and line breaks; null gives "". */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return BLANK.matcher(str).replaceAll("");
    }

    /** The printable ASCII characters of the bytes a scanner sends, control bytes dropped. */
    public static String byteASCIIstr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (b >= 0x20 && b < 0x7f) {
                sb.append((char) b);
            }
        }
        return sb.toString().trim();
    }
}
