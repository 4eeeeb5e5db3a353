/*
 * Collects file helpers for one Android app: copying a content URI into internal storage, turning
 * a URI into a file system path, building media and download directories, formatting sizes,
 * launching a viewer for a file, and reading, writing or deleting one data file.
 * getRealPathFromUri picks a branch by URI authority and scheme, then calls getDataColumn or
 * getDisplayName, each of which runs a one-column content resolver query and reads its first row.
 * writeDataFile, readDataFile and deleteDataFile all build the same path from the app data
 * directory plus ScreenUtils.dataFileName(), so they act on one shared file. The object keeps no
 * state, and its calls can be made in any order.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.InputStream
import java.text.DecimalFormat
import java.text.Format

object FileUtils {
    /**
     * Copies the content behind uri into the app's internal files directory and returns the target
     * path, or "" when the copy throws.
     */
    fun copyUriToFile(context: Context, uri: Uri, newDirName: String): String {
        // The display name column is the standard openable name column; a null cursor leaves
        // nameIndex and fileName null.
        var returnCursor = context.getContentResolver().query(uri, arrayOf("_display_name", "_size"), null, null, null)
        val nameIndex: Int? = returnCursor?.getColumnIndex("_display_name")

        returnCursor?.moveToFirst()
        // File(it).name drops any directory part of the provider's name, so "a/b.pdf" is stored as
        // "b.pdf" in the target directory.
        val fileName = nameIndex?.let { returnCursor?.getString(it) }?.let { File(it).name }
        returnCursor?.close()

        val file: File

        // An empty newDirName writes straight into filesDir; otherwise newDirName "imports" and
        // name "b.pdf" give filesDir/imports/b.pdf.
        if(newDirName != "") {
            var dir = File(context.filesDir.toString() + "/" + newDirName)
            if (!dir.exists()) {
                // mkdir creates one level only, so a nested newDirName with a missing parent makes
                // the FileOutputStream fail, and the method returns "".
                dir.mkdir()
            }
            file = File(context.filesDir.toString() + "/" + newDirName + "/" + fileName)
        } else {
            file = File(context.filesDir.toString() + "/" + fileName)
        }

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            // FileOutputStream truncates an existing file, so copying two URIs with the same
            // display name leaves only the second.
            outputStream = FileOutputStream(file)
            var read: Int? = 0
            val maxBufferSize = 1024

            val buffers = ByteArray(maxBufferSize)
            // The lambda stores each read count in read and yields it, so the loop copies up to
            // 1024 bytes per pass and ends when read returns -1.
            while ({ read = inputStream?.read(buffers); read }() != -1) {
                if (read != null) {
                    outputStream.write(buffers, 0, read as Int)
                }
            }
        } catch (e: Exception) {
            if(e.message != null) e.printStackTrace()
            // Callers must treat "" as failure; any exception during open, read or write ends
            // here.
            return ""
        } finally {
            // Runs on the early return from catch too, so both streams are closed on every path.
            inputStream?.close()
            outputStream?.close()
        }
        return file.path
    }

    fun deleteDataFile(context: Context ) {
        // Same path as readDataFile and writeDataFile; a missing file is a no-op and the delete
        // result is ignored.
        val file = File(context.applicationInfo.dataDir + "/" + ScreenUtils.dataFileName())
        if (file.exists()) {
            file.delete()
        }
    }

    fun deleteFile(filename:String ) {
        val file = File(filename)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Reads the "_data" path column from the first row, returning null for a null or empty cursor.
     * uri must not be null because of uri!!, and a provider without the column makes
     * getColumnIndexOrThrow throw to the caller once the cursor is closed.
     */
    private fun getDataColumn(
        context: Context?, uri: Uri?, selection: String?, selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        var column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context?.contentResolver?.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex: Int = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Same single-row lookup as getDataColumn but for the display name; getRealPathFromUri uses it
     * for downloads documents.
     */
    fun getDisplayName(
        context: Context?, uri: Uri?
    ): String? {
        var cursor: Cursor? = null
        var column = "_display_name"
        val projection = arrayOf(column)
        try {
            cursor = context?.contentResolver?.query(uri!!, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex: Int = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    fun getMediaDirectory(context : Activity): String {
        // From Android 11 the folder sits under the first app-specific media directory; before
        // that ScreenUtils.externalStoragePath() gets the name appended with no separator added,
        // so that path must end in one.
        val mediaDirPath: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getExternalMediaDirPath(context) + File.separator + ScreenUtils.mediaDirName()
        } else  {
            ScreenUtils.externalStoragePath() + ScreenUtils.mediaDirName()
        }
        val file = File(mediaDirPath)
        if(!file.exists()) {
            file.mkdir()
        }
        return file.absolutePath
    }

    @Suppress("deprecation")
    fun getExternalMediaDirPath(context : Activity): String {
        return context.externalMediaDirs[0].absolutePath
    }

    /**
     * Same as getMediaDirectory with ScreenUtils.downloadDirName() in place of the media folder
     * name.
     */
    fun getDownloadDirectory(context : Activity): String {
        val mediaDirPath: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getExternalMediaDirPath(context) + File.separator + ScreenUtils.downloadDirName()
        } else {
            ScreenUtils.externalStoragePath() + ScreenUtils.downloadDirName()
        }
        val file = File(mediaDirPath)
        if(!file.exists()) {
            file.mkdir()
        }
        return file.absolutePath
    }

    fun getPath(context: Context?, uri: Uri?): String? {
        // uri!! throws NullPointerException for a null uri even though the parameter is nullable.
        return getRealPathFromUri(context, uri!!)
    }

    @SuppressLint("NewApi")
    fun getRealPathFromUri(context: Context?, uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // A document id like "primary:Documents/a.txt" gives <external
                // storage>/Documents/a.txt; "primary" alone gives the storage root with a trailing
                // slash, and another volume id such as "1234-5678:x" becomes the relative
                // "storage/1234-5678/x".
                val docId = DocumentsContract.getDocumentId(uri)
                val split =
                    docId.split(":").toTypedArray()
                return if ("primary".equals(split[0], ignoreCase = true)) {
                    if (split.size > 1) Environment.getExternalStorageDirectory()
                        .toString() + "/" + split[1]
                    else Environment.getExternalStorageDirectory().toString() + "/"
                } else {
                    "storage/" + docId.replace(":", "/")
                }
            } else if (isDownloadsDocument(uri)) {
                // When the display name is readable, the path is the public Download folder plus
                // that name, without checking the file exists there.
                val displayName = getDisplayName(context, uri)
                if (displayName != null) {
                    return Environment.getExternalStorageDirectory().toString() + "/Download/" + displayName
                } else {
                    var id = DocumentsContract.getDocumentId(uri)
                    // A "raw:" id already holds a path and is returned only if that file exists;
                    // otherwise the id must be numeric, or toLong throws NumberFormatException.
                    if (id.startsWith("raw:")) {
                        id = id.replace("raw:".toRegex(), "")
                        val file = File(id)
                        if (file.exists()) return id
                    }
                    val downloadsUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id.toLong()
                    )
                    return getDataColumn(context, downloadsUri, null, null)
                }
            } else if (isMediaDocument(uri)) {
                // Media ids are "type:id": "image:42" queries the Images table with _id=42; an
                // unknown type leaves contentUri null and the result null, and an id without ":"
                // makes split[1] throw.
                val docId = DocumentsContract.getDocumentId(uri)
                val split =
                    docId.split(":").toTypedArray()
                var contentUri: Uri? = null
                val type = split[0]
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )
                return contentUri?.let { getDataColumn(context, it, selection, selectionArgs) }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // For the photos authority the last path segment is returned as is, which is not a
            // file path; other content URIs try the "_data" column.
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment
            else getDataColumn(context, uri, null, null)
        } else if ("file".equals(
                uri.scheme, ignoreCase = true
            )
        ) return uri.path
        return null
    }

    /**
     * Uses 1024-based units and two decimals in the default locale: 512 bytes gives "0.50 KB",
     * 1536 gives "1.50 KB", 5,242,880 gives "5.00 MB"; lengths of 1024^4 bytes or more return "".
     */
    fun formatFileSize(length: Long): String {
        val decimalFormat: Format = DecimalFormat("0.00")
        val fileSizeFloat = length.toFloat()
        if(fileSizeFloat < 1024f * 1024f) return decimalFormat.format(fileSizeFloat / 1024f) + " KB"
        if(fileSizeFloat < 1024f * 1024f * 1024f) return decimalFormat.format(fileSizeFloat / (1024f * 1024f)) + " MB"
        if(fileSizeFloat < 1024f * 1024f * 1024f * 1024f) return decimalFormat.format(fileSizeFloat / (1024f * 1024f * 1024f)) + " GB"
        return ""
    }

    /**
     * These authority checks choose the getRealPathFromUri branch by exact string match.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    fun openFile(context: Context, file: File) {
        try {
            var uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    context,
                    "com.evmerel.htmlviewer.provider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            if ((file.toString().endsWith(".doc") || file.toString().endsWith(".docx"))) {
                intent.setDataAndType(uri, "application/msword");
            } else if (file.toString().endsWith(".pdf")) {
                intent.setDataAndType(uri, "application/pdf");
            }
            else if (file.toString().endsWith(".csv")) {
                intent.setDataAndType(uri, "text/csv");
            }
            else if ((file.toString().endsWith(".ppt") || file.toString().endsWith(".pptx"))) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if ((file.toString().endsWith(".xls") || file.toString().endsWith(".xlsx"))) {
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (file.toString().endsWith(".zip")) {
                intent.setDataAndType(uri, "application/zip");
            } else if (file.toString().endsWith(".rar")) {
                intent.setDataAndType(uri, "application/x-rar-compressed");
            } else if (file.toString().endsWith(".rtf")) {
                intent.setDataAndType(uri, "application/rtf");
            } else if ((file.toString().endsWith(".wav") || file.toString().endsWith(".mp3"))) {
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (file.toString().endsWith(".gif")) {
                intent.setDataAndType(uri, "image/gif");
            } else if ((file.toString().endsWith(".jpg") || file.toString().endsWith(".jpeg") || file.toString().endsWith(".png"))) {
                intent.setDataAndType(uri, "image/jpeg");
            } else if (file.toString().endsWith(".txt")) {
                intent.setDataAndType(uri, "text/plain");
            } else if ((file.toString().endsWith(".3gp") || file.toString().endsWith(".mpg")
                        || file.toString().endsWith(".mpeg") || file.toString().endsWith(".mpe")
                        || file.toString().endsWith(".mp4") || file.toString().endsWith(".avi"))) {
                intent.setDataAndType(uri, "video/*");
            } else {
                intent.setDataAndType(uri, "*/*");
            }
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                "No application found which can open the file",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reads the data file as UTF-8 in one read sized by available(); an IOException, including a
     * missing file, is logged and "" returned, so "" means both empty and unreadable, and null is
     * never returned.
     */
    fun readDataFile(context: Context): String? {
        try {
            val file = File(context.applicationInfo.dataDir + "/" + ScreenUtils.dataFileName())
            val inputStream = FileInputStream(file)
            val buffer = ByteArray(inputStream.available())

            inputStream.read(buffer)
            inputStream.close()
            return String(buffer, Charsets.UTF_8)
        } catch (e: java.io.IOException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getFilesDirPath(context: Activity) : String {
        return context.filesDir.absolutePath
    }

    fun writeDataFile(context: Context, mJsonResponse: String) {
        try {
            // FileWriter replaces the old content and uses the platform default charset, UTF-8 on
            // Android, matching readDataFile; errors are only logged.
            val writer = FileWriter(context.applicationInfo.dataDir + "/" + ScreenUtils.dataFileName())
            writer.write(mJsonResponse)
            writer.flush()
            writer.close()
        } catch (e: java.io.IOException) {
            e.printStackTrace()
        }
    }
}
