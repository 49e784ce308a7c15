package com.lorbevik.applock.entity;

/**
 * One intruder photo: the picture, its thumbnail and whether it is checked in edit mode.
 */
public class AlbumInfo {
    private String path;
    private String thumbnailPath;
    private boolean checked;

    public AlbumInfo(String path, String thumbnailPath) {
        this.path = path;
        this.thumbnailPath = thumbnailPath;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
