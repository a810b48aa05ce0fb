/*
 * Builds the wallpaper upload body from the live state of an AddWallpaperFragment when the request
 * asks for it: getParams supplies the form fields and getFileParts the image. Replies go to the
 * success and error listeners passed to the constructor.
 */
package ui;

import android.graphics.Bitmap;

import com.quadavia.superwall.AddWallpaperFragment;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.share.MultipartRequest;

/**
 * The wallpaper upload: title, description (the editor's HTML) and category id as form fields,
 * and the picked image as the JPEG file part "image".
 */
public final class UploadRequest extends MultipartRequest {

    public final AddWallpaperFragment fragment;

    public UploadRequest(AddWallpaperFragment fragment, String url, UploadSuccessListener listener, UploadErrorListener errorListener) {
        super(url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("title", fragment.titleInput.getText().toString());
        String description = fragment.editor.getHtml();
        // A null from the editor is sent as an empty field rather than left out.
        params.put("description", description == null ? "" : description);
        // The spinner's selected position indexes straight into the categories list, so both must
        // hold categories in the same order; concatenation turns the id into text.
        params.put("category", "" + fragment.categories.get(fragment.categorySpinner.getSelectedItemPosition()).id);
        return params;
    }

    @Override
    public final Map<String, FilePart> getFileParts() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Expects a picked bitmap to be present; it is JPEG-encoded at quality 90 of 100.
        fragment.selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        Map<String, FilePart> parts = new HashMap<>();
        parts.put("image", new FilePart(output.toByteArray()));
        return parts;
    }
}
