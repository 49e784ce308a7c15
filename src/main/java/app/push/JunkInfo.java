package app.push;

import android.graphics.drawable.Drawable;

/**
 * One junk file found by CleanSpaceManager. Ticked (checked) files are deleted by cleanJunk.
 */
public class JunkInfo {
    private String path;
    private String name;
    private long size;
    private Drawable icon;
    private boolean suggestClean;
    private boolean checked;

    public JunkInfo(String path, String name, long size, Drawable icon, boolean suggestClean) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.icon = icon;
        this.suggestClean = suggestClean;
        // Files that are advised to be cleaned start ticked.
        this.checked = suggestClean;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSuggestClean() {
        return suggestClean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
