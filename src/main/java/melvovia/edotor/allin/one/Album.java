/*
 * Plain holder of one folder and its video list. The constructor and setVideoPaths keep the given
 * list object itself, so later changes to that list show through getVideoPaths.
 */
package melvovia.edotor.allin.one;

import java.util.ArrayList;

/**
 * A folder of videos: its absolute path and the paths of the videos in it.
 */
public class Album {
    private String folderPath;
    private ArrayList<String> videoPaths;

    public Album(String folderPath, ArrayList<String> videoPaths) {
        this.folderPath = folderPath;
        this.videoPaths = videoPaths;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public ArrayList<String> getVideoPaths() {
        return this.videoPaths;
    }

    public void setVideoPaths(ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
    }
}
