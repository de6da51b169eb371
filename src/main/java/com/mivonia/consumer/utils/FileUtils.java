/*
 * Writes the stored app detail text as a JavaScript file, keeps a second copy of it under
 * customscript in the folder named by Configuration.VERSION2, patches a theme setting into the
 * script, and opens the Wi-Fi settings screen. appDetailjsFileCreation builds
 * appdetail/Appdetail.js from "var appDetail = " plus the "appDetailText" string, then
 * appDetailjsFileInAppFolder copies it to the second location. The static appdetailroot field
 * carries the file path between those two methods, so the copy works only after creation has set
 * it. updateDarkThemeInJs edits the first file in place and refreshes the copy only if it already
 * exists.
 */
package com.mivonia.consumer.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.config.Configuration;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /**
     * Set by appDetailjsFileCreation and read by appDetailjsFileInAppFolder; it is null until
     * creation has run once.
     */
    private static File appdetailroot;

    public static void appDetailjsFileCreation(Context mContext) {
        StorageUtil storageUtil = StorageUtil.getInstance(mContext);
        File AppDetailFolder = new File(ConsumerApplication.getFilesDirectory(), "appdetail");
        if (!AppDetailFolder.exists()) {
            AppDetailFolder.mkdirs();
        }
        appdetailroot = new File(AppDetailFolder.getAbsolutePath(), "Appdetail.js");
        BufferedWriter out = null;
        // Both branches write the same content; FileWriter truncates an existing file, so each
        // call replaces the whole script rather than appending to it.
        if (!appdetailroot.exists()) {
            try {
                appdetailroot.createNewFile();
                out = new BufferedWriter(new FileWriter(appdetailroot));
                out.write("var appDetail = ");
                out.write(storageUtil.getString("appDetailText"));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                        // Copying after close means the buffered text has been flushed to disk
                        // before it is duplicated; if writing throws after the writer opened, this
                        // copy still runs.
                        appDetailjsFileInAppFolder();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            try {
                out = new BufferedWriter(new FileWriter(appdetailroot));
                out.write("var appDetail = ");
                out.write(storageUtil.getString("appDetailText"));
                appDetailjsFileInAppFolder();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                        appDetailjsFileInAppFolder();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }
        }
    }

    /**
     * Creates the target folders as needed and overwrites any existing copy, so after a successful
     * copy the two files match.
     */
    private static void appDetailjsFileInAppFolder() {
        File filesDir = new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        File customFolder = new File(filesDir.getAbsolutePath(), "customscript");
        if (!customFolder.exists()) {
            customFolder.mkdirs();
        }
        File sourceFile = new File(customFolder.getAbsolutePath(), "Appdetail.js");
        if (!sourceFile.exists()) {
            try {
                sourceFile.createNewFile();
                org.apache.commons.io.FileUtils.copyFile(appdetailroot, sourceFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            try {
                org.apache.commons.io.FileUtils.copyFile(appdetailroot, sourceFile);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Android 10 and later open the system Wi-Fi panel; older versions launch the settings app's
     * Wi-Fi screen by component name. NEW_TASK lets a non-activity context start either one.
     */
    public static void openWifiSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
            panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(panelIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void updateDarkThemeInJs(boolean isDarkMode)  {
        try {
            updateThemeStatusInJs(isDarkMode ? "Dark" : null);
        } catch (IOException e) {
            // Checked I/O failures become unchecked, so callers get a RuntimeException carrying
            // the original cause.
            throw new RuntimeException("Failed while update dark mode status on JS : " + e.getMessage(), e);
        }
    }

    private static void updateThemeStatusInJs(String mode) throws IOException {
        File AppDetailFolder = new File(ConsumerApplication.getFilesDirectory(), "appdetail");
        if (!AppDetailFolder.exists()) return;
        File jsFile = new File(AppDetailFolder.getAbsolutePath(), "Appdetail.js");
        if (!jsFile.exists()) return;

        String jsFileContent = org.apache.commons.io.FileUtils.readFileToString(jsFile);
        // The regex replaces the whole quoted value on one line, so var ThemeStatus = "Light"
        // becomes var ThemeStatus = "Dark" when dark mode is on, and a null mode is written as
        // "Light"; without an existing entry one is appended on a new line.
        if (jsFileContent.contains("var ThemeStatus = ")) {
            jsFileContent = jsFileContent.replaceAll("var ThemeStatus = \".*\"", "var ThemeStatus = \"" + (mode == null ? "Light" : mode) + "\"");
        } else {
            jsFileContent += "\nvar ThemeStatus = \"" + (mode == null ? "Light" : mode) + "\"";
        }
        org.apache.commons.io.FileUtils.write(jsFile, jsFileContent);

        File jsFileFromSource = new File(AppDetailFolder.getAbsolutePath(), "Appdetail.js");
        if (!jsFileFromSource.exists()) return;
        File filesDir = new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2);
        if (!filesDir.exists()) return;
        File customFolder = new File(filesDir.getAbsolutePath(), "customscript");
        if (!customFolder.exists()) return;
        File sourceFile = new File(customFolder.getAbsolutePath(), "Appdetail.js");
        // Unlike the creation path, this step never creates folders or files; if the copy is
        // absent, nothing is copied.
        if (!sourceFile.exists()) return;
        org.apache.commons.io.FileUtils.copyFile(jsFileFromSource, sourceFile);
    }
}
