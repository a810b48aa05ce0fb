/*
 * Lets a user put together a wallpaper upload: pick an image from the device, enter a title, write
 * a formatted description in a rich-text editor, choose a category, and submit. Tapping the image
 * view either opens the system chooser or clears the current pick. The chosen image arrives in
 * onActivityResult, which decodes it at once or, if storage read permission is missing, asks for
 * it so that onRequestPermissionsResult can finish the decode from the uri and bounds saved on
 * imagePicker. selectedBitmap is the shared state that gates submission, and the category list,
 * filled asynchronously, keeps the same order as the spinner's entries.
 */
package com.quadavia.superwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import share.ImagePicker;
import share.InputDialog;
import share.PermissionCallback;
import app.share.RequestManager;
import ui.UploadErrorListener;
import ui.UploadRequest;
import ui.UploadSuccessListener;

import static app.ui.DialogUtils.dpToPx;

public class AddWallpaperFragment extends Fragment {

    public RichEditor editor;
    public EditText titleInput;
    public FragmentActivity activity;
    /**
     * Created in onCreateView. It also carries the uri and size bounds from onActivityResult to
     * onRequestPermissionsResult when the decode has to wait for a permission grant.
     */
    public ImagePicker imagePicker;
    /**
     * Null until an image is decoded. Submit refuses to upload while it is null, and a tap on the
     * image view uses it to choose between clearing and picking.
     */
    public Bitmap selectedBitmap;
    /**
     * Set by the category callback in onCreateView. Index i matches spinner position i because the
     * spinner labels are built from this list in order.
     */
    public List<Category> categories;
    public Spinner categorySpinner;
    public IconicsImageView imageView;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Refreshes the activity reference before setting the title; the null check covers a
        // fragment that getActivity reports as detached.
        this.activity = getActivity();
        if (getActivity() != null)
            getActivity().setTitle(getString(R.string.upload_title));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the chooser launched with request code 1 that carry data are handled,
        // so a cancelled pick leaves the current image and layout untouched.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null)
            return;

        Uri imagePath = data.getData();
        Bitmap bitmap = null;
        // Saving the uri and the 600 by 300 bounds on the picker lets onRequestPermissionsResult
        // decode the same image with the same limits if permission must be requested first.
        this.imagePicker.uri = imagePath;
        this.imagePicker.maxWidth = 600;
        this.imagePicker.maxHeight = 300;

        // Without read permission nothing is decoded here, so bitmap stays null and the display
        // step at the end of this method is skipped.
        if (ContextCompat.checkSelfPermission(this.imagePicker.activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
        {
            // When the system says a rationale should be shown, a dialog explains the need instead
            // of requesting permission directly.
            if (this.imagePicker.activity.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE"))
            {
                InputDialog permissionDialog = new InputDialog();
                FragmentActivity pickerActivity = this.imagePicker.activity;
                permissionDialog.title = "Load Picture Permission";
                permissionDialog.message = "The app needs to read the picture from your storage.";
                permissionDialog.activity = pickerActivity;
                permissionDialog.mode = 0;
                permissionDialog.positiveText = "OK";
                permissionDialog.negativeText = "CANCEL";
                permissionDialog.show(pickerActivity.getSupportFragmentManager(), "Load Picture Permission");
                // PermissionCallback receives the picker, which already holds the uri and bounds
                // set above.
                PermissionCallback permissionCallback = new PermissionCallback(this.imagePicker);
                synchronized (permissionDialog) {
                    permissionDialog.inputCallback = permissionCallback;
                }
            }
            else
            {
                // 51 is the request code handled in onRequestPermissionsResult
                ActivityCompat.requestPermissions(this.imagePicker.activity,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 51);
            }
        }
        else
        {
            try
            {
                // Decodes within the 600 by 300 bounds. A read failure is logged and treated as no
                // image, so the previous selection stays.
                bitmap = this.imagePicker.decode(imagePath, 600, 300);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                bitmap = null;
            }
        }

        // Switches the view from the padded 100dp placeholder look set in onCreateView to a 200dp
        // tall image with no padding and only a 30dp bottom margin.
        if (bitmap != null) {
            this.selectedBitmap = bitmap;
            this.imageView.setImageBitmap(bitmap);
            this.imageView.setPadding(0, 0, 0, 0);
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.imageView.getLayoutParams();
            layoutParams.topMargin = dpToPx(this.activity, 0);
            layoutParams.bottomMargin = dpToPx(this.activity, 30);
            layoutParams.leftMargin = dpToPx(this.activity, 0);
            layoutParams.rightMargin = dpToPx(this.activity, 0);
            layoutParams.height = dpToPx(this.activity, 200);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu below.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the items inflated so far, so the toolbar shows no options while this screen is
        // up.
        menu.clear();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_add_wallpaper, parent, false);
        this.activity = getActivity();
        final Button submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                String url = "http://wallpapers.example/api/wallpaper";
                url = url
                        + "?email="
                        + LoginService.getEmail(AddWallpaperFragment.this.getActivity())
                        + "&password="
                        + LoginService.getPassword(AddWallpaperFragment.this.getActivity())
                        + "&usertoken="
                        + LoginService.getUserToken();
                // Nothing is sent until an image has been chosen; the user gets a toast instead.
                if (null == selectedBitmap)
                {
                    Toast.makeText(getContext(), getString(R.string.add_image), Toast.LENGTH_LONG).show();
                    return;
                }
                Request request = new UploadRequest(AddWallpaperFragment.this,url, new UploadSuccessListener(AddWallpaperFragment.this), new UploadErrorListener(AddWallpaperFragment.this));
                // Volley retry policy: a 5000 ms timeout, one retry and a multiplier of 1.0. That
                // allows two attempts of 5000 ms each before the error listener runs.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
                Context baseContext = getActivity().getBaseContext();
                RequestManager manager;
                // The request manager is created lazily under a class lock, so concurrent first
                // clicks share one instance. Its queue is created on first use from an application
                // context.
                synchronized (RequestManager.class) {
                    if (RequestManager.instance == null) {
                        RequestManager.instance = new RequestManager(baseContext);
                    }
                    manager = RequestManager.instance;
                }
                if (manager.requestQueue == null) {
                    manager.requestQueue = Volley.newRequestQueue(RequestManager.context.getApplicationContext());
                }
                manager.requestQueue.add(request);
            }
        });
        // The picker is bound to the hosting activity here and reused by onActivityResult and
        // onRequestPermissionsResult.
        this.imagePicker = new ImagePicker(getActivity());

        this.imageView = view.findViewById(R.id.image);
        // Initial placeholder layout: 20dp padding, 30dp margins and a 100dp height. The clear
        // branch of the image click listener restores these same values.
        this.imageView.setPadding(dpToPx(this.activity, 20), dpToPx(this.activity, 20), dpToPx(this.activity, 20), dpToPx(this.activity, 20));

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParams.topMargin = layoutParams.bottomMargin = dpToPx(this.activity, 30);
        layoutParams.leftMargin = layoutParams.rightMargin = dpToPx(this.activity, 30);
        layoutParams.height = dpToPx(this.activity, 100);

        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // A tap with an image present clears it and restores the plus-square placeholder.
                // A tap with no image opens the chooser, whose result comes back under request
                // code 1.
                if (null != selectedBitmap) {
                    selectedBitmap = null;
                    IconicsDrawable placeholderIcon = new IconicsDrawable(activity, FontAwesome.Icon.faw_plus_square_o);
                    placeholderIcon.color(ContextCompat.getColor(activity, R.color.colorSecondaryText));
                    imageView.setIcon(placeholderIcon);
                    imageView.setPadding(dpToPx(activity, 20), dpToPx(activity, 20), dpToPx(activity, 20), dpToPx(activity, 20));
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                    layoutParams.topMargin = layoutParams.bottomMargin = dpToPx(activity, 30);
                    layoutParams.leftMargin = layoutParams.rightMargin = dpToPx(activity, 30);
                    layoutParams.height = dpToPx(activity, 100);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.upload_select_image)), 1);
                }
            }
        });
        this.titleInput = (EditText) view.findViewById(R.id.title);
        this.editor = (RichEditor) view.findViewById(R.id.description);
        this.editor.setEditorHeight(200);
        this.editor.setEditorFontColor(Color.BLACK);
        this.editor.setPadding(10, 10, 10, 10);
        this.editor.setPlaceholder(getString(R.string.upload_wallpaper_description));
        this.editor.setOnTextChangeListener(new TextChangeListener());

        // Most toolbar buttons below call a single editor command directly; image and link
        // insertion go through input dialogs instead.
        view.findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.undo();
            }

        });
        view.findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.redo();
            }

        });
        view.findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setBold();
            }

        });
        view.findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setItalic();
            }

        });
        view.findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setSubscript();
            }

        });
        view.findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setSuperscript();
            }

        });
        view.findViewById(R.id.action_strikethrough).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setStrikeThrough();
            }

        });
        view.findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setUnderline();
            }

        });
        view.findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {

            // A toggle per button instance that starts false. The first tap sets a yellow text
            // background, the next sets it transparent, and so on.
            public boolean isChanged;

            @Override
            public void onClick(View v)
            {
                editor.setTextBackgroundColor(isChanged ? Color.TRANSPARENT : Color.YELLOW);
                isChanged = !isChanged;
            }
        });
        view.findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setIndent();
            }

        });
        view.findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setOutdent();
            }

        });
        view.findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setAlignLeft();
            }

        });
        view.findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setAlignCenter();
            }

        });
        view.findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setAlignRight();
            }

        });
        view.findViewById(R.id.action_blockquote).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setBlockquote();
            }

        });
        view.findViewById(R.id.action_insert_bullets).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setBullets();
            }

        });
        view.findViewById(R.id.action_insert_numbers).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.setNumbers();
            }

        });
        view.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                InputDialog imageDialog = new InputDialog();
                String title = getString(R.string.html_editor_insert_image_title);
                String description = getString(R.string.html_editor_insert_image_description);
                String hint = getString(R.string.html_editor_insert_image_hint);
                String accept = getString(R.string.Alert_accept);
                String cancel = getString(R.string.Alert_cancel);
                FragmentActivity dialogActivity = getActivity();
                imageDialog.title = title;
                imageDialog.activity = dialogActivity;
                imageDialog.message = description;
                imageDialog.hint = hint;
                // The dialog runs in mode 1. The string handed to onSelected is passed to
                // insertImage as the image source, with empty alt text.
                imageDialog.mode = 1;
                imageDialog.positiveText = accept;
                imageDialog.negativeText = cancel;
                InputDialog.InputCallback imageCallback = new InputDialog.InputCallback() {
                    @Override
                    public void onSelected(String base64) {
                        editor.insertImage(base64, "");
                    }
                };
                synchronized (imageDialog) {
                    imageDialog.inputCallback = imageCallback;
                }
                // Shown through the activity's fragment manager, so the fragment must still be
                // attached when the button is tapped.
                imageDialog.show(getActivity().getSupportFragmentManager(), getString(R.string.html_editor_insert_image_title));
            }

        });
        // Link insertion goes through InsertLinkListener, which routes the dialog result back into
        // this fragment's editor.
        view.findViewById(R.id.action_insert_link).setOnClickListener(new InsertLinkListener(this));
        view.findViewById(R.id.action_insert_checkbox).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor.insertTodo();
            }

        });

        this.categorySpinner = view.findViewById(R.id.category);

        Category.CategoryCallback listener = new Category.CategoryCallback() {
            @Override
            public void onCategoriesLoaded(List<Category> localCategories)
            {
                // Categories can arrive after the fragment has detached. With no activity there is
                // no context for the adapter, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }

                categories = localCategories;

                // Labels are copied in list order, so spinner position i maps to
                // categories.get(i). An empty list gives an empty spinner.
                String[] spinnerArray = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    spinnerArray[i] = categories.get(i).name;
                }
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                        getActivity(), android.R.layout.simple_spinner_item, spinnerArray);

                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                categorySpinner.setAdapter(spinnerAdapter);
            }

            @Override
            public void onFailure() {

            }
        };
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("search", "");
        Category.fetchCategories(getActivity(), queryParams, listener);

        return view;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Bitmap bitmap;
        // Decodes only when request code 51 was granted, using the uri and bounds stored in
        // onActivityResult. A denial or any other code leaves the selection unchanged.
        if (requestCode == 51 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Uri uri = this.imagePicker.uri;
            int maxWidth = this.imagePicker.maxWidth;
            int maxHeight = this.imagePicker.maxHeight;
            try {
                bitmap = this.imagePicker.decode(uri, maxWidth, maxHeight);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
        } else {
            bitmap = null;
        }

        if (bitmap != null) {
            this.selectedBitmap = bitmap;
            this.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
