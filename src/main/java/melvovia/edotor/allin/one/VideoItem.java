/*
 * Holds one saved video's metadata: path, title, duration, date added, position and a selected
 * flag. Numbers start at -1 and text at null until they are set.
 */
package melvovia.edotor.allin.one;

import java.io.Serializable;

public class VideoItem implements Serializable {
    /**
     * Compared by VideoUtils.sortByDateAdded, where the unset value -1 sorts after any positive
     * date.
     */
    private long dateAdded = -1;
    private long duration = -1;
    private String path = null;
    private int position = -1;
    private boolean selected = false;
    private String title = null;

    public long getDuration() {
        return this.duration;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDateAdded() {
        return this.dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }
}
