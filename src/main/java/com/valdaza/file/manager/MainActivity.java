/*
 * Puts the settings fragment in the content area. When a file path arrives as the intent's data,
 * it then opens the ownership dialog for that file on top of the settings.
 */
package com.valdaza.file.manager;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.valdaza.file.manager.actions.ChangeOwnership;
import com.valdaza.file.manager.filelist.FileInfo;

import java.io.IOException;

/**
 * The app's start: shows the settings screen. Started with a file's path as its data, it opens
 * the change-ownership dialog for that file over it.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the settings fragment itself, so neither the
        // fragment nor the dialog is added a second time.
        if (savedInstanceState != null) {
            return;
        }
        // commitNow attaches the fragment at once, so it is in place before the dialog opens and
        // when callers look it up by android.R.id.content.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new RootBrowserPrefs()).commitNow();
        Uri file = getIntent().getData();
        if (file != null) {
            try {
                new ChangeOwnership(this, new FileInfo(file.getPath())).showDialog();
            } catch (IOException e) {
                // If the file's owner and group cannot be read, no dialog opens and only the
                // settings screen stays.
                Log.e(TAG, "Cannot read " + file.getPath(), e);
            }
        }
    }
}
