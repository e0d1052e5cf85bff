/*
 * Static helpers for video lists: formatting a millisecond duration as minutes and seconds,
 * reading the progress time from an ffmpeg output line, and sorting items newest first.
 */
package melvovia.edotor.allin.one;

import java.util.ArrayList;

public class VideoUtils {
    public static String formatDuration(long duration) {
        // Hours are dropped by the % 60 on minutes, and minutes are not zero-padded: 65000 ms
        // gives second 5 and minute 1, shown as "1:05", and 3665000 ms also shows as "1:05".
        long second = (duration / 1000) % 60;
        long minute = (duration / 60000) % 60;
        String time = "";
        if (minute != 0) {
            if (minute < 10) {
                time = "" + time + String.valueOf(time + minute);
            } else {
                time = "" + minute + "";
            }
        } else if (minute == 0) {
            // A duration under a minute starts with "0", so 5000 ms gives "0:05".
            time = "0";
        }
        if (second == 0) {
            return time + ":00";
        }
        if (second < 10) {
            return time + ":" + String.valueOf("0" + second);
        }
        return time + ":" + second;
    }

    /**
     * Milliseconds written so far, from the "time=HH:MM:SS.xx" of an ffmpeg progress line; -1 when
     * the line has no such time.
     */
    public static float getWrittenMs(String line) {
        int index = line.indexOf("time=");
        if (index == -1) {
            return -1;
        }
        try {
            // Takes the eleven characters after "time="; for example, "00:01:02.50" gives 0*3600 +
            // 1*60 + 2.5 = 62.5 s, returned as 62500. A line that is too short or not numeric
            // throws, and the catch returns -1.
            String[] time = line.substring(index + 5, index + 16).split(":");
            return (Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60
                    + Float.parseFloat(time[2])) * 1000;
        } catch (Exception e) {
            return -1;
        }
    }

    // Bubble sort, newest first by date added
    public static void sortByDateAdded(ArrayList<VideoItem> items) {
        // Null or empty lists are left unchanged.
        if (items != null && items.size() != 0) {
            int pass = 0;
            while (pass < items.size()) {
                int i = 1;
                // Each pass moves the oldest remaining item to the end, so the last pass items are
                // already in place and skipped; items with equal dates are never swapped and keep
                // their order.
                while (i < items.size() - pass) {
                    if (items.get(i - 1).getDateAdded() < items.get(i).getDateAdded()) {
                        VideoItem objectSwap = items.get(i - 1);
                        items.set(i - 1, items.get(i));
                        items.set(i, objectSwap);
                    }
                    i++;
                }
                pass++;
            }
        }
    }
}
