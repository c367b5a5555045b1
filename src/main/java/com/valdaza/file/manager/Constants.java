/*
 * Default home folders for the two panels, shown and used when no folder is stored.
 */
package com.valdaza.file.manager;

public class Constants {
    public static final String DEFAULT_HOME_DIRECTORY_PANEL1 = "/sdcard";
    public static final String DEFAULT_HOME_DIRECTORY_PANEL2 = "/";
}
