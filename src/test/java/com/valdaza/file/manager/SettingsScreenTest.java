/*
 * Robolectric tests of the settings screen MainActivity shows. They read and write the same
 * default SharedPreferences the app uses. The helpers here, which FolderPickerTest also uses,
 * start the activity, find a preference by title among the screen's top-level entries, and run the
 * main looper so posted clicks and dialogs take effect. The tests cover panel summaries, the
 * archive choice dialog, which changes mark the file list for reload, and the intents and SDK
 * calls behind the info entries.
 */
package com.valdaza.file.manager;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.jrummyapps.rootbrowser.R;
import com.maplemedia.ivorysdk.core.Ivory_Java;
import com.valdaza.file.manager.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static MainActivity start() {
        // setup takes the activity through create, start and resume, so the settings fragment is
        // in place on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen's preference with this title; the test names no key. */
    static Preference pref(MainActivity activity, CharSequence title) {
        // The fragment sits in android.R.id.content, where MainActivity placed it.
        PreferenceScreen screen = ((PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getPreferenceScreen();
        // Only top-level entries are searched; a preference nested in a category would not be
        // found.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (title.equals(screen.getPreference(i).getTitle())) {
                return screen.getPreference(i);
            }
        }
        throw new AssertionError("no preference " + title);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A dialog button's click is posted, so the looper runs it. */
    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static Preference pref(MainActivity activity, int title) {
        // Resolves the resource first, so titles are compared as text.
        return pref(activity, activity.getString(title));
    }

    @Test
    public void panelSummariesShowStoredFolderElseDefault() {
        // The first panel shows its stored value. The second has none stored and shows the
        // default.
        prefs().edit().putString("fb_home_directory_p1", "/data/stored").commit();
        MainActivity activity = start();
        assertEquals("/data/stored", pref(activity, R.string.fb_pt_first_panel).getSummary());
        assertEquals(Constants.DEFAULT_HOME_DIRECTORY_PANEL2,
                pref(activity, R.string.fb_pt_second_panel).getSummary());
    }

    @Test
    public void exploreArchivesStoresTogglesOnOkOnly() {
        // zip is stored as off and tar and rar are left unset; the dialog is expected to show
        // those two as on.
        prefs().edit().putBoolean("fb_explore_zip_files", false).commit();
        MainActivity activity = start();
        Preference archives = pref(activity, R.string.fb_pt_explore_archives);

        archives.performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // There are three items, in the order zip, tar, rar, matching the keys checked below.
        assertEquals(3, list.getCount());
        assertArrayEquals(new boolean[]{false, true, true}, new boolean[]{
                list.isItemChecked(0), list.isItemChecked(1), list.isItemChecked(2)});
        list.performItemClick(null, 1, 1);
        // Cancel after unticking tar writes nothing, so tar still reads true.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("fb_explore_tar_files", true));

        archives.performClick();
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The reopened dialog shows the stored state again, with tar still ticked.
        assertTrue(dialog.getListView().isItemChecked(1));
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 2, 2);
        // OK stores all three: zip now on, tar unchanged, rar turned off.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("fb_explore_zip_files", false));
        assertTrue(prefs().getBoolean("fb_explore_tar_files", false));
        assertFalse(prefs().getBoolean("fb_explore_rar_files", true));
    }

    @Test
    public void copyrightOpensItsAddressInABrowser() {
        MainActivity activity = start();
        Preference copyright = pref(activity, R.string.copyright);
        // The preference carries its own intent, which a click starts as is.
        Intent intent = copyright.getIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getData().getScheme());
        copyright.performClick();
        // Robolectric records started activities instead of launching them, so the next one can be
        // compared.
        assertEquals(intent, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void displaySettingsAloneMarkFilesForReload() {
        MainActivity activity = start();
        // The flags are static and outlive any activity, so they are cleared before the change
        // being checked.
        RootBrowserPrefs.sReloadPreferences = false;
        RootBrowserPrefs.sReloadFiles = false;
        // A panel's home folder marks the preferences for reload but not the files.
        prefs().edit().putString("fb_home_directory_p2", "/data").commit();
        assertTrue(RootBrowserPrefs.sReloadPreferences);
        assertFalse(RootBrowserPrefs.sReloadFiles);

        for (int title : new int[]{R.string.fb_pt_date_format, R.string.fb_pt_time_format,
                R.string.fb_pt_show_hidden_files, R.string.fb_pt_add_parent_folder,
                R.string.fb_pt_show_navigation_bar}) {
            // Cleared for each setting, so every one has to set the flag itself.
            RootBrowserPrefs.sReloadFiles = false;
            Preference setting = pref(activity, title);
            // Text entries are set directly, since a click would only open their edit dialog. The
            // others change value when clicked.
            if (setting instanceof EditTextPreference) {
                ((EditTextPreference) setting).setText("d");
            } else {
                setting.performClick();
            }
            assertTrue(RootBrowserPrefs.sReloadFiles);
        }
    }

    @Test
    public void licencesStartTheLicencesScreen() {
        MainActivity activity = start();
        pref(activity, R.string.pt_licenses).performClick();
        // The licences entry starts the OSS licences screen, matched by class name.
        assertEquals(OssLicensesMenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactSupportSendsTheMetadata() {
        MainActivity activity = start();
        pref(activity, R.string.pt_contact_support).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Addressed to ContactInfo's support address, with the product name and user id in the
        // body.
        assertArrayEquals(new String[]{ContactInfo.getSupportAddress()},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(RootChecks.getProductName()));
        assertTrue(text.contains(Ivory_Java.Instance.UserProfile.GetUserId()));
        // With no purchases stored, the body has no Purchases line.
        assertFalse(text.contains("Purchases"));

        // Stored under the key Prefs.getOwnedPurchases reads, so the next mail lists it.
        prefs().edit().putStringSet(Prefs.KEY_OWNED_PURCHASES,
                new HashSet<String>(Arrays.asList("pro_upgrade"))).commit();
        pref(activity, R.string.pt_contact_support).performClick();
        text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Purchases: pro_upgrade"));
    }

    @Test
    public void privacyEntriesReachTheConsentSdk() {
        MainActivity activity = start();
        pref(activity, R.string.pt_privacy_policy).performClick();
        // This entry's title comes from the SDK, so it is looked up by that text.
        Preference center = pref(activity, Ivory_Java.ConsentHelper.GetPrivacyCenterText());
        center.performClick();
        // The two calls are checked through the messages logged under the SDK's tag, in click
        // order.
        assertEquals(Arrays.asList("ShowPrivacyPolicyWebView", "ShowPrivacyCenter"),
                ShadowLog.getLogsForTag("Ivory_Java").stream().map(log -> log.msg)
                        .collect(java.util.stream.Collectors.toList()));
    }
}
