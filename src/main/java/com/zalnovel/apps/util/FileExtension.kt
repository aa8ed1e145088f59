/*
 * Lists lowercase file extensions as bare strings with no leading dot; FileHandler passes EXT_TXT
 * to FileUtil.addExtensionIfNeeded when naming saved text files.
 */
package com.zalnovel.apps.util

const val EXT_3GP = "3gp"
const val EXT_AMR = "amr"
const val EXT_APK = "apk"
const val EXT_BMP = "bmp"
const val EXT_DOC = "doc"
const val EXT_DOCX = "docx"
const val EXT_GIF = "gif"
const val EXT_GZ = "gz"
const val EXT_GZIP = "gzip"
const val EXT_JPEG = "jpeg"
const val EXT_JPG = "jpg"
const val EXT_M4A = "m4a"
const val EXT_M4V = "m4v"
const val EXT_MP3 = "mp3"
const val EXT_MP4 = "mp4"
const val EXT_PDF = "pdf"
const val EXT_PNG = "png"
const val EXT_RTF = "rtf"
const val EXT_TXT = "txt"
const val EXT_WEBP = "webp"
const val EXT_WMV = "wmv"
const val EXT_XML = "xml"
const val EXT_ZIP = "zip"
