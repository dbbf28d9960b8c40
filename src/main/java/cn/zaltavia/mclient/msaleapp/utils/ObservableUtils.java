/*
 * Wraps picture decoding in Observables whose work runs only when subscribed, on whatever
 * scheduler the subscriber uses. Both loaders read the view size at call time, decode once for the
 * bounds only, choose a power-of-two sample size from those bounds, and decode again with it. A
 * failed decode reaches the subscriber as an error through the Observable.
 */
package cn.zaltavia.mclient.msaleapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Pictures decoded off the UI thread, scaled down to about the size of the view they go into.
 */
public class ObservableUtils {
    private static final int MAX_SIZE = 1024;

    public static Observable<Bitmap> loadGalleryBitmap(final Context context, final Uri uri, final ImageView imageView) {
        // Sizes are read now, on the calling thread; a view not yet laid out reports 0, which
        // targetSize turns into MAX_SIZE.
        final int width = targetSize(imageView.getWidth());
        final int height = targetSize(imageView.getHeight());
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream in = context.getContentResolver().openInputStream(uri);
                try {
                    BitmapFactory.decodeStream(in, null, options);
                } finally {
                    if (in != null) in.close();
                }
                options.inSampleSize = sampleSize(options, width, height);
                options.inJustDecodeBounds = false;
                in = context.getContentResolver().openInputStream(uri);
                try {
                    return check(BitmapFactory.decodeStream(in, null, options));
                } finally {
                    if (in != null) in.close();
                }
            }
        });
    }

    public static Observable<Bitmap> loadPictureBitmap(Context context, final String path, final ImageView imageView) {
        final int width = targetSize(imageView.getWidth());
        final int height = targetSize(imageView.getHeight());
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = sampleSize(options, width, height);
                options.inJustDecodeBounds = false;
                return check(BitmapFactory.decodeFile(path, options));
            }
        });
    }

    private static int targetSize(int viewSize) {
        return viewSize > 0 ? viewSize : MAX_SIZE;
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // Doubles the sample while the halved picture still covers the target both ways. For
        // example, 4000x3000 into 1024x1024: sample 1 passes (2000x1500), so it becomes 2; then
        // 1000 < 1024 stops it at 2.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * BitmapFactory returns null instead of throwing when it cannot decode, so null is turned into
     * an IOException here.
     */
    private static Bitmap check(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("picture can not be decoded");
        }
        return bitmap;
    }
}
