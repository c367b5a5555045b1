/*
 * Asserts nothing. It builds the launch intent, runs the activity through setup, then walks the
 * settings fragment's top-level preferences and the latest alert dialog, if any, writing them to
 * standard output.
 */
package com.valdaza.file.manager;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.jrummyapps.rootbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, and prints what the screen shows (see the README).
 * With -Dfile=PATH it is started with that file as its data and prints the ownership dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String file = System.getProperty("file");
        if (file != null) {
            // Uri.fromFile gives a file URI whose path MainActivity reads back with getPath.
            intent.setData(Uri.fromFile(new File(file)));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        PreferenceScreen screen = ((PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getPreferenceScreen();
        System.out.println(activity.getTitle());
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference pref = screen.getPreference(i);
            // Entries without a summary print their title only.
            System.out.println("  " + pref.getTitle()
                    + (pref.getSummary() == null ? "" : "\n      " + pref.getSummary()));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This is null when no dialog was shown, as when no file was given or its owner and group
        // could not be read.
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            // Each spinner's selected item is printed as the dialog shows it.
            System.out.println("  owner: " + ((Spinner) dialog.findViewById(R.id.spinOwner)).getSelectedItem());
            System.out.println("  group: " + ((Spinner) dialog.findViewById(R.id.spinGroup)).getSelectedItem());
        }
    }
}
