/*
 * Holds a path with the owner and group ids read once, when the object is made. The setters change
 * only this in-memory copy.
 */
package com.valdaza.file.manager.filelist;

import java.io.File;
import java.io.IOException;

/**
 * A file's path with its owner and group ids, as read from disk when it is made.
 */
public class FileInfo {
    private final String mPath;
    private String mUid;
    private String mGid;

    public FileInfo(String path) throws IOException {
        // Written in full because it shares this class's simple name. Any IOException from it
        // passes straight to the caller.
        com.valdaza.apps.root.file.FileInfo info = new com.valdaza.apps.root.file.FileInfo(path);
        mPath = path;
        mUid = info.uid;
        mGid = info.gid;
    }

    public String getPath() {
        return mPath;
    }

    public String getFilename() {
        // Gives the last path element, so "/sdcard/a.txt" gives "a.txt".
        return new File(mPath).getName();
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getGid() {
        return mGid;
    }

    public void setGid(String gid) {
        mGid = gid;
    }
}
