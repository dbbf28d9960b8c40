package cn.zaltavia.mclient.msaleapp.btprinter.print;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into an ESC/POS raster image (GS v 0): one bit per dot, dark dots printed, rows
 * padded to whole bytes. init() reads the pixels at once, so the bitmap may be recycled afterwards.
 */
public class PrintPic {
    private static PrintPic instance;
    private int widthBytes;
    private int height;
    private byte[] raster = new byte[0];

    public static synchronized PrintPic getInstance() {
        if (instance == null) {
            instance = new PrintPic();
        }
        return instance;
    }

    public void init(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            widthBytes = 0;
            height = 0;
            raster = new byte[0];
            return;
        }
        int width = bitmap.getWidth();
        height = bitmap.getHeight();
        widthBytes = (width + 7) / 8;
        raster = new byte[widthBytes * height];
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int pixel = row[x];
                int alpha = Color.alpha(pixel);
                int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // Transparent counts as white paper.
                if (alpha > 127 && gray < 128) {
                    raster[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
    }

    /**
     * GS v 0 m xL xH yL yH followed by the dots; empty when no image was read.
     */
    public byte[] printDraw() {
        if (raster.length == 0) {
            return new byte[0];
        }
        byte[] data = new byte[8 + raster.length];
        data[0] = 0x1D;
        data[1] = 'v';
        data[2] = '0';
        data[3] = 0;
        data[4] = (byte) (widthBytes & 0xFF);
        data[5] = (byte) ((widthBytes >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);
        System.arraycopy(raster, 0, data, 8, raster.length);
        return data;
    }
}
