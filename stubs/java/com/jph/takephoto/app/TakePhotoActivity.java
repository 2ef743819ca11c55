package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import photo.TakeResult;

/**
 * Stand-in for TakePhoto's TakePhotoActivity (com.jph.takephoto.app.TakePhotoActivity), the photo
 * picker base activity SettingActivity extends. getTakePhoto().onPickFromGallery() starts the
 * system's image pick (ACTION_GET_CONTENT, image/*) for a result with request code
 * REQUEST_PICK_FROM_GALLERY. The returned Uri comes back as a TakeResult with one image whose
 * path is a file: a file: Uri's own path, or for a content: Uri a copy in the cache directory.
 * A cancel calls takeCancel, a failure takeFail (with an empty TakeResult).
 */
public class TakePhotoActivity extends Activity {
    public static final int REQUEST_PICK_FROM_GALLERY = 1005;

    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto() {
                @Override
                public void onPickFromGallery() {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                            .setType("image/*")
                            .addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        startActivityForResult(intent, REQUEST_PICK_FROM_GALLERY);
                    } catch (ActivityNotFoundException e) {
                        takeFail(emptyResult(), "no image picker available");
                    }
                }
            };
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_FROM_GALLERY) {
            return;
        }
        if (resultCode == RESULT_CANCELED) {
            takeCancel();
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            takeFail(emptyResult(), "no image was picked");
            return;
        }
        try {
            String path = toFilePath(uri);
            takeSuccess(new TakeResult(Collections.singletonList(new TakeResult.Image(path))));
        } catch (IOException | RuntimeException e) {
            takeFail(emptyResult(), "cannot read the picked image: " + e.getMessage());
        }
    }

    public void takeSuccess(TakeResult result) {
    }

    public void takeFail(TakeResult result, String msg) {
    }

    public void takeCancel() {
    }

    private String toFilePath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content for " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    private static TakeResult emptyResult() {
        return new TakeResult(Collections.<TakeResult.Image>emptyList());
    }
}
