/*
 * Ready-made FileFilter values for the presenter's listing. AUDIO and VIDEO keep every directory,
 * so folders stay navigable, plus the files FileUtil accepts; NONE keeps everything.
 */
package com.zalnovel.apps.fileselector;

import com.zalnovel.apps.util.FileUtil;

import java.io.File;
import java.io.FileFilter;

public class ListFileMode
{
    public static final FileFilter AUDIO = file -> (file.isDirectory() || FileUtil.isAudioFile(file));
    public static final FileFilter VIDEO = file -> (file.isDirectory() || FileUtil.isVideoFile(file));

    public static final FileFilter NONE = file -> true;
}
