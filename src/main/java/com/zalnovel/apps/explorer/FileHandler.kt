/*
 * Reads and writes UTF-8 text files and hands files to other apps. Saves go through
 * constructEmptyFileWithName, which places the name, with a txt extension added when needed, in
 * the directory DirectoryManager supplies. Because of this, doesFileExist and saveTextToNewFile
 * check and write the same path. openFile returns a Completable that, once subscribed, guesses a
 * MIME type from the extension and starts a chooser service with a view intent.
 */
package com.zalnovel.apps.explorer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.zalnovel.apps.R
import com.zalnovel.apps.androidhelpers.DirectoryManager
import com.zalnovel.apps.di.scope.ServiceScope
import com.zalnovel.apps.util.EXT_TXT
import com.zalnovel.apps.util.FileUtil
import com.zalnovel.framework.support.appchooser.AppChooser
import io.reactivex.Completable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import javax.inject.Inject
import timber.log.Timber

@ServiceScope
class FileHandler @Inject constructor(
  private val context: Context,
  private val directoryManager: DirectoryManager) {

  val DEFAULT_ENCODING = "UTF-8"
  private val mimeTypeMap: MimeTypeMap = MimeTypeMap.getSingleton()

  @Throws(IOException::class)
  fun openTextFile(file: File): String {
    // The buffer is sized from the file's length, and the bytes are decoded as UTF-8, the same
    // encoding saveText writes.
    val bytes = ByteArray(file.length().toInt())
    val inputStream = FileInputStream(file)
    inputStream.use { it.read(bytes) }
    return String(bytes, Charsets.UTF_8)
  }

  fun getFile(path: String): File? {
    return File(if (path.startsWith("file:")) Uri.parse(path).path else path).let { file ->
      file.takeIf { it.isFile }
    }
  }

  fun doesFileExist(filename: String): Boolean {
    return constructEmptyFileWithName(filename).exists()
  }

  /**
   * Empty text returns null without touching disk; otherwise an existing file of that name is
   * replaced, since FileOutputStream truncates it.
   */
  fun saveTextToNewFile(text: String, newTextfile: String): File? {
    return if (TextUtils.isEmpty(text)) {
      null
    } else {
      constructEmptyFileWithName(newTextfile)
          .let { newTextFile ->
            saveText(text, newTextFile)
          }
    }
  }

  private fun constructEmptyFileWithName(filename: String): File {
    return File(directoryManager.getOrCreateDocumentDirectory(),
        FileUtil.addExtensionIfNeeded(filename, EXT_TXT))
  }

  fun hasDocumentDirectory(): Boolean {
    return directoryManager.hasDocumentDirectory()
  }

  /**
   * Returns a File for the written path on success, or null for empty text or for an IOException,
   * which is logged.
   */
  fun saveText(text: String, file: File): File? {
    var outputFile: File?
    if (TextUtils.isEmpty(text)) {
      outputFile = null
    } else {
      try {
        val fileOutputStream = FileOutputStream(file)
        val outputStreamWriter = OutputStreamWriter(fileOutputStream, DEFAULT_ENCODING)
        // Closing the writer pushes its buffered characters into the stream and closes it, on an
        // error too.
        outputStreamWriter.use { it.append(text) }
        outputFile = File(file.absolutePath)
      } catch (exception: IOException) {
        Timber.e(exception)
        outputFile = null
      }
    }
    return outputFile
  }

  fun openFile(file: File) : Completable {
    // Nothing runs until subscription; an exception thrown by the action reaches the subscriber as
    // an error.
    return Completable.fromAction {
      val extension = FileUtil.getExtension(file.name)
      val mimeTypeFromExtension = mimeTypeMap.getMimeTypeFromExtension(extension)
      handleFile(file, mimeTypeFromExtension)
    }
  }

  private fun handleFile(file: File, mimeTypeFromExtension: String?) {
    val sendIntent = Intent(Intent.ACTION_VIEW)
      if (mimeTypeFromExtension != null) {
        sendIntent.setDataAndType(Uri.fromFile(file), mimeTypeFromExtension)
      } else {
        // Extensions the map does not know still open, typed as application/unknown.
        sendIntent.setDataAndType(Uri.fromFile(file), "application/unknown")
      }
      val chooserIntent = AppChooser.create(context, sendIntent, context.getString(R.string.open_with))
      context.startService(chooserIntent)
  }
}
