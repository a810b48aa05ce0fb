/*
 * Logs each path the media scanner reports as scanned, under the tag "ExternalStorage"; the
 * returned uri is not used.
 */
package app.share;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path);
    }
}
