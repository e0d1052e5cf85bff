package melvovia.edotor.allin.one.myvideo;

import melvovia.edotor.allin.one.StoragePaths;

/**
 * Lists the files of the reverse directory as VideoFolderFragment lists the converter's.
 */
public class ReverseFragment extends VideoFolderFragment {

    @Override
    String getFolder() {
        return StoragePaths.getReverseDir();
    }
}
