package app.share;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An in-memory bitmap cache using an eighth of the app's memory class, counted in KB.
 */
public final class ImageCache extends LruCache<String, Bitmap> {

    public ImageCache(Context context) {
        super(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 / 8);
    }

    @Override
    public final int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
