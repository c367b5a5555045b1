// Stand-in for the maker's root library's file info: a working replacement that reads the file's
// owner and group ids from disk.
package com.valdaza.apps.root.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileInfo {
    public final String uid;
    public final String gid;

    public FileInfo(String path) throws IOException {
        Path file = Paths.get(path);
        uid = Files.getAttribute(file, "unix:uid", LinkOption.NOFOLLOW_LINKS).toString();
        gid = Files.getAttribute(file, "unix:gid", LinkOption.NOFOLLOW_LINKS).toString();
    }
}
