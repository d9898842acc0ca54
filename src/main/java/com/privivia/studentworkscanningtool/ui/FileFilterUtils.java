/*
 * Helpers for the file choosers' filters.
 */
package com.privivia.studentworkscanningtool.ui;

import java.io.File;

public class FileFilterUtils {

    /**
     * Returns the part of the file name after the last dot, in lower case, or null where the name
     * has no dot. For example "Students.CSV" gives "csv".
     */
    public static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        return i < 0 ? null : name.substring(i + 1).toLowerCase();
    }
}
