/*
 * Checks the ownership dialog against a real temporary file. setUp gives the file owner id 1000
 * and group id 1015, and registers one installed package with uid 10057 in Robolectric's package
 * manager. Each test first opens the dialog, either by starting MainActivity on the file's URI or
 * by calling ChangeOwnership.showDialog directly, and stores it in the shared dialog field. It
 * then picks a row with apply and checks the toast or error dialog, and the ids read back from
 * disk.
 */
package com.valdaza.file.manager.actions;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Spinner;

import com.jrummyapps.rootbrowser.R;
import com.valdaza.file.manager.MainActivity;
import com.valdaza.file.manager.SettingsScreenTest;
import com.valdaza.file.manager.filelist.FileInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.valdaza.file.manager.SettingsScreenTest.click;
import static com.valdaza.file.manager.SettingsScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changes a real file's owner, so it runs as root, as CI does. */
@RunWith(RobolectricTestRunner.class)
public class ChangeOwnershipTest {
    /**
     * The folder is deleted after each test, so every test starts from a fresh file with the ids
     * set below.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Path file;
    private AlertDialog dialog;

    @Before
    public void setUp() throws Exception {
        file = tmp.newFile("owned").toPath();
        // Setting unix:uid and unix:gid needs the rights to chown, so setUp fails when not run as
        // root; these two values are the ones the preselection and "file untouched" asserts
        // expect.
        Files.setAttribute(file, "unix:uid", 1000);
        Files.setAttribute(file, "unix:gid", 1015);
        PackageInfo app = new PackageInfo();
        app.packageName = "org.example.app";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.uid = 10057;
        // The registered package is what lets the owner list hold a row for uid 10057, which the
        // first test expects as "10057: app_57".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private Spinner spinner(int id) {
        // The dialog field must be assigned before this is called, or it throws a
        // NullPointerException.
        return (Spinner) dialog.findViewById(id);
    }

    /** Picks the row on both spinners, presses OK and waits for the chown's answer. */
    private void apply(String row) throws InterruptedException {
        // The same row text is looked up on both spinners, so owner and group get the same id; a
        // spinner with no matching row keeps its current selection.
        for (int id : new int[]{R.id.spinOwner, R.id.spinGroup}) {
            Spinner spinner = spinner(id);
            for (int i = 0; i < spinner.getCount(); i++) {
                if (row.equals(spinner.getItemAtPosition(i))) {
                    spinner.setSelection(i);
                }
            }
        }
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // OK closes the dialog at once; the answer is a toast or an error dialog.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null
                && ShadowAlertDialog.getLatestAlertDialog() == dialog; i++) {
            // The poll stops after 200 rounds of 50 ms, about 10 seconds, even if no answer came;
            // a timeout does not fail here, and the caller's asserts fail instead.
            Thread.sleep(50);
            idle();
        }
    }

    private String owner(String attribute) throws Exception {
        // The unix view gives the id as an Integer, so toString yields plain decimal text such as
        // "0" or "1000".
        return Files.getAttribute(file, attribute).toString();
    }

    @Test
    public void startListsIdsPreselectsAndChangesTheFile() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.fromFile(file.toFile()));
        // setup() takes the activity through create, start and resume; the next line assumes this
        // left the ownership dialog as the latest alert dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner owner = spinner(R.id.spinOwner);
        // The first systemIds rows are the fixed ids, from "0: root" at index 0 to "9999: nobody"
        // at the last of them; installed apps' uids are searched only after those rows.
        int systemIds = ChangeOwnership.getSystemIds().size();
        assertEquals("0: root", owner.getItemAtPosition(0));
        assertEquals("9999: nobody", owner.getItemAtPosition(systemIds - 1));
        boolean listed = false;
        for (int i = systemIds; i < owner.getCount(); i++) {
            listed |= "10057: app_57".equals(owner.getItemAtPosition(i));
        }
        assertTrue(listed);
        // Preselection must match the ids setUp wrote, 1000 and 1015.
        assertEquals("1000: system", owner.getSelectedItem());
        assertEquals("1015: sdcard_rw", spinner(R.id.spinGroup).getSelectedItem());

        // Choosing root on both spinners should change the file to uid 0 and gid 0.
        apply("0: root");
        assertEquals(activity.getString(R.string.tst_success_ownership),
                ShadowToast.getTextOfLatestToast());
        assertEquals("0", owner("unix:uid"));
        assertEquals("0", owner("unix:gid"));
    }

    @Test
    public void unknownNameShowsTheErrorAndLeavesTheFile() throws Exception {
        MainActivity activity = SettingsScreenTest.start();
        FileInfo info = new FileInfo(file.toString());
        new ChangeOwnership(activity, info).showDialog();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The cached ids on info are overwritten with non-numeric text after the dialog is shown;
        // after the failed change the test expects info to hold the on-disk ids again.
        info.setUid("stale");
        info.setGid("stale");

        apply("1003: graphics");
        // A failure is reported as a new alert dialog titled dt_error, and the file keeps uid 1000
        // and gid 1015.
        assertEquals(activity.getString(R.string.dt_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("1000", owner("unix:uid"));
        assertEquals("1015", owner("unix:gid"));
        assertEquals("1000", info.getUid());
        assertEquals("1015", info.getGid());
    }
}
