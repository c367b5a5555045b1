/*
 * Called by FileList when browsing ends, by EXIT or by a final back.
 */
package com.valdaza.file.manager.filelist;

public interface OnFileListExitListener {
    void onFileListExit();
}
