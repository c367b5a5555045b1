/*
 * Robolectric tests of the folder picker that a panel's settings entry opens. Each test builds a
 * small tree in a temporary folder, stores "a" as the first panel's home, and drives the picker
 * through its children by position: navigation bar at 0, list at 1, toolbar at 2. They check which
 * folder is stored on OK or Cancel, that every way of moving lands where the history says, and how
 * the picker closes.
 */
package com.valdaza.file.manager;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jrummyapps.rootbrowser.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valdaza.file.manager.SettingsScreenTest.click;
import static com.valdaza.file.manager.SettingsScreenTest.idle;
import static com.valdaza.file.manager.SettingsScreenTest.pref;
import static com.valdaza.file.manager.SettingsScreenTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderPickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;
    private String a;
    private MainActivity activity;
    private AlertDialog picker;

    @Before
    public void setUp() throws Exception {
        root = tmp.getRoot();
        // Folder a holds folders b and .hidden and the file file.txt, and c sits beside a, so the
        // root has two folders.
        a = tmp.newFolder("a").getPath();
        tmp.newFolder("a", "b");
        tmp.newFolder("a", ".hidden");
        tmp.newFile("a/file.txt");
        tmp.newFolder("c");
        prefs().edit().putString("fb_home_directory_p1", a).commit();
        activity = SettingsScreenTest.start();
    }

    private void openPicker(int panelTitle) {
        pref(activity, panelTitle).performClick();
        idle();
        // The picker is the latest alert dialog, taken after the looper has run the click.
        picker = ShadowAlertDialog.getLatestAlertDialog();
    }

    private ViewGroup child(int index) {
        // Children are looked up inside the dialog's R.id.main, where FileList added them.
        return (ViewGroup) ((ViewGroup) picker.findViewById(R.id.main)).getChildAt(index);
    }

    private List<String> listing() {
        ListView list = (ListView) child(1);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    private void tap(String name) {
        int position = listing().indexOf(name);
        ((ListView) child(1)).performItemClick(null, position, position);
    }

    /** The navigation bar's last button names the folder shown. */
    private String folder() {
        // The navigation bar is the scroll view's only child.
        ViewGroup bar = (ViewGroup) child(0).getChildAt(0);
        // The bar lists the root first, so its last button names the current folder.
        return ((Button) bar.getChildAt(bar.getChildCount() - 1)).getText().toString();
    }

    private void toolbar(int label) {
        ViewGroup bar = child(2);
        for (int i = 0; i < bar.getChildCount(); i++) {
            Button button = (Button) bar.getChildAt(i);
            // Buttons are matched by label text, so toolbar order does not matter.
            if (button.getText().toString().equals(activity.getString(label))) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no toolbar button " + activity.getString(label));
    }

    private void back() {
        // Sends a full key press, down then up.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void selectStoresEachPanelsFolderAndCancelNothing() {
        openPicker(R.string.fb_pt_first_panel);
        // Shows folders only, hidden ones included, with ".." first. ".hidden" sorts before "b"
        // because '.' comes before letters, and file.txt is left out.
        assertEquals(Arrays.asList("..", ".hidden", "b"), listing());
        tap("b");
        click(picker, AlertDialog.BUTTON_POSITIVE);
        String b = new File(a, "b").getPath();
        // OK stores the folder then shown, here a/b, and the summary follows at once.
        assertEquals(b, prefs().getString("fb_home_directory_p1", null));
        assertEquals(b, pref(activity, R.string.fb_pt_first_panel).getSummary());

        prefs().edit().putString("fb_home_directory_p2", root.getPath()).commit();
        // A new activity, so the second panel's picker opens at the root just stored.
        activity = SettingsScreenTest.start();
        openPicker(R.string.fb_pt_second_panel);
        tap("c");
        click(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals(new File(root, "c").getPath(),
                prefs().getString("fb_home_directory_p2", null));

        openPicker(R.string.fb_pt_second_panel);
        tap("..");
        // Cancel after moving up from c stores nothing, so the summary and the stored folder both
        // stay c.
        click(picker, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(new File(root, "c").getPath(),
                pref(activity, R.string.fb_pt_second_panel).getSummary());
        assertEquals(new File(root, "c").getPath(),
                prefs().getString("fb_home_directory_p2", null));
    }

    @Test
    public void navigatesByTapParentEntryToolbarAndBackKey() {
        openPicker(R.string.fb_pt_first_panel);
        tap("b");
        assertEquals("b", folder());
        tap("..");
        assertEquals("a", folder());
        // The back stack is now [b, a] head first, so GO_BACK lists b and puts a on the forward
        // stack.
        toolbar(R.string.tb_go_back);
        assertEquals("b", folder());
        toolbar(R.string.tb_go_frwd);
        assertEquals("a", folder());
        // UP_DIR and GO_HOME each push a step, so the back history keeps growing.
        toolbar(R.string.tb_up_dir);
        assertEquals(root.getName(), folder());
        toolbar(R.string.tb_go_home);
        assertEquals("a", folder());
        ViewGroup bar = (ViewGroup) child(0).getChildAt(0);
        // The second-to-last bar button is the parent, root. Clicking it opens root as a new step,
        // which the back key then undoes.
        bar.getChildAt(bar.getChildCount() - 2).performClick();
        assertEquals(root.getName(), folder());
        back();
        assertEquals("a", folder());

        toolbar(R.string.tb_jump_to_dir);
        // The jump dialog's view is the EditText prefilled with the current path, and it is
        // replaced here with c.
        AlertDialog jump = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(jump).getView()).setText(new File(root, "c").getPath());
        click(jump, AlertDialog.BUTTON_POSITIVE);
        assertEquals("c", folder());

        toolbar(R.string.tb_bookmarks);
        // OK on the bookmarks dialog saves c, the folder shown, as the first bookmark.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        toolbar(R.string.tb_up_dir);
        toolbar(R.string.tb_bookmarks);
        // Item 0 is c, the only bookmark, so choosing it returns there from root while the picker
        // stays open.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("c", folder());
        assertTrue(picker.isShowing());
    }

    @Test
    public void exitButtonAndSecondBackAtFirstFolderClose() {
        openPicker(R.string.fb_pt_first_panel);
        // EXIT closes the picker at once.
        toolbar(R.string.tb_exit);
        assertFalse(picker.isShowing());

        openPicker(R.string.fb_pt_first_panel);
        // At the first folder the back stack is empty, so the first press only shows the hint.
        back();
        assertTrue(picker.isShowing());
        assertEquals(activity.getString(R.string.fb_press_back_again),
                ShadowToast.getTextOfLatestToast());
        back();
        assertFalse(picker.isShowing());
        // Leaving by back or EXIT stores nothing, so the home stays a.
        assertEquals(a, prefs().getString("fb_home_directory_p1", null));
    }
}
