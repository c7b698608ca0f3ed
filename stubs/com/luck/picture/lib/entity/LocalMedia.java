// Stand-in for PictureSelector 2.2's LocalMedia: a chosen file and its mime type.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /** No compression here: the file itself. */
    public String getCompressPath() {
        return path;
    }

    /** e.g. "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }
}
