package app.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image file into an ImageView: ImageLoader.with(context).load(path).into(view). The
 * file is decoded off the main thread, sampled down to about the screen's width, and set on
 * the view unless the view was handed another path in the meantime (recycled list rows).
 */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The path last asked for each view; touched on the main thread only.
     */
    private static final Map<ImageView, String> REQUESTS = new WeakHashMap<>();

    private final Context context;
    private String path;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public void into(final ImageView view) {
        final String file = path;
        REQUESTS.put(view, file);
        if (file == null) {
            view.setImageDrawable(null);
            return;
        }
        final int maxSide = DensityUtil.getScreenWidth(context);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(file, maxSide);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file.equals(REQUESTS.get(view))) {
                            REQUESTS.remove(view);
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    static Bitmap decode(String file, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sample = 1;
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file, options);
    }
}
