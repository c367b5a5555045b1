/*
 * Filters a folder's entries by the hidden and folders-only switches, then sorts folders first,
 * each group by name ignoring case. FileList calls it afresh on every listing.
 */
package com.valdaza.file.manager.filelist;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists a folder's entries for FileList, folders first and each group by name.
 */
public class FileLister {
    private boolean mShowHiddenFiles;
    private boolean mOnlyListDirs;

    public void setShowHiddenFiles(boolean showHiddenFiles) {
        mShowHiddenFiles = showHiddenFiles;
    }

    public void setOnlyListDirs(boolean onlyListDirs) {
        mOnlyListDirs = onlyListDirs;
    }

    /** An unreadable or missing folder lists nothing. */
    public List<File> listFiles(File dir) {
        List<File> list = new ArrayList<File>();
        File[] files = dir.listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            // An entry is kept only if it passes both switches. With both off, hidden entries are
            // dropped and files are kept.
            if ((mShowHiddenFiles || !file.isHidden()) && (!mOnlyListDirs || file.isDirectory())) {
                list.add(file);
            }
        }
        // For example, folder "b", folder ".hidden" and file "A.txt" sort as ".hidden", "b",
        // "A.txt", since '.' comes before letters.
        Collections.sort(list, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }
}
