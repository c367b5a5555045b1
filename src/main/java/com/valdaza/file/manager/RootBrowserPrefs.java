package com.valdaza.file.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.valdaza.apps.dialogs.EasyDialog;
import com.valdaza.file.manager.filelist.FileList;
import com.valdaza.file.manager.filelist.FileListPrefBuilder;
import com.valdaza.file.manager.filelist.OnFileListExitListener;
import com.valdaza.file.manager.toolbar.FileListToolbar;
import com.valdaza.file.manager.util.Intents;
import com.valdaza.file.manager.util.Prefs;
import com.jrummyapps.rootbrowser.R;
import com.maplemedia.ivorysdk.core.Ivory_Java;

import io.maplemedia.commons.android.MM_SupportHelper;

import java.util.ArrayList;
import java.util.Set;

/**
 * Implementing the change listener lets the fragment pass itself to registerPrefsListener in
 * onCreatePreferences and to unregister in onDestroy.
 */
public class RootBrowserPrefs extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    // Encoded strings, decoded by offset, length and key
    private static final short[] encodedStrings = {1699, 1703, 1690, 1696, 1725, 1717, 1705, 1706, 1719, 1696, 1690,
            1700, 1719, 1702, 1709, 1708, 1715, 1696, 1718, 2820, 2827, 2832, 2833, 2838, 2877, 2834, 2819, 2828,
            2823, 2830, 2877, 2822, 2827, 2832, 847, 857, 863, 851, 850, 856, 867, 844, 861, 850, 857, 848, 867, 856,
            853, 846, 3008, 3012, 3065, 3022, 3017, 3019, 3011, 3065, 3010, 3023, 3028, 3011, 3013, 3026, 3017, 3028,
            3039, 3065, 3030, 2967, 1910, 1906, 1871, 1912, 1919, 1917, 1909, 1871, 1908, 1913, 1890, 1909, 1907, 1892,
            1919, 1890, 1897, 1871, 1888, 1826, 2531, 2540, 2551, 2550, 2545, 2522, 2549, 2532, 2539, 2528, 2537, 2522,
            2529, 2540, 2551, 2728, 2750, 2744, 2740, 2741, 2751, 2692, 2731, 2746, 2741, 2750, 2743, 2692, 2751, 2738,
            2729, 3152, 3156, 3177, 3155, 3150, 3142, 3162, 3161, 3140, 3155, 3177, 3159, 3140, 3157, 3166, 3167, 3136,
            3155, 3141, 499, 497, 490, 501, 482, 480, 506, 476, 499, 492, 495, 490, 480, 506, 2905, 2907, 2880, 2911,
            2888, 2890, 2896, 2934, 2890, 2892, 2887, 2909, 2892, 2907, 1061, 1063, 1071, 1066, 1067, 1075, 1064, 1057,
            1056, 1059, 1057, 1065, 1057, 1066, 1072, 1079, 799, 787, 786, 776, 797, 799, 776, 803, 777, 783, 1126,
            1130, 1141, 1148, 1143, 1132, 1122, 1133, 1137, 1697, 1725, 1725, 1721, 1722, 1779, 1766, 1766, 1725, 1767,
            1700, 1708, 1766, 1762, 1681, 1764, 1776, 1727, 1683, 1789, 1674, 1668, 1711, 1668, 1789, 1712, 1671, 1693,
            1709, 1701, 3288, 3292, 3297, 3290, 3295, 3274, 3291, 3297, 3288, 3281, 3276, 3283, 3295, 3274, 1433, 1437,
            1440, 1419, 1430, 1426, 1434, 1440, 1433, 1424, 1421, 1426, 1438, 1419, 1602, 1606, 1659, 1623, 1612, 1611,
            1619, 1659, 1612, 1613, 1600, 1600, 1601, 1610, 1659, 1602, 1613, 1608, 1601, 1623, 1856, 1860, 1913, 1863,
            1858, 1858, 1913, 1878, 1863, 1876, 1859, 1864, 1874, 1913, 1856, 1865, 1866, 1858, 1859, 1876, 1510, 1506,
            1503, 1523, 1512, 1519, 1527, 1503, 1518, 1505, 1526, 1513, 1511, 1505, 1524, 1513, 1519, 1518, 1503, 1506,
            1505, 1522};

    /**
     * These are computed once at class initialisation from slices of encodedStrings. If
     * getEncodedStrings returns null at that moment, the decoder receives null.
     */
    private static final String KEY_EXPLORE_ARCHIVES = RootChecks.decodeString(getEncodedStrings(), 0, 19, 1733);
    private static final String KEY_FIRST_PANEL_DIR = FragmentUtils.decodeString(getEncodedStrings(), 19, 15, 2914);
    private static final String KEY_SECOND_PANEL_DIR = ContactInfo.decodeString(getEncodedStrings(), 34, 16, 828);

    /**
     * Created in onCreatePreferences and reached through getPrefs by every listener that reads or
     * writes panel directories and archive flags.
     */
    private Prefs mPrefs;
    /**
     * The three entries are looked up by key in onCreatePreferences. mFirstPanelPref is also
     * compared by identity to tell which panel's picker was opened.
     */
    private PreferenceScreen mFirstPanelPref;
    private PreferenceScreen mSecondPanelPref;
    private PreferenceScreen mExploreArchivesPref;

    /**
     * Each panel's current home directory: filled by loadPreferences, overwritten when Select is
     * pressed in the picker, and used as the picker's starting path.
     */
    private String mFirstPanelDir;
    private String mSecondPanelDir;

    /**
     * A working copy of the three archive checkboxes. It is reloaded from prefs each time the
     * dialog opens and written back only on OK, so Cancel leaves the stored values unchanged.
     */
    private boolean mExploreZips;
    private boolean mExploreTars;
    private boolean mExploreRars;

    /**
     * One instance serves both panel entries; the clicked Preference decides which panel's
     * directory is read and written.
     */
    private Preference.OnPreferenceClickListener mPickHomeDirectoryClicked = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference pref) {
            // The whole inflated layout becomes the dialog content, and the FileList is built
            // around the R.id.main container inside it.
            View fl_view = View.inflate(getActivity(), R.layout.fb_filelist, null);
            ViewGroup main = fl_view.findViewById(R.id.main);
            final FileList fl = new FileList(getActivity(), main);
            final EasyDialog dialog;

            FileListPrefBuilder prefs = new FileListPrefBuilder(fl);
            // This is an identity test: the first panel entry starts at mFirstPanelDir, and any
            // other preference, including the second panel, starts at mSecondPanelDir.
            String initialPath = pref == getFirstPanelPref(RootBrowserPrefs.this)
                    ? getFirstPanelDir(RootBrowserPrefs.this)
                    : getSecondPanelDir(RootBrowserPrefs.this);
            // All picker settings go on the builder before build() is called below.
            prefs.setFileView(FileList.FileView.SIMPLE_LISTVIEW);
            prefs.setShowHiddenFiles(true);
            prefs.setAddParentFolder(true);
            prefs.setShowStorageBar(false);
            prefs.setExploreFiles(false);
            prefs.setOnBackPressedBehavior("exit_on_second_attempt");
            prefs.setNavigationBarBrowsing(true);
            prefs.setActionToolbarItems(new FileListToolbar.ToolbarItem[]{
                    FileListToolbar.ToolbarItem.GO_HOME, FileListToolbar.ToolbarItem.UP_DIR,
                    FileListToolbar.ToolbarItem.GO_BACK, FileListToolbar.ToolbarItem.GO_FRWD,
                    FileListToolbar.ToolbarItem.JUMP_TO_DIR, FileListToolbar.ToolbarItem.BOOKMARKS,
                    FileListToolbar.ToolbarItem.EXIT});
            prefs.build();

            // A non-cancelable dialog cannot be closed by outside touches; the back key is instead
            // routed to the list by the key listener.
            dialog = new EasyDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setView(fl_view)
                    .setNegativeButton(R.string.db_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // just exit
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.db_select, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // store the path for the current panel
                            String curPath = fl.mPath;
                            String key;
                            // This repeats the identity test from above to pick both the field and
                            // the literal storage key that receive the path the list is showing
                            // when Select is pressed.
                            if (pref == getFirstPanelPref(RootBrowserPrefs.this)) {
                                mFirstPanelDir = curPath;
                                key = "fb_home_directory_p1";
                            } else {
                                mSecondPanelDir = curPath;
                                key = "fb_home_directory_p2";
                            }
                            // The path is persisted first, and then the summary is updated so the
                            // screen shows the new directory without reloading.
                            getPrefs(RootBrowserPrefs.this).setString(key, curPath);
                            pref.setSummary(curPath);
                            dialog.dismiss();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Only a non-canceled ACTION_UP of back is handled, so one press
                            // produces one onBackPressed call. Returning true stops the dialog's
                            // own back handling; all other keys return false and pass through.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                                    && !event.isCanceled()) {
                                fl.onBackPressed();
                                return true;
                            }
                            return false;
                        }
                    })
                    .show();

            // This is attached after show(), because the anonymous listener needs the final dialog
            // reference that show() returns.
            fl.setOnFileListExitListener(new OnFileListExitListener() {
                @Override
                public void onFileListExit() {
                    dialog.dismiss();
                }
            });

            // Directory-only listing is set before listFiles, so even the first listing is
            // filtered. initialPath can be null if the dir getter's guard fails.
            fl.mFileLister.setOnlyListDirs(true);
            fl.listFiles(initialPath);
            fl.setToolbar(FileListToolbar.ToolbarView.BTM_TOOLBAR, fl.mActionToolbarItems);

            // Returning true tells the Preference that the click was consumed.
            return true;
        }
    };

    /**
     * Opens a three-item multi-choice dialog whose checked states mirror the stored zip, tar and
     * rar flags.
     */
    private Preference.OnPreferenceClickListener mOnExploreArchivesClicked = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference pref) {
            // Each flag defaults to true when the key has never been stored.
            mExploreZips = getPrefs(RootBrowserPrefs.this).getBoolean("fb_explore_zip_files", true);
            mExploreTars = getPrefs(RootBrowserPrefs.this).getBoolean("fb_explore_tar_files", true);
            mExploreRars = getPrefs(RootBrowserPrefs.this).getBoolean("fb_explore_rar_files", true);
            // The order of the array resource must match both checkedItems and the switch indexes:
            // 0 is zip, 1 is tar and 2 is rar.
            String[] listItems = getResources().getStringArray(R.array.fb_explore_archives);
            boolean[] checkedItems = {getExploreZips(RootBrowserPrefs.this),
                    getExploreTars(RootBrowserPrefs.this),
                    getExploreRars(RootBrowserPrefs.this)};

            EasyDialog.Builder b = new EasyDialog.Builder(getActivity())
                    .setTitle(R.string.fb_pt_explore_archives)
                    .setMultiChoiceItems(listItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Indexes outside 0 to 2 are ignored.
                            switch (which) {
                                case 0:
                                    {
                                        mExploreZips = isChecked;
                                        break;
                                    }
                                case 1:
                                    {
                                        mExploreTars = isChecked;
                                        break;
                                    }
                                case 2:
                                    {
                                        mExploreRars = isChecked;
                                        break;
                                    }
                            }
                        }
                    })
                    .setNegativeButton(R.string.db_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.db_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed first, and then the current field values are
                            // persisted. A guard failing in a getter stores false for that archive
                            // type.
                            dialog.dismiss();
                            getPrefs(RootBrowserPrefs.this).setBoolean("fb_explore_zip_files",
                                    getExploreZips(RootBrowserPrefs.this));
                            getPrefs(RootBrowserPrefs.this).setBoolean("fb_explore_tar_files",
                                    getExploreTars(RootBrowserPrefs.this));
                            getPrefs(RootBrowserPrefs.this).setBoolean("fb_explore_rar_files",
                                    getExploreRars(RootBrowserPrefs.this));
                        }
                    });
            b.show();
            return true;
        }
    };

    /**
     * Returns the preference XML only when ContactInfo.getState() is positive; otherwise it
     * returns 0, which is handed straight to addPreferencesFromResource.
     */
    public static int getPreferencesResId() {
        if (ContactInfo.getState() > 0) {
            return R.xml.root_browser_preferences;
        } else {
            return 0;
        }
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @androidx.annotation.Nullable String rootKey) {
        // The order matters: the XML must be inflated before the screen is searched, and mPrefs
        // must exist before loadPanelPreferences reads through getPrefs.
        addPreferencesFromResource(this, getPreferencesResId());

        mPrefs = new Prefs(FragmentUtils.getContext(this));

        loadPanelPreferences(this);

        PreferenceScreen prefScreen = getPreferenceScreen(this);

        // The casts require these entries to be PreferenceScreen elements in the XML; any other
        // type throws ClassCastException here.
        mFirstPanelPref = (PreferenceScreen) findPreference(prefScreen,
                PreferenceIntentUtils.decodeString(getEncodedStrings(), 90, 15, 2437));
        mSecondPanelPref = (PreferenceScreen) findPreference(prefScreen,
                FragmentUtils.decodeString(getEncodedStrings(), 105, 16, 2779));

        mExploreArchivesPref = (PreferenceScreen) findPreference(prefScreen,
                FragmentUtils.decodeString(getEncodedStrings(), 121, 19, 3126));

        setPreferenceClickListener(mExploreArchivesPref, getExploreArchivesListener(this));

        // Both panels share one listener, which separates them by comparing against
        // mFirstPanelPref.
        setPreferenceClickListener(getFirstPanelPref(this), getPickHomeDirectoryListener(this));
        setPreferenceClickListener(getSecondPanelPref(this), getPickHomeDirectoryListener(this));

        // The summaries show the directories that loadPanelPreferences has just read.
        setPreferenceSummary(getFirstPanelPref(this), getFirstPanelDir(this));
        setPreferenceSummary(getSecondPanelPref(this), getSecondPanelDir(this));

        //Open source notice button.
        Preference licensesButton = findPreference(prefScreen,
            FragmentUtils.decodeString(getEncodedStrings(), 168, 16, 1092));

        //Contact support button
        Preference contactSupportButton = findPreference(prefScreen,
                ContactInfo.decodeString(getEncodedStrings(), 184, 10, 892));

        //Privacy policy button
        Preference privacyPolicyButton = findPreference(prefScreen,
                RootChecks.decodeString(getEncodedStrings(), 140, 14, 387));

        //Privacy center button
        Preference privacyCenterButton = findPreference(prefScreen,
        PreferenceIntentUtils.decodeString(getEncodedStrings(), 154, 14, 2857));

        //Copyright entry, opens a web page
        Preference copyrightButton = findPreference(prefScreen,
        ContactInfo.decodeString(getEncodedStrings(), 194, 9, 1029));

        // Each lambda forwards to a static handler, whose boolean result tells the Preference
        // whether the click was handled.
        setPreferenceClickListener(privacyPolicyButton,(Preference.OnPreferenceClickListener) (pref) ->
                onPrivacyPolicyClicked(pref));

        //Load dynamic privacy center title.
        setPreferenceTitle(privacyCenterButton, getPrivacyCenterText());

        setPreferenceClickListener(privacyCenterButton,(Preference.OnPreferenceClickListener) (pref) ->
                onPrivacyCenterClicked(pref));

        // this is passed so that the static handler can cast it back and call the private instance
        // method.
        setPreferenceClickListener(licensesButton, (Preference.OnPreferenceClickListener) (pref) ->
                onLicensesClicked(this, pref));

        setPreferenceClickListener(contactSupportButton, (Preference.OnPreferenceClickListener) (pref) ->
                onContactSupportClicked(this, pref));

        // With an intent set, the Preference launches it when clicked. If openWebBrowserIntent
        // returns null, no intent is attached.
        setPreferenceTitleRes(copyrightButton, getCopyrightTitleRes());
        setPreferenceIntent(copyrightButton, openWebBrowserIntent(RootChecks.
                decodeString(getEncodedStrings(), 203, 30, 1737)));

        // Register prefs listener
        PreferenceIntentUtils.registerPrefsListener(getDefaultSharedPreferences(FragmentUtils.getContext(this)), this);
    }

    public static int getCopyrightTitleRes() {
        if (ContactInfo.getState() > 0) {
            return R.string.copyright;
        } else {
            return 0;
        }
    }

    /**
     * Builds the browser intent only when the check value is positive, so pref must be a String
     * URL; otherwise it returns null.
     */
    public static Intent openWebBrowserIntent(Object pref) {
        if (ReflectionUtils.getCheckValue() > 0) {
            return Intents.newOpenWebBrowserIntent((String) pref);
        } else {
            return null;
        }
    }

    /**
     * When the state guard fails, it returns false, so the click counts as unhandled.
     */
    public static boolean onPrivacyCenterClicked(Object pref){
        if (FragmentUtils.getState() > 0) {
            return privacyCenterPref((Preference) pref);
        } else {
            return false;
        }
    }

    /**
     * Reports the click as handled whatever showPrivacyCenter returns.
     */
    private static boolean privacyCenterPref(Preference pref) {
        showPrivacyCenter();
        return true;
    }

    /**
     * Same pattern as onPrivacyCenterClicked, but gated on ContactInfo.
     */
    public static boolean onPrivacyPolicyClicked(Object pref) {
        if (ContactInfo.getState() > 0) {
            return privacyPolicyPref((Preference) pref);
        } else {
            return false;
        }
    }

    /**
     * The boolean from showPrivacyPolicyWebView is discarded; true is always returned.
     */
    private static boolean privacyPolicyPref(Preference pref) {
        showPrivacyPolicyWebView();
        return true;
    }

    /**
     * Casts rbpinstance to this fragment and opens the licence screen only when the check value is
     * positive.
     */
    public static boolean onLicensesClicked(Object rbpinstance, Object pref){
        if (ReflectionUtils.getCheckValue() > 0) {
            return ((RootBrowserPrefs) rbpinstance).licensesPref((Preference) pref);
        } else {
            return false;
        }
    }

    /**
     * Starts the licence list activity through PreferenceIntentUtils with this fragment as the
     * launcher.
     */
    private boolean licensesPref(Preference pref) {
        Intent intent = new Intent(FragmentUtils.getContext(this), OssLicensesMenuActivity.class);
        PreferenceIntentUtils.startActivity(this, intent);
        return true;
    }

    /**
     * This guard also accepts zero, unlike several neighbours that need a strictly positive value.
     */
    public static boolean onContactSupportClicked(Object rbpinstance, Object pref) {
        if (ContactInfo.getState() >= 0) {
            return ((RootBrowserPrefs) rbpinstance).contactSupportPref((Preference) pref);
        } else {
            return false;
        }
    }

    /**
     * Collects purchases, the product name and the user id into support metadata, then starts
     * contact support with the address from ContactInfo.
     */
    private boolean contactSupportPref(Preference pref) {
        Set<String> ownedPurchases = getOwnedPurchases(getPrefs(this));
        ArrayList<String> ownedPurchasesList = null;
        // An empty or null purchase set becomes a null list rather than an empty one. For example,
        // no purchases gives ownedPurchasesList as null.
        if (ownedPurchases != null && !RootChecks.isEmpty(ownedPurchases)) {
            ownedPurchasesList = new ArrayList<String>(ownedPurchases);
        }
        Context context = getPreferenceContext(pref);
        // Any of ivory, profile and userId can be null when their guards fail. A null instance
        // passed to the next cast-and-call helper throws NullPointerException.
        Ivory_Java ivory = getIvoryInstance();
        Ivory_Java.UserProfileBinding profile = getUserProfile(ivory);
        String userId = getUserId(profile);
        String productName = RootChecks.getProductName();
        MM_SupportHelper.MM_SupportMetadata data =
                new MM_SupportHelper.MM_SupportMetadata(productName, ownedPurchasesList, null, userId);
        String address = ContactInfo.getSupportAddress();
        startContactSupport(context, address, data);
        return true;
    }

    /**
     * Casts prefsInstance to Prefs and reads its purchase set when the check value is zero or
     * more; otherwise it returns null.
     */
    public static Set<String> getOwnedPurchases(Object prefsInstance){
        if (ReflectionUtils.getCheckValue() >= 0) {
            return ((Prefs) prefsInstance).getOwnedPurchases();
        } else {
            return null;
        }
    }

    /**
     * Does nothing when FragmentUtils.getState() is negative.
     */
    public static void startContactSupport(Object context, Object address, Object data) {
        if (FragmentUtils.getState() >= 0) {
            MM_SupportHelper.contactSupport((Context) context, (String)address, (MM_SupportHelper.MM_SupportMetadata)data);
        }
    }

    /**
     * The title comes from the consent helper; a null result leaves the title empty when it is
     * set.
     */
    public static String getPrivacyCenterText() {
        if (ContactInfo.getState() >= 0) {
            return Ivory_Java.ConsentHelper.GetPrivacyCenterText();
        } else {
            return null;
        }
    }

    /**
     * Returns the shared Ivory_Java.Instance only for a positive state.
     */
    public static Ivory_Java getIvoryInstance() {
        if (FragmentUtils.getState() > 0) {
            return Ivory_Java.Instance;
        } else {
            return null;
        }
    }

    /**
     * Reads the UserProfile field of the given instance when the check value is positive.
     */
    public static Ivory_Java.UserProfileBinding getUserProfile(Object ivory) {
        if (ReflectionUtils.getCheckValue() > 0) {
            return ((Ivory_Java) ivory).UserProfile;
        } else {
            return null;
        }
    }

    /**
     * Casts profile and asks it for the user id, with a null result when the guard fails.
     */
    public static String getUserId(Object profile){
        if (ReflectionUtils.getCheckValue() > 0) {
            return ((Ivory_Java.UserProfileBinding) profile).GetUserId();
        } else {
            return null;
        }
    }

    /**
     * Returns the helper's result when the check passes, and false otherwise.
     */
    public static boolean showPrivacyCenter() {
        if (ReflectionUtils.getCheckValue() > 0) {
            return Ivory_Java.ConsentHelper.ShowPrivacyCenter();
        } else {
            return false;
        }
    }

    /**
     * The privacy-policy counterpart of showPrivacyCenter, gated on ContactInfo with zero allowed.
     */
    public static boolean showPrivacyPolicyWebView() {
        if (ContactInfo.getState() >= 0) {
            return Ivory_Java.ConsentHelper.ShowPrivacyPolicyWebView();
        } else {
            return false;
        }
    }

    /**
     * When the guard fails, the preference keeps whatever listener it had and the call has no
     * effect.
     */
    public static void setPreferenceClickListener(Object pref, Object listener){
        if (FragmentUtils.getState() >= 0) {
            ((Preference) pref).setOnPreferenceClickListener((Preference.OnPreferenceClickListener) listener);
        }
    }

    /**
     * Sets a dynamic CharSequence title; a null title is passed through unchanged.
     */
    public static void setPreferenceTitle(Object pref, Object title) {
        if (ContactInfo.getState() > 0) {
            ((Preference) pref).setTitle((CharSequence) title);
        }
    }

    public static void setPreferenceTitleRes(Object pref, int title) {
        if (ContactInfo.getState() > 0) {
            ((Preference) pref).setTitle(title);
        }
    }

    /**
     * Sets the summary only when ContactInfo.getState() is positive.
     */
    public static void setPreferenceSummary(Object pref, Object summary){
        if (ContactInfo.getState() > 0) {
            ((Preference) pref).setSummary((CharSequence) summary);
        }
    }

    /**
     * Searches the given group by key. A missing key yields null, and later cast-and-call helpers
     * would throw on it.
     */
    public static Preference findPreference(Object prefGroup, Object key){
        if (ContactInfo.getState() >= 0) {
            return ((PreferenceGroup) prefGroup).findPreference((CharSequence) key);
        } else {
            return null;
        }
    }

    /**
     * Calls the framework inflate on the cast fragment when the state is zero or more.
     */
    public static void addPreferencesFromResource(Object rbpinstance, int resId){
        if (ContactInfo.getState() >= 0) {
            ((PreferenceFragmentCompat) rbpinstance).addPreferencesFromResource(resId);
        }
    }

    /**
     * Returns the root screen only for a positive state; a null result makes every findPreference
     * call fail on its cast.
     */
    public static PreferenceScreen getPreferenceScreen(Object rbpinstance){
        if (ContactInfo.getState() > 0) {
            return ((PreferenceFragmentCompat) rbpinstance).getPreferenceScreen();
        } else {
            return null;
        }
    }

    /**
     * The sign test here is inverted: the stored string, or defValue, is returned only when the
     * state is negative, and null otherwise.
     */
    public static String getStringPref(Object prefs, Object key, Object defValue) {
        if (PreferenceIntentUtils.getState() < 0) {
            return ((Prefs) prefs).getString((String) key, (String) defValue);
        }
        return null;
    }

    /**
     * Returns mPrefs only when FragmentUtils.getState() is positive; every read and write in the
     * listeners goes through this.
     */
    public static Prefs getPrefs(Object rbpinstance) {
        if (FragmentUtils.getState() > 0) {
            return ((RootBrowserPrefs) rbpinstance).mPrefs;
        } else {
            return null;
        }
    }

    /**
     * The support flow uses this context from the clicked Preference.
     */
    public static Context getPreferenceContext(Object pref) {
        if (ContactInfo.getState() > 0) {
            return ((Preference) pref).getContext();
        } else {
            return null;
        }
    }

    /**
     * Wraps PreferenceManager.getDefaultSharedPreferences; both registration and onDestroy obtain
     * the instance through this helper.
     */
    public static SharedPreferences getDefaultSharedPreferences(Object context) {
        if (FragmentUtils.getState() >= 0) {
            return PreferenceManager.getDefaultSharedPreferences((Context) context);
        } else {
            return null;
        }
    }

    /**
     * Hands out the instance's archive-dialog listener when the check value is positive.
     */
    public static Preference.OnPreferenceClickListener getExploreArchivesListener(Object rbpinstance){
        if (ReflectionUtils.getCheckValue() > 0) {
            return ((RootBrowserPrefs) rbpinstance).mOnExploreArchivesClicked;
        } else {
            return null;
        }
    }

    /**
     * Used both to wire the listener and for the identity comparison in the picker.
     */
    public static PreferenceScreen getFirstPanelPref(Object rbpinstance){
        if (ContactInfo.getState() >= 0) {
            return ((RootBrowserPrefs) rbpinstance).mFirstPanelPref;
        } else {
            return null;
        }
    }

    /**
     * Requires a strictly positive state, unlike getFirstPanelPref, which also accepts zero.
     */
    public static PreferenceScreen getSecondPanelPref(Object rbpinstance){
        if (ContactInfo.getState() > 0) {
            return ((RootBrowserPrefs) rbpinstance).mSecondPanelPref;
        } else {
            return null;
        }
    }

    /**
     * Reads the working zip flag for a positive state, and returns false otherwise.
     */
    public static boolean getExploreZips(Object rbpinstance) {
        if (FragmentUtils.getState() > 0) {
            return ((RootBrowserPrefs) rbpinstance).mExploreZips;
        } else {
            return false;
        }
    }

    /**
     * Returns the tar flag when the state is zero or less, which is the opposite sign from
     * getExploreZips.
     */
    public static boolean getExploreTars(Object rbpinstance) {
        if (PreferenceIntentUtils.getState() <= 0) {
            return ((RootBrowserPrefs) rbpinstance).mExploreTars;
        } else {
            return false;
        }
    }

    /**
     * Follows the same rule as getExploreTars, for the rar flag.
     */
    public static boolean getExploreRars(Object rbpinstance){
        if (PreferenceIntentUtils.getState() <= 0) {
            return ((RootBrowserPrefs) rbpinstance).mExploreRars;
        } else {
            return false;
        }
    }

    /**
     * Returns mFirstPanelDir only for a negative state; any other value gives null.
     */
    public static String getFirstPanelDir(Object rbpinstance) {
        if (PreferenceIntentUtils.getState() < 0) {
            return ((RootBrowserPrefs) rbpinstance).mFirstPanelDir;
        }
        return null;
    }

    /**
     * Returns null only for a negative check value; zero or positive returns mSecondPanelDir.
     */
    public static String getSecondPanelDir(Object rbpinstance) {
        if (ReflectionUtils.getCheckValue() < 0) {
            return null;
        } else {
            return ((RootBrowserPrefs) rbpinstance).mSecondPanelDir;
        }
    }

    /**
     * Default for panel one that loadPreferences passes as the fallback value.
     */
    public static String getDefaultPanel1Dir() {
        if (ReflectionUtils.getCheckValue() > 0) {
            return Constants.DEFAULT_HOME_DIRECTORY_PANEL1;
        } else {
            return null;
        }
    }

    /**
     * Default for panel two, returned for a positive state.
     */
    public static String getDefaultPanel2Dir(){
        if (FragmentUtils.getState() > 0) {
            return Constants.DEFAULT_HOME_DIRECTORY_PANEL2;
        } else {
            return null;
        }
    }

    /**
     * Both panel entries receive this same listener object.
     */
    public static Preference.OnPreferenceClickListener getPickHomeDirectoryListener(Object rbpinstance){
        if (FragmentUtils.getState() >= 0) {
            return ((RootBrowserPrefs) rbpinstance).mPickHomeDirectoryClicked;
        } else {
            return null;
        }
    }

    /**
     * Every decodeString call in the class gets its array through here, so a failing guard passes
     * null to the decoder.
     */
    public static short[] getEncodedStrings(){
        if (FragmentUtils.getState() > 0) {
            return encodedStrings;
        }
        return null;
  }

    /**
     * Attaches the intent when the state is zero or less; a null intent clears any existing one.
     */
    public static void setPreferenceIntent(Object pref,Object intent) {
        if (PreferenceIntentUtils.getState() <= 0) {
            ((Preference)pref).setIntent((Intent)intent);
        }
    }

    /**
     * Ignores the supplied divider and always installs a translucent white ColorDrawable with
     * alpha 0x99.
     */
    @Override
    public void setDivider(@Nullable Drawable divider) {
        super.setDivider(new ColorDrawable(0x99FFFFFF));
    }

    /**
     * Reads both panel directories from prefs under decoded keys, falling back to the panel
     * defaults when a key is absent.
     */
    private void loadPreferences() {
        mFirstPanelDir = getStringPref(getPrefs(RootBrowserPrefs.this), FragmentUtils.decodeString(getEncodedStrings(),
                50, 20, 2982), getDefaultPanel1Dir());

        mSecondPanelDir = getStringPref(getPrefs(RootBrowserPrefs.this), FragmentUtils.decodeString(getEncodedStrings(),
                70, 20, 1808), getDefaultPanel2Dir());
    }

    /**
     * Casts the argument to this fragment and runs loadPreferences when ContactInfo.getState() is
     * zero or more.
     */
    public static void loadPanelPreferences(Object rbpinstance) {
        if (ContactInfo.getState() >= 0) {
            ((RootBrowserPrefs)rbpinstance).loadPreferences();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops callbacks to a destroyed fragment.
        getDefaultSharedPreferences(FragmentUtils.getContext(this)).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Set on every change, whatever the key.
        sReloadPreferences = true;

        // sReloadFiles is raised only when the changed key equals one of five decoded names.
        if (FragmentUtils.equalsKey(key, RootChecks.decodeString(getEncodedStrings(), 233, 14, 3262))
                || FragmentUtils.equalsKey(key, RootChecks.decodeString(getEncodedStrings(), 247, 14, 1535))
                || FragmentUtils.equalsKey(key, PreferenceIntentUtils.decodeString(getEncodedStrings(), 261, 20, 1572))
                || FragmentUtils.equalsKey(key, FragmentUtils.decodeString(getEncodedStrings(), 281, 20, 1830))
                || FragmentUtils.equalsKey(key, RootChecks.decodeString(getEncodedStrings(), 301, 22, 1408))){
            sReloadFiles = true;
        }
    }

    /**
     * Static, so the flags are shared across all instances; this class only ever sets them to
     * true.
     */
    public static boolean sReloadFiles = false;
    public static boolean sReloadPreferences = false;
}
