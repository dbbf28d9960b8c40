/*
 * Contract for turning print content or a bitmap into printer byte chunks.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.util;

import android.graphics.Bitmap;

import java.util.List;

public interface PrintDataMaker {
    public List<byte[]> getPrintData(int printCopies);

    public List<byte[]> getPrintImage(int printCopies,Bitmap bmp);
}
