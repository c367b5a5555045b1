/*
 * Gathers FileList settings in its own fields. build() then copies them all into the FileList, and
 * the hidden-files switch into its FileLister. Nothing reaches the list before build, so build has
 * to run before listFiles for a listing to reflect the settings.
 */
package com.valdaza.file.manager.filelist;

import com.valdaza.file.manager.toolbar.FileListToolbar;

/**
 * Collects a FileList's settings; build() applies them to the list.
 */
public class FileListPrefBuilder {
    private final FileList mFileList;
    private FileList.FileView mFileView = FileList.FileView.SIMPLE_LISTVIEW;
    private boolean mShowHiddenFiles;
    private boolean mAddParentFolder;
    private boolean mShowStorageBar;
    private boolean mExploreFiles;
    private String mOnBackPressedBehavior;
    private boolean mNavigationBarBrowsing;
    private FileListToolbar.ToolbarItem[] mActionToolbarItems = {};

    public FileListPrefBuilder(FileList fileList) {
        mFileList = fileList;
    }

    public void setFileView(FileList.FileView fileView) {
        mFileView = fileView;
    }

    public void setShowHiddenFiles(boolean showHiddenFiles) {
        mShowHiddenFiles = showHiddenFiles;
    }

    public void setAddParentFolder(boolean addParentFolder) {
        mAddParentFolder = addParentFolder;
    }

    public void setShowStorageBar(boolean showStorageBar) {
        mShowStorageBar = showStorageBar;
    }

    public void setExploreFiles(boolean exploreFiles) {
        mExploreFiles = exploreFiles;
    }

    /** "exit_on_second_attempt": at the first folder, a second back press exits. */
    public void setOnBackPressedBehavior(String onBackPressedBehavior) {
        mOnBackPressedBehavior = onBackPressedBehavior;
    }

    public void setNavigationBarBrowsing(boolean navigationBarBrowsing) {
        mNavigationBarBrowsing = navigationBarBrowsing;
    }

    public void setActionToolbarItems(FileListToolbar.ToolbarItem[] actionToolbarItems) {
        mActionToolbarItems = actionToolbarItems;
    }

    /**
     * Copies every field, set or not. A second build therefore overwrites earlier values, with
     * unset ones going back to false, a null behaviour, or no items.
     */
    public void build() {
        mFileList.mFileView = mFileView;
        mFileList.mFileLister.setShowHiddenFiles(mShowHiddenFiles);
        mFileList.mAddParentFolder = mAddParentFolder;
        mFileList.mShowStorageBar = mShowStorageBar;
        mFileList.mExploreFiles = mExploreFiles;
        mFileList.mOnBackPressedBehavior = mOnBackPressedBehavior;
        mFileList.mNavigationBarBrowsing = mNavigationBarBrowsing;
        // The array itself is handed over, not copied, so later changes to it show in the list's
        // field too.
        mFileList.mActionToolbarItems = mActionToolbarItems;
    }
}
