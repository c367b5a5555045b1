/*
 * Builds a folder browser inside a given ViewGroup. The constructor adds a scrolling navigation
 * bar and the list, and setToolbar may add a button row, so the children sit at indexes 0, 1 and
 * 2. listFiles fills the list and the bar for one folder. open, goBack and the GO_FRWD branch wrap
 * listFiles to keep the back and forward stacks in step. FileListPrefBuilder writes the
 * package-private settings fields, FileLister filters and sorts, and the exit listener is called
 * when browsing ends by EXIT or by back with nothing left.
 */
package com.valdaza.file.manager.filelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jrummyapps.rootbrowser.R;
import com.valdaza.file.manager.toolbar.FileListToolbar;
import com.valdaza.file.manager.util.Prefs;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a folder's listing inside a given ViewGroup: a navigation bar of the path's folders, the
 * entries, and an optional toolbar. Tapping a folder opens it; the folders visited make a back
 * and forward history.
 */
public class FileList {

    public enum FileView {
        SIMPLE_LISTVIEW
    }

    /**
     * This key is shared by every FileList, so all of them see the same bookmarks.
     */
    private static final String KEY_BOOKMARKS = "fb_bookmarks";

    /**
     * The folder listed now; it stays null until the first listFiles.
     */
    public String mPath;
    public final FileLister mFileLister = new FileLister();
    public FileListToolbar.ToolbarItem[] mActionToolbarItems = {};

    FileView mFileView = FileView.SIMPLE_LISTVIEW;
    boolean mAddParentFolder;
    boolean mShowStorageBar;
    boolean mExploreFiles;
    String mOnBackPressedBehavior;
    boolean mNavigationBarBrowsing;

    private final Activity mActivity;
    private final ViewGroup mMain;
    private final LinearLayout mNavigationBar;
    private final ListView mListView;
    /**
     * Kept parallel to the adapter's names, so a tapped position indexes the File directly, with
     * the ".." entry included.
     */
    private final List<File> mEntries = new ArrayList<File>();
    /**
     * push and pop work at the head, so the most recently left folder comes off first.
     */
    private final ArrayDeque<String> mBackHistory = new ArrayDeque<String>();
    private final ArrayDeque<String> mForwardHistory = new ArrayDeque<String>();
    /**
     * Set only by the first listFiles and read by GO_HOME.
     */
    private String mHomePath;
    /**
     * Set by the first back press with no history under "exit_on_second_attempt". Every new
     * listing clears it again.
     */
    private boolean mExitOnNextBack;
    private OnFileListExitListener mOnFileListExitListener;

    public FileList(Activity activity, ViewGroup main) {
        mActivity = activity;
        mMain = main;
        mNavigationBar = new LinearLayout(activity);
        HorizontalScrollView navigationScroll = new HorizontalScrollView(activity);
        navigationScroll.addView(mNavigationBar);
        main.addView(navigationScroll);
        mListView = new ListView(activity);
        // Only folders react to a tap; tapping a file does nothing.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            File file = mEntries.get(position);
            if (file.isDirectory()) {
                open(file.getPath());
            }
        });
        // Zero height with weight 1 lets the list take whatever room the bar and toolbar leave.
        main.addView(mListView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnFileListExitListener(OnFileListExitListener listener) {
        mOnFileListExitListener = listener;
    }

    /**
     * Lists the folder and makes it mPath, without touching the history. The first folder listed
     * is the home folder.
     */
    public void listFiles(String path) {
        if (mHomePath == null) {
            mHomePath = path;
        }
        mPath = path;
        mExitOnNextBack = false;
        File dir = new File(path);
        mEntries.clear();
        List<String> names = new ArrayList<String>();
        // The parent entry opens the parent folder like any other folder. The root has no parent,
        // so it gets no ".." entry.
        if (mAddParentFolder && dir.getParentFile() != null) {
            mEntries.add(dir.getParentFile());
            names.add("..");
        }
        for (File file : mFileLister.listFiles(dir)) {
            mEntries.add(file);
            names.add(file.getName());
        }
        mListView.setAdapter(new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1, names));

        // Walks from the folder up to the root and inserts each button at index 0, so the bar
        // reads root first. For "/sdcard/a" it holds "/", "sdcard", "a". With navigation bar
        // browsing off, the loop never runs and the bar stays empty.
        mNavigationBar.removeAllViews();
        for (File folder = dir; mNavigationBarBrowsing && folder != null;
                folder = folder.getParentFile()) {
            final String folderPath = folder.getPath();
            Button button = new Button(mActivity);
            // The root's name is empty, so its button shows the full path instead.
            button.setText(folder.getParentFile() == null ? folderPath : folder.getName());
            // Bar clicks go through open, so each one adds a history step.
            button.setOnClickListener(v -> open(folderPath));
            mNavigationBar.addView(button, 0);
        }
    }

    /** Lists the folder as a new step in the history. */
    private void open(String path) {
        // Needs a prior listFiles, since ArrayDeque takes no null path. A new step makes the
        // forward stack stale, so it is cleared.
        mBackHistory.push(mPath);
        mForwardHistory.clear();
        listFiles(path);
    }

    private boolean goBack() {
        if (mBackHistory.isEmpty()) {
            return false;
        }
        // The folder being left becomes the head of the forward stack, which GO_FRWD takes back.
        mForwardHistory.push(mPath);
        listFiles(mBackHistory.pop());
        return true;
    }

    /**
     * Goes to the previous folder. With none left, "exit_on_second_attempt" shows a hint first and
     * exits on the next press; any other behaviour exits at once.
     */
    public void onBackPressed() {
        if (goBack()) {
            return;
        }
        // At the first folder with that behaviour, the first press only sets the flag and shows
        // the hint, and the second press exits. With any other value, null included, the first
        // press exits.
        if (mExitOnNextBack || !"exit_on_second_attempt".equals(mOnBackPressedBehavior)) {
            mOnFileListExitListener.onFileListExit();
        } else {
            mExitOnNextBack = true;
            Toast.makeText(mActivity, R.string.fb_press_back_again, Toast.LENGTH_SHORT).show();
        }
    }

    /** Adds a button for each item below the listing. */
    public void setToolbar(FileListToolbar.ToolbarView toolbarView,
            FileListToolbar.ToolbarItem[] items) {
        LinearLayout toolbar = new LinearLayout(mActivity);
        for (final FileListToolbar.ToolbarItem item : items) {
            Button button = new Button(mActivity);
            button.setText(item.mLabel);
            button.setOnClickListener(v -> onToolbarItemClicked(item));
            // Width zero with weight 1 gives every button an equal share of the row.
            toolbar.addView(button, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The row is added after the list, so it sits below it at child index 2.
        mMain.addView(toolbar);
    }

    private void onToolbarItemClicked(FileListToolbar.ToolbarItem item) {
        switch (item) {
            case GO_HOME:
                // This pushes a step even when already home, so back then lists the same folder
                // again.
                open(mHomePath);
                break;
            case UP_DIR:
                // At the root the parent is null, so the button does nothing.
                File parent = new File(mPath).getParentFile();
                if (parent != null) {
                    open(parent.getPath());
                }
                break;
            case GO_BACK:
                // The result is ignored: with no history the toolbar's back does nothing, while
                // the back key may exit.
                goBack();
                break;
            case GO_FRWD:
                // Mirrors goBack. From home a, opening b and pressing back leaves back empty and
                // forward [b]. GO_FRWD then pushes a and lists b.
                if (!mForwardHistory.isEmpty()) {
                    mBackHistory.push(mPath);
                    listFiles(mForwardHistory.pop());
                }
                break;
            case JUMP_TO_DIR:
                final EditText input = new EditText(mActivity);
                input.setText(mPath);
                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.tb_jump_to_dir)
                        .setView(input)
                        .setNegativeButton(R.string.db_cancel, null)
                        .setPositiveButton(R.string.db_ok, (dialog, which) -> {
                            File dir = new File(input.getText().toString());
                            // A path that is not an existing folder just closes the dialog, with
                            // no move.
                            if (dir.isDirectory()) {
                                open(dir.getPath());
                            }
                        }).show();
                break;
            case BOOKMARKS:
                // Saved in Prefs as one string, a folder a line.
                final Prefs prefs = new Prefs(mActivity);
                final String saved = prefs.getString(KEY_BOOKMARKS, "");
                // split would give one empty item for an empty string, so an empty store means no
                // bookmarks. The array is read once, when the dialog opens, so item positions
                // match the entries shown.
                final String[] bookmarks = saved.isEmpty() ? new String[0] : saved.split("\n");
                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.tb_bookmarks)
                        .setItems(bookmarks, (dialog, which) -> open(bookmarks[which]))
                        .setNegativeButton(R.string.db_cancel, null)
                        .setPositiveButton(R.string.fb_add_bookmark, (dialog, which) -> {
                            // Adds the folder now shown, but a path already saved is not added
                            // twice.
                            if (!Arrays.asList(bookmarks).contains(mPath)) {
                                // Appends after a newline, except for the first bookmark, so the
                                // store never starts with an empty line.
                                prefs.setString(KEY_BOOKMARKS,
                                        saved.isEmpty() ? mPath : saved + "\n" + mPath);
                            }
                        }).show();
                break;
            case EXIT:
                // Ends browsing at once, whatever the back behaviour.
                mOnFileListExitListener.onFileListExit();
                break;
        }
    }
}
