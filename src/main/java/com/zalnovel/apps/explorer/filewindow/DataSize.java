package com.zalnovel.apps.explorer.filewindow;

/**
 * Human-readable sizes for the size column, in steps of 1024: "12 B", "3.4 KB", "1.2 MB".
 */
class DataSize {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    private DataSize() {}

    /**
     * Bytes are shown whole; larger sizes get one decimal in the largest unit that keeps the
     * rounded number under 1024.
     */
    static String getDataSizeString(long bytes) {
        double size = bytes;
        int unit = 0;
        while (size >= 1023.95 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " " + UNITS[0] : String.format("%.1f %s", size, UNITS[unit]);
    }
}
