package cn.zaltavia.mclient.msaleapp.btprinter.util;

import cn.zaltavia.mclient.msaleapp.entity.OrderBill;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the receipt layouts: collects GB2312 text and printer commands in a byte buffer.
 * Widths are counted in single-byte columns, the length of the GB2312 bytes, so a Chinese
 * character counts 2. The subclasses give the line widths of their paper and lay out the bill.
 */
public abstract class PrinterWriter {
    private static final String CHARSET = "gb2312";
    private static final byte ESC = 0x1B;
    /** ESC @: initialise the printer. */
    private static final byte[] INIT = {ESC, '@'};
    /** LF: print the line and feed by the line spacing. */
    private static final byte[] LINE_FEED = {0x0A};
    /** ESC J 24: print the line and feed 24 dots, less than the normal line spacing. */
    private static final byte[] LINE_SMALL_FEED = {ESC, 'J', 24};
    /** ESC J 0: print the line without extra feed. */
    private static final byte[] LINE_NO_FEED = {ESC, 'J', 0};
    /** FF: to the top of the next page. */
    private static final byte[] FORM_FEED = {0x0C};

    protected ByteArrayOutputStream bos;
    /** Width factor of the font setFontSize chose: 2 for the large title font. */
    private int fontScale = 1;

    /**
     * Starts the buffer with the printer-init command.
     */
    public PrinterWriter() throws IOException {
        bos = new ByteArrayOutputStream();
        write(INIT);
    }

    /**
     * The paper is the subclass's own, so the type adds nothing to the start.
     */
    public PrinterWriter(int paperType) throws IOException {
        this();
    }

    /**
     * @return the chunks to send in order, the first being what was buffered before.
     */
    public abstract List<byte[]> getPrintContent(OrderBill orderBill) throws IOException;

    protected abstract int getDrawableMaxWidth();

    /**
     * Line width in columns for a text style (1: the table's half width, else the full line).
     */
    protected abstract int getLineStringWidth(int textStyle);

    protected abstract int getLineWidth();

    /**
     * Prints the title centred on the line, in the current font size.
     */
    public void printOrderTitle(String title) throws IOException {
        int spaceCount = (getLineStringWidth(0) / fontScale - getStringWidth(title)) / 2;
        print(spaces(spaceCount) + (title == null ? "" : title));
    }

    /**
     * Only paged paper has a page length; see PrinterWriter210mm.
     */
    public void initPrinterHeight() throws IOException {
    }

    public void write(byte[] data) throws IOException {
        bos.write(data);
    }

    public void print(String text, String charset) throws IOException {
        if (text != null) {
            write(text.getBytes(Charset.forName(charset)));
        }
    }

    public void print(String text) throws IOException {
        print(text, CHARSET);
    }

    public void printLineFeed() throws IOException {
        write(LINE_FEED);
    }

    public void printLineSmallFeed() throws IOException {
        write(LINE_SMALL_FEED);
    }

    public void printLineNoFeed() throws IOException {
        write(LINE_NO_FEED);
    }

    /**
     * A rule of dashes across the line.
     */
    public void printLine() throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = getLineStringWidth(0); i > 0; i--) {
            line.append('-');
        }
        print(line.toString());
    }

    /**
     * Left text at the start of the line and right text at its end; when both do not fit, the
     * right text goes to the end of the next line.
     */
    public void printInOneLine(String left, String right, int textStyle) throws IOException {
        int lineWidth = getLineStringWidth(textStyle);
        int spaceCount = lineWidth - getStringWidth(left) - getStringWidth(right);
        if (spaceCount < 1) {
            print(left);
            printLineFeed();
            print(spaces(lineWidth - getStringWidth(right)) + right);
        } else {
            print(left + spaces(spaceCount) + right);
        }
    }

    public void printRight(String text) throws IOException {
        print(spaces(getLineStringWidth(0) - getStringWidth(text)) + (text == null ? "" : text));
    }

    public void printCenter(String text) throws IOException {
        print(spaces((getLineStringWidth(0) - getStringWidth(text)) / 2) + (text == null ? "" : text));
    }

    /**
     * ESC ! n: 0 normal, 1 double height, 2 or more double width and height (the title).
     */
    public void setFontSize(int size) throws IOException {
        byte mode = 0x00;
        fontScale = 1;
        if (size == 1) {
            mode = 0x10;
        } else if (size >= 2) {
            mode = 0x30;
            fontScale = 2;
        }
        write(new byte[]{ESC, '!', mode});
    }

    /**
     * Ends the page (form feed).
     */
    public void sendPaper() throws IOException {
        write(FORM_FEED);
    }

    /**
     * Width in columns: the number of GB2312 bytes, so a Chinese character counts 2.
     */
    public int getStringWidth(String text) {
        if (text == null) {
            return 0;
        }
        return text.getBytes(Charset.forName(CHARSET)).length;
    }

    /**
     * Cuts the text into pieces at most 2 * n columns wide without splitting a character; null or
     * empty text gives no pieces.
     */
    public ArrayList<String> getListFromContent(String text, int n) {
        ArrayList<String> pieces = new ArrayList<String>();
        if (text == null || text.isEmpty()) {
            return pieces;
        }
        int maxWidth = 2 * n;
        StringBuilder piece = new StringBuilder();
        int pieceWidth = 0;
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            int width = getStringWidth(ch);
            if (pieceWidth + width > maxWidth && piece.length() > 0) {
                pieces.add(piece.toString());
                piece.setLength(0);
                pieceWidth = 0;
            }
            piece.append(ch);
            pieceWidth += width;
            i += Character.charCount(codePoint);
        }
        pieces.add(piece.toString());
        return pieces;
    }

    /**
     * @return what was buffered so far; the buffer starts again empty.
     */
    public byte[] getDataAndReset() {
        byte[] data = bos.toByteArray();
        bos.reset();
        return data;
    }

    /**
     * @return what was buffered so far; the buffer is closed.
     */
    public byte[] getDataAndClose() throws IOException {
        byte[] data = bos.toByteArray();
        bos.close();
        return data;
    }

    private static String spaces(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(' ');
        }
        return builder.toString();
    }
}
