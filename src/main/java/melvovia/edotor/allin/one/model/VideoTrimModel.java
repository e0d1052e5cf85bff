package melvovia.edotor.allin.one.model;

/**
 * The video being trimmed and the start and end of the trim, in milliseconds.
 */
public class VideoTrimModel {

    private String videoPath;
    private int startPosition;
    private int endPosition;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }
}
