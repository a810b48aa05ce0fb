package share;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picked image from its content Uri, scaled down so that it fits the requested size.
 * The uri and size are kept while the read permission is being asked for.
 */
public final class ImagePicker {

    public FragmentActivity activity;
    public Uri uri;
    public int maxWidth;
    public int maxHeight;

    public ImagePicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public final Bitmap decode(Uri uri, int maxWidth, int maxHeight) throws IOException {
        ContentResolver resolver = activity.getContentResolver();

        // First pass reads only the size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();

        // Halves until both sides fit. For example, 2400x1200 into 600x300 gives 4.
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        input = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }
}
