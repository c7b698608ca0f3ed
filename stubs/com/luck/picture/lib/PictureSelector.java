// Stand-in for PictureSelector 2.2's PictureSelector: opens the pickers and reads their result back
// as LocalMedia files in the cache dir.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /** Shows the picture full screen in a dialog (a file:// Uri may not leave the app); a tap closes it. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        ImageView image = new ImageView(activity);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(image);
        image.setOnClickListener(v -> dialog.dismiss());
        Glide.with(activity).load(new File(medias.get(position).getPath())).into(image);
        dialog.show();
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), type));
    }

    /**
     * The result of the last forResult: in MULTIPLE mode the media handed to selectionMedia and then
     * the new ones, cut to maxSelectNum; in SINGLE mode the first new one. New media come from the
     * intent's ClipData or data Uri (file:// as is, content:// copied into the cache dir) or, from a
     * camera given no output file, the thumbnail in extra "data". Empty when no picker is waiting.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel model = PictureSelectionModel.pending;
        PictureSelectionModel.pending = null;
        List<LocalMedia> result = new ArrayList<>();
        if (model == null) {
            return result;
        }
        if (model.selectionMode == PictureConfig.MULTIPLE) {
            result.addAll(model.selectionMedia);
        }
        Context context = model.activity;
        ClipData clip = data.getClipData();
        try {
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    result.add(read(context, clip.getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                result.add(read(context, data.getData()));
            } else {
                Bitmap bitmap = data.getParcelableExtra("data");
                File file = cacheFile(context, "image/jpeg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                result.add(new LocalMedia(file.getPath(), "image/jpeg"));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        int max = model.selectionMode == PictureConfig.SINGLE ? 1 : model.maxSelectNum;
        return result.size() > max ? new ArrayList<>(result.subList(0, max)) : result;
    }

    private static LocalMedia read(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            String type = URLConnection.guessContentTypeFromName(uri.getPath());
            return new LocalMedia(uri.getPath(), type != null ? type : "image/jpeg");
        }
        try (InputStream in = new BufferedInputStream(context.getContentResolver().openInputStream(uri))) {
            // the type is told by the content's first bytes
            String guessed = URLConnection.guessContentTypeFromStream(in);
            String type = guessed != null ? guessed : "image/jpeg";
            File file = cacheFile(context, type);
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return new LocalMedia(file.getPath(), type);
        }
    }

    /** A new file in the cache dir named after the mime subtype, e.g. picture_123.jpeg. */
    private static File cacheFile(Context context, String type) {
        return new File(context.getCacheDir(), "picture_" + System.nanoTime() + '.' + type.substring(type.indexOf('/') + 1));
    }
}
