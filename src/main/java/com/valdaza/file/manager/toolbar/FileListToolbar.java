/*
 * Names where the toolbar goes and which buttons FileList.setToolbar can show. Each button carries
 * the string resource id of its label.
 */
package com.valdaza.file.manager.toolbar;

import com.jrummyapps.rootbrowser.R;

/**
 * The buttons that FileList.setToolbar can show, and where.
 */
public class FileListToolbar {

    public enum ToolbarView {
        BTM_TOOLBAR
    }

    public enum ToolbarItem {
        GO_HOME(R.string.tb_go_home),
        UP_DIR(R.string.tb_up_dir),
        GO_BACK(R.string.tb_go_back),
        GO_FRWD(R.string.tb_go_frwd),
        JUMP_TO_DIR(R.string.tb_jump_to_dir),
        BOOKMARKS(R.string.tb_bookmarks),
        EXIT(R.string.tb_exit);

        /**
         * Button.setText takes this as a resource id, not as a number to show.
         */
        public final int mLabel;

        ToolbarItem(int label) {
            mLabel = label;
        }
    }
}
