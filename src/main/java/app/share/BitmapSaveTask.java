/*
 * Receives a bitmap loaded by Picasso and saves it to filePath as a JPEG at quality 100. It then
 * asks the media scanner to index the file, notifies the optional listener, and may open a chooser
 * for the same file. Instances are handed to Picasso as a Target, and onBitmapLoaded drives the
 * whole path. The action field picks the follow-up: 1 shares, 2 sets as, and any other value stops
 * after saving. Both follow-ups rebuild a content Uri through FileProvider from filePath, so the
 * file must sit in a location that provider exposes.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaveTask implements Target
{
    public Bitmap.CompressFormat format;
    public String filePath;
    public int quality;

    /**
     * Follow-up after a successful save: 1 opens the share chooser, 2 the set-as chooser, any
     * other value does nothing more.
     */
    public int action;

    public Context context;
    public OnSavedListener callback;

    public interface OnSavedListener
    {
        void onSaved();
    }

    public BitmapSaveTask(String filePath, Context ctx, int action, OnSavedListener cb)
    {
        super();
        this.format = Bitmap.CompressFormat.JPEG;
        this.filePath = filePath;
        this.quality = 100;
        this.context = ctx;
        this.action = action;
        this.callback = cb;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
    {
        try
        {
            FileOutputStream out = new FileOutputStream(filePath);
            // If opening, flushing or closing the stream throws, the catch below skips scanning,
            // the callback and any follow-up action.
            bitmap.compress(this.format, this.quality, out);
            out.flush();
            out.close();

            File file = new File(filePath);

            // Add image to system
            MediaScannerConnection.scanFile(context, new String[] { file.toString() }, null, new ScanCompletedListener());

            // The listener is told before any chooser opens; the media scan started above is
            // asynchronous and may still be running.
            if(this.callback != null)
            {
                this.callback.onSaved();
            }

            if(this.action == 1)
                share();
            else if(this.action == 2) {
                setAs();
            }

        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            System.out.println("Error:"+ioe);
        }
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable)
    {
        System.out.println("Error: the image could not be loaded");
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable)
    {
    }

    public final void setAs() {
        System.out.println("onFileSaved");
        // The read-grant flag lets the chosen app open the content Uri, which works only if
        // filePath lies under a path the provider with this authority is configured to serve.
        Uri uri = FileProvider.getUriForFile(context, "com.quadavia.superwall.provider", new File(filePath));
        Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
        setAs.addCategory(Intent.CATEGORY_DEFAULT);
        setAs.setDataAndType(uri, "image/jpeg");
        setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        setAs.putExtra("mimeType", "image/jpeg");
        context.startActivity(Intent.createChooser(setAs, "Set as:"));
    }

    public final void share() {
        System.out.println("onFileSaved");
        Uri uri = FileProvider.getUriForFile(context, "com.quadavia.superwall.provider", new File(filePath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(share, "Share"));
    }
}
