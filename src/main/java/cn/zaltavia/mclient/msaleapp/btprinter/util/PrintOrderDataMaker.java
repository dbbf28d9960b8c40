/*
 * Builds printer byte chunks for an order bill. Text output is delegated to a writer chosen by
 * paper width, and image output wraps converted bitmap bytes between reset and print commands. An
 * unsupported width or any exception during text output yields an empty list instead of
 * propagating.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import cn.zaltavia.mclient.msaleapp.btprinter.print.GPrinterCommand;
import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintPic;
import cn.zaltavia.mclient.msaleapp.entity.OrderBill;

import java.util.ArrayList;
import java.util.List;

public class PrintOrderDataMaker implements PrintDataMaker {

    // paper width in mm: 80 or 210
    private int type;
    Context context = null;
    private OrderBill orderBill;

    public PrintOrderDataMaker(Context context, int type, OrderBill orderBill) {
        this.type = type;
        this.context = context;
        this.orderBill = orderBill;
    }

    public List<byte[]> getPrintData(int printCopies) {
        try {
            PrinterWriter printerWriter = null;
            if (this.type == PrinterWriter80mm.TYPE_80) {
                printerWriter = new PrinterWriter80mm();
            } else if (this.type == PrinterWriter210mm.TYPE_210) {
                printerWriter = new PrinterWriter210mm();
            } else {
                // Widths other than the two writer constants produce nothing to print, not an
                // error.
                return new ArrayList<byte[]>();
            }
            return printerWriter.getPrintContent(orderBill);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<byte[]>();
    }

    @Override
    public List<byte[]> getPrintImage(int printCopies, Bitmap bmp) {
        PrintPic pg = PrintPic.getInstance();
        pg.init(bmp);
        // Recycling happens right after init, so callers cannot reuse bmp once it has been passed
        // here.
        if(bmp !=null&&!bmp.isRecycled()){
            bmp.recycle();
         }
        byte[] bytes = pg.printDraw();
        List<byte[]> list = new ArrayList<byte[]>();
        // Chunks go out in sequence: reset, print, image bytes, then print again after the image.
        list.add(GPrinterCommand.reset);
        list.add(GPrinterCommand.print);
        list.add(bytes);
        Log.e("BtService", "image bytes size is :"+bytes.length);
        list.add(GPrinterCommand.print);
        return list;
    }

}
