// Stand-in for the maker's root library (not served by any registry): a working replacement that
// runs the command on this machine, which needs the rights to do it.
package com.valdaza.apps.root;

import java.io.IOException;

public class RootCommands {

    /** Runs chown owner:group on path and returns whether it exited with 0. */
    public static boolean chown(String path, String owner, String group) {
        try {
            Process process = new ProcessBuilder("chown", owner + ":" + group, path)
                    .redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
