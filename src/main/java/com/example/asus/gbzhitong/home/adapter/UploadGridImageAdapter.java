package com.example.asus.gbzhitong.home.adapter;

import android.content.Context;

/**
 * The feedback form's picture grid; the same grid as {@link AddGridImageAdapter}, whose nested
 * listener types it inherits.
 */
public class UploadGridImageAdapter extends AddGridImageAdapter {

    public UploadGridImageAdapter(Context context, onAddPicClickListener listener, String mode) {
        super(context, listener, mode);
    }
}
