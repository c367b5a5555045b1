/*
 * Lets the user pick a new owner and group for one file. showDialog fills two spinners from a
 * combined list of fixed system ids and installed-app ids, and preselects the file's current owner
 * and group. On OK, it runs chown on a background thread between a read-write and a read-only
 * remount. The thread then re-reads the file's ids, stores them in the FileInfo and posts a
 * success or failure message to mHandler, which closes the dialog and shows a toast or an error
 * dialog. mIds maps spinner positions to ids, so showDialog must run before the OK callback.
 */
package com.valdaza.file.manager.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.valdaza.apps.dialogs.EasyDialog;
import com.valdaza.apps.root.Remounter;
import com.valdaza.apps.root.RootCommands;
import com.valdaza.file.manager.filelist.FileInfo;
import com.jrummyapps.rootbrowser.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ChangeOwnership {
    private static final String TAG = "ChangeOwnership";
    /**
     * Message codes sent from the worker thread and switched on in mHandler.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILED = 1;

    private Context mContext;
    private EasyDialog mDialog;
    private FileInfo mFileInfo;
    /**
     * Set by showDialog. Spinner positions index straight into this list because the adapter's
     * items are built from it in the same order.
     */
    private List<HashMap<String, String>> mIds;

    /**
     * Each id entry is a map: KEY_VALUE holds the numeric id as text and KEY_NAME holds its name.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";

    private Spinner ownerSpin;
    private Spinner groupSpin;

    public ChangeOwnership(Context context, FileInfo fileInfo) {
        mContext = context;
        mFileInfo = fileInfo;
    }

    /**
     * Builds a fresh list in a fixed order on each call, from root (0) to nobody (9999). It is
     * static, so it needs no Context. The sdcard_rw entry for 1015 is added twice, so it takes two
     * positions.
     */
    public static List<HashMap<String, String>> getSystemIds() {
        List<HashMap<String, String>> ids = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> id = new HashMap<String, String>();
        id.put(KEY_VALUE, "0");
        id.put(KEY_NAME, "root");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1000");
        id.put(KEY_NAME, "system");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1001");
        id.put(KEY_NAME, "radio");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1002");
        id.put(KEY_NAME, "bluetooth");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1003");
        id.put(KEY_NAME, "graphics");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1004");
        id.put(KEY_NAME, "input");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1005");
        id.put(KEY_NAME, "audio");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1006");
        id.put(KEY_NAME, "camera");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1007");
        id.put(KEY_NAME, "log");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1008");
        id.put(KEY_NAME, "compass");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1009");
        id.put(KEY_NAME, "mount");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1010");
        id.put(KEY_NAME, "wifi");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1011");
        id.put(KEY_NAME, "adb");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1012");
        id.put(KEY_NAME, "install");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1013");
        id.put(KEY_NAME, "media");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1014");
        id.put(KEY_NAME, "dhcp");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1015");
        id.put(KEY_NAME, "sdcard_rw");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1015");
        id.put(KEY_NAME, "sdcard_rw");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1016");
        id.put(KEY_NAME, "vpn");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "1017");
        id.put(KEY_NAME, "keystore");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "2000");
        id.put(KEY_NAME, "shell");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "2001");
        id.put(KEY_NAME, "cache");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "2002");
        id.put(KEY_NAME, "diag");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "3001");
        id.put(KEY_NAME, "net_bt_admin");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "3002");
        id.put(KEY_NAME, "net_bt");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "3003");
        id.put(KEY_NAME, "inet");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "3004");
        id.put(KEY_NAME, "net_raw");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "3005");
        id.put(KEY_NAME, "net_admin");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "9998");
        id.put(KEY_NAME, "misc");
        ids.add(id);

        id = new HashMap<String, String>();
        id.put(KEY_VALUE, "9999");
        id.put(KEY_NAME, "nobody");
        ids.add(id);

        return ids;
    }

    public List<HashMap<String, String>> getAllIds() {
        List<HashMap<String, String>> allUids = new ArrayList<HashMap<String, String>>();
        // System ids come first and app ids after them, so the system entries always sit at the
        // same leading positions.
        allUids.addAll(getSystemIds());
        allUids.addAll(getAppIds());
        return allUids;
    }

    public List<HashMap<String, String>> getAppIds() {
        final List<HashMap<String, String>> appsUids = new ArrayList<HashMap<String, String>>();
        // Gets every installed package with no extra flags. Only applicationInfo.uid is used.
        final List<PackageInfo> apps = mContext.getPackageManager().getInstalledPackages(0);
        for (PackageInfo appInfo : apps) {
            int uid = appInfo.applicationInfo.uid;
            // Keeps uids outside 1000 to 1017 that are also at or above
            // Process.FIRST_APPLICATION_UID (10000). For example, uid 10057 becomes the name
            // "app_57" with the value "10057".
            if ((uid > 1017 || uid < 1000) && uid >= Process.FIRST_APPLICATION_UID) {
                final String name = "app_" + (uid - Process.FIRST_APPLICATION_UID);
                String value = Integer.toString(uid);

                boolean notFound = true;
                // Packages that share a uid produce one entry. A linear scan of the entries added
                // so far means the first package seen for that uid wins.
                for (HashMap<String, String> added : appsUids) {
                    if (added.get(KEY_VALUE).equals(value)) {
                        notFound = false;
                        break;
                    }
                }

                if (notFound) {
                    HashMap<String, String> id = new HashMap<String, String>();
                    id.put(KEY_VALUE, value);
                    id.put(KEY_NAME, name);
                    appsUids.add(id);
                }
            }
        }

        // Sorts by the value text, not by number. Ids of equal length order numerically, but
        // "100000" sorts before "99999".
        Collections.sort(appsUids, new IdComparator());
        return appsUids;
    }

    class IdComparator implements Comparator<HashMap<String, String>> {
        @Override
        public int compare(HashMap<String, String> object1, HashMap<String, String> object2) {
            // Compares the KEY_VALUE strings with String.compareTo. It is used only to sort the
            // app ids.
            return object1.get(KEY_VALUE).compareTo(object2.get(KEY_VALUE));
        }
    }

    public String[] getListItems(List<HashMap<String, String>> list) {
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).get(KEY_NAME);
            // Each label is the value, a colon and the name, as in "1000: system". items[i]
            // matches list index i.
            items[i] = list.get(i).get(KEY_VALUE) + ": " + name;
        }
        return items;
    }

    public void showDialog() {
        View v = View.inflate(mContext, R.layout.fb_change_owner, null);

        ownerSpin = v.findViewById(R.id.spinOwner);
        groupSpin = v.findViewById(R.id.spinGroup);

        // Rebuilt on each call, so the spinners list the packages installed when the dialog opens.
        mIds = getAllIds();
        String[] items = getListItems(mIds);

        final String group = mFileInfo.getGid();
        final String owner = mFileInfo.getUid();
        int groupSel = 0;
        int ownerSel = 0;
        // The loop does not stop at a match, so the last matching index wins. With no match, both
        // selections stay at 0, which is root.
        for (int i = 0; i < mIds.size(); i++) {
            HashMap<String, String> id = mIds.get(i);
            // Each entry is matched against the file's current group and owner by both numeric
            // value and name.
            if (id.get(KEY_VALUE).equals(group) || id.get(KEY_NAME).equals(group)) {
                groupSel = i;
            }
            if (id.get(KEY_VALUE).equals(owner) || id.get(KEY_NAME).equals(owner)) {
                ownerSel = i;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ownerSpin.setAdapter(adapter);
        ownerSpin.setSelection(ownerSel);
        // One adapter backs both spinners, so a position means the same id in each.
        groupSpin.setAdapter(adapter);
        groupSpin.setSelection(groupSel);

        mDialog = new EasyDialog.Builder(mContext)
                .setIcon(R.drawable.tb_ownership)
                .setTitle(mFileInfo.getFilename())
                .setView(v)
                .setNegativeButton(R.string.db_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.db_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Remount and chown run off the dialog's thread. Results come back only
                        // through mHandler messages.
                        new Thread() {
                            @Override
                            public void run() {
                                Looper.prepare();
                                // Names are passed to chown, while the numeric values are kept to
                                // check the outcome afterwards.
                                String owner = mIds
                                        .get(ownerSpin.getSelectedItemPosition()).get(KEY_NAME);
                                String group = mIds
                                        .get(groupSpin.getSelectedItemPosition()).get(KEY_NAME);
                                String ownerId = mIds.get(ownerSpin.getSelectedItemPosition())
                                        .get(KEY_VALUE);
                                String groupId = mIds.get(groupSpin.getSelectedItemPosition())
                                        .get(KEY_VALUE);
                                // Mounts the file's filesystem read-write for chown. It is mounted
                                // back read-only whether or not chown succeeded.
                                Remounter.remount(mFileInfo.getPath(), "rw");
                                boolean success = RootCommands.chown(mFileInfo.getPath(), owner,
                                        group);
                                Remounter.remount(mFileInfo.getPath(), "ro");

                                try {
                                    // Re-reads the file's actual ids after the change and writes
                                    // them into mFileInfo, so the shared FileInfo follows the
                                    // filesystem even when the change fails.
                                    com.valdaza.apps.root.file.FileInfo f =
                                            new com.valdaza.apps.root.file.FileInfo(
                                                    mFileInfo.getPath());
                                    String gid = f.gid;
                                    String uid = f.uid;
                                    mFileInfo.setGid(gid);
                                    mFileInfo.setUid(uid);
                                    // Success needs chown to return true and the re-read gid and
                                    // uid to equal the chosen numeric values exactly. Any mismatch
                                    // is reported as failure.
                                    if(!success || !gid.equals(groupId) || !uid.equals(ownerId)) {
                                        Log.i(TAG, "Failed to set gid and/or uid. " + "(" + gid
                                                + "!=" + groupId + " | " + uid + "!=" + ownerId);
                                        mHandler.sendEmptyMessage(MSG_FAILED);
                                    } else {
                                        Log.i(TAG, "owner.group: " + owner + "." + group);
                                        mHandler.sendEmptyMessage(MSG_SUCCESS);
                                    }
                                } catch (Exception e) {
                                    // If re-reading the file info throws, the change is reported
                                    // as failed.
                                    Log.i(TAG,
                                            "Failed getting permission info for "
                                                    + mFileInfo.getPath());
                                    mHandler.sendEmptyMessage(MSG_FAILED);
                                }
                            }
                        }.start();
                    }
                }).show();
    }

    /**
     * Created in a field initializer with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that constructs ChangeOwnership. That thread must have a Looper, and
     * handleMessage runs on it, which is where the dialog and toasts are touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    // Both outcomes close the ownership dialog first. Success then shows a long
                    // toast.
                    mDialog.dismiss();
                    Toast.makeText(mContext, R.string.tst_success_ownership, Toast.LENGTH_LONG)
                            .show();
                    break;
                case MSG_FAILED:
                    mDialog.dismiss();
                    // Failure opens a separate error dialog whose only button dismisses it.
                    new EasyDialog.Builder(mContext).setTitle(R.string.dt_error)
                            .setIcon(R.drawable.tb_ownership)
                            .setMessage(R.string.dm_set_ownership_error)
                            .setPositiveButton(R.string.db_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
            }
        }
    };
}
