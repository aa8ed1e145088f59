package com.zalnovel.apps.util;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.zalnovel.apps.R;

import java.io.File;

/**
 * <p>General file name and file path manipulation utilities.</p>
 */
public class FileUtil {
    /**
     * The extension separator character.
     */
    private static final char EXTENSION_SEPARATOR = '.';

    /**
     * The Unix separator character.
     */
    private static final char UNIX_SEPARATOR = '/';


    private static final int NOT_FOUND = -1;

    /**
     * Instances should NOT be constructed in standard programming.
     */
    private FileUtil() {
    }

    /**
     * The match uses the name's extension only and ignores case. The file itself is never read.
     */
    public static boolean isImageFile(File file) {
        String extension = FileUtil.getExtension(file.getName());
        return isImageExtension(extension);
    }

    public static boolean isVideoFile(File file) {
        String extension = FileUtil.getExtension(file.getName());
        return isVideoExtension(extension);
    }

    public static boolean isAudioFile(File file) {
        String extension = FileUtil.getExtension(file.getName());
        return isAudioExtension(extension);
    }

    /**
     * Example: for "/a/b/notes.txt", the last separator is at 4 and "txt" plus one extra character
     * has length 4, so substring(5, 10) gives "notes". The extra character stands for the dot, so
     * it is cut only when there is a dot.
     */
    public static String getFileName(String fileUri) {
        int index = fileUri.lastIndexOf(File.separator);
        String extensionWithSeparator = indexOfExtension(fileUri) == NOT_FOUND ? "" : getExtension(fileUri) + "1";
        return fileUri.substring(index + 1, fileUri.length() - extensionWithSeparator.length());
    }

    @DrawableRes
    public static int getIconForExtension(File file) {
        // The audio icon is the starting value. It is what audio files, video files and extensions
        // not handled below all end up with.
        int icon = R.drawable.ic_file_audio;
        // Directories are checked first, so a folder named "x.zip" still gets the folder icon.
        if (file.isDirectory()) {
            icon = R.drawable.ic_file_folder;
        } else if (file.getName().matches("Back")) {
            icon = R.drawable.up_directory_button;
        } else {
            String extension = getExtension(file.getName());
            // Names with no extension, or ending in a dot, get the general icon.
            if (!TextUtils.isEmpty(extension)) {
                final boolean isTextFile = isTextExtension(extension) || isMicrosoftDocExtension(extension);
                if (!isAudioExtension(extension)) {
                    if (isTextFile) {
                        icon = R.drawable.ic_file_txt;
                    } else if (isZipExtension(extension)) {
                        icon = R.drawable.ic_file_zip;
                    } else if (isVideoExtension(extension)) {
                        // video files keep the audio icon
                    } else if (isPdfExtension(extension)) {
                        icon = R.drawable.ic_file_pdf;
                    } else if (isImageExtension(extension)) {
                        icon = R.drawable.ic_file_general;
                    } else if (isXmlExtension(extension)) {
                        icon = R.drawable.ic_file_xml;
                    } else if (isApkExtension(extension)) {
                        icon = R.drawable.ic_file_apk;
                    } else {
                        icon = R.drawable.ic_file_general;
                    }
                }
            } else {
                icon = R.drawable.ic_file_general;
            }
        }
        return icon;
    }

    /**
     * The argument must not be null, or equalsIgnoreCase is called on null. The same holds for
     * each is...Extension check below.
     */
    public static boolean isAudioExtension(String fileExtension) {
        return fileExtension.equalsIgnoreCase("mp3") ||
                fileExtension.equalsIgnoreCase("m4a") ||
                fileExtension.equalsIgnoreCase("amr");
    }

    public static boolean isVideoExtension(String fileExtension) {
        return fileExtension.equalsIgnoreCase("m4v") ||
                fileExtension.equalsIgnoreCase("3gp") ||
                fileExtension.equalsIgnoreCase("wmv") ||
                fileExtension.equalsIgnoreCase("mp4");
    }

    public static boolean isTextExtension(String fileExtension) {
        return fileExtension.equalsIgnoreCase("txt") || fileExtension.equalsIgnoreCase("rtf");
    }

    public static boolean isZipExtension(String fileExtension) {
        return fileExtension.equalsIgnoreCase("zip") ||
                fileExtension.equalsIgnoreCase("gzip") ||
                fileExtension.equalsIgnoreCase("gz");
    }

    public static boolean isPdfExtension(String fileExtension) {
        return fileExtension.equalsIgnoreCase("pdf");
    }

    public static boolean isMicrosoftDocExtension(String fileExtension) {
        return fileExtension.equalsIgnoreCase("docx") ||
                fileExtension.equalsIgnoreCase("doc");
    }

    public static boolean isApkExtension(String fileExtension) {
        return fileExtension.equalsIgnoreCase("apk");
    }

    public static boolean isXmlExtension(String fileExtension) {
        return fileExtension.equalsIgnoreCase("xml");
    }

    public static boolean isImageExtension(String fileExtension) {
        return fileExtension.equalsIgnoreCase("png") ||
                fileExtension.equalsIgnoreCase("jpg") ||
                fileExtension.equalsIgnoreCase("jpeg") ||
                fileExtension.equalsIgnoreCase("gif") ||
                fileExtension.equalsIgnoreCase("bmp") ||
                fileExtension.equalsIgnoreCase("webp");
    }

    /**
     * <p>
     * Gets the extension of a filename.
     * </p>
     * <p>
     * This method returns the textual part of the filename after the last dot.
     * There must be no directory separator after the dot.
     * <pre>
     * foo.txt      --> "txt"
     * a/b/c.jpg    --> "jpg"
     * a/b.txt/c    --> ""
     * a/b/c        --> ""
     * </pre>
     *
     * @param filename the filename to retrieve the extension of.
     * @return the extension of the file or an empty string if none exists or {@code null}
     * if the filename is {@code null}.
     */
    public static String getExtension(final String filename) {
        String result = null;
        if (filename == null) {
            result = null;
        } else {
            // Examples: "file." gives "" and ".bashrc" gives "bashrc". Only '/' counts as a
            // separator, so "a\b.txt\c" gives "txt\c".
            final int index = indexOfExtension(filename);

            if (index == NOT_FOUND) {
                result = "";
            } else {
                result = filename.substring(index + 1);
            }
        }
        return result;
    }

    /**
     * <p>
     * Gets the filename without its extension. Any path before the name is kept.
     * </p>
     * <pre>
     * a/b/c.txt --> a/b/c
     * a.txt     --> a
     * a/b/c     --> a/b/c
     * </pre>
     *
     * @param file the filename to query, null returns null
     * @return the filename with the text from the last dot on removed
     */
    public static String getBaseName(final String file) {
        String baseName = null;
        if (file == null) {
            baseName = null;
        } else {
            // Example: ".bashrc" has its dot at 0, so the base name is "".
            final int index = indexOfExtension(file);
            if (index == NOT_FOUND) {
                baseName = file;
            } else {
                baseName = file.substring(0, index);
            }
        }
        return baseName;
    }

    /**
     * <p>
     * Returns the index of the last extension separator character, which is a dot.
     * </p>
     * <p>
     * This method also checks that there is no directory separator after the last dot. To do this it uses
     * {@link #indexOfLastSeparator(String)}.
     * </p>
     * <pre>
     * foo.txt      --> 3
     * a/b/c.jpg    --> 5
     * a/b.txt/c    --> -1
     * a/b/c        --> -1
     * a.b/c        --> -1
     * </pre>
     *
     * @param filename the filename to find the last extension separator in, null returns -1
     * @return the index of the last extension separator character, or -1 if there is no such character.
     */
    private static int indexOfExtension(final String filename) {
        int extensionPos;
        if (filename == null) {
            extensionPos = NOT_FOUND;
        } else {
            extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
            // A dot counts only if no '/' comes after it. When there is neither a dot nor a slash,
            // both are -1 and the result stays -1.
            int lastSeparator = indexOfLastSeparator(filename);
            if (lastSeparator > extensionPos) {
                extensionPos = NOT_FOUND;
            }
        }
        return extensionPos;
    }

    /**
     * <p>
     * Returns the index of the last Unix directory separator character.
     * </p>
     *
     * @param filename the filename to find the last path separator in, null returns -1
     * @return the index of the last separator character, or -1 if there is no such character.
     */
    private static int indexOfLastSeparator(final String filename) {
        return filename == null ? NOT_FOUND
                : filename.lastIndexOf(UNIX_SEPARATOR);
    }

    /**
     * <p>
     * Appends the given extension to the filename unless the filename already has exactly that extension.
     * The extension check is case-sensitive.
     * </p>
     *
     * @param filename  the filename to extend
     * @param extension the extension to add, without the dot
     * @return the filename ending with the given extension
     * @throws IllegalArgumentException if the supplied extension is null or empty
     */
    public static String addExtensionIfNeeded(final String filename, final String extension) {
        if (extension == null || extension.isEmpty()) {
            throw new IllegalArgumentException("Must supply extension");
        }
        // Example: "notes.TXT" with "txt" does not match, so the result is "notes.TXT.txt".
        if (extension.equals(getExtension(filename))) {
            return filename;
        }

        return filename + "." + extension;
    }

}
