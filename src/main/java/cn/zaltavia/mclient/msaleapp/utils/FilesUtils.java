package cn.zaltavia.mclient.msaleapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FilesUtils {

    /** A new file path for a camera picture, in the app's pictures folder. */
    public static String getBitmapDiskFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
