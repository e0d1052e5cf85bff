package melvovia.edotor.allin.one.myvideo;

import melvovia.edotor.allin.one.StoragePaths;

/**
 * Lists the files of the slow motion directory as VideoFolderFragment lists the converter's.
 */
public class SlowMotionFragment extends VideoFolderFragment {

    @Override
    String getFolder() {
        return StoragePaths.getSlowDir();
    }
}
