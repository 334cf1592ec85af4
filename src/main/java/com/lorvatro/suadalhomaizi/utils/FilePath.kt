package com.lorvatro.suadalhomaizi.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns

import java.io.File
import java.io.FileOutputStream

/**
 * Turns the Uri of a picked document (documents, media or downloads provider, any other content://
 * Uri, or file://) into the absolute path of a readable file.
 */
object FilePath {

    /**
     * Tries the providers' own paths first (document id or the "_data" column). When none is
     * found or it cannot be read (scoped storage, Google Photos, cloud providers), the content is
     * copied into the cache directory and that copy's path is returned. Null if nothing works.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (!"content".equals(uri.scheme, ignoreCase = true)) {
            return null
        }
        val path: String? = try {
            when {
                DocumentsContract.isDocumentUri(context, uri) -> getDocumentPath(context, uri)
                isGooglePhotosUri(uri) -> null
                else -> getDataColumn(context, uri, null, null)
            }
        } catch (e: Exception) {
            // No "_data" column, no permission, or a document id of another form.
            e.printStackTrace()
            null
        }
        if (path != null && File(path).canRead()) {
            return path
        }
        return copyToCacheDir(context, uri)
    }

    @Suppress("DEPRECATION")
    private fun getDocumentPath(context: Context, uri: Uri): String? {
        val docId = DocumentsContract.getDocumentId(uri)
        if (isExternalStorageDocument(uri)) {
            // "primary:Download/file.pdf"; other volumes are left to the copy.
            val split = docId.split(":")
            if (split.size > 1 && "primary".equals(split[0], ignoreCase = true)) {
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
        } else if (isDownloadsDocument(uri)) {
            // Newer devices give "raw:/storage/..." or "msf:<id>"; older ones a plain number.
            if (docId.startsWith("raw:")) {
                return docId.substring("raw:".length)
            }
            val id = docId.toLongOrNull() ?: return null
            val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
            return getDataColumn(context, contentUri, null, null)
        } else if (isMediaDocument(uri)) {
            // "image:123", "video:123", "audio:123" or "document:123".
            val split = docId.split(":")
            if (split.size < 2) return null
            val contentUri: Uri = when (split[0]) {
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Files.getContentUri("external")
            }
            return getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
        }
        return null
    }

    /**
     * Reads the "_data" column of the first row. Returns null when the query gives no cursor or no
     * rows. The cursor is always closed.
     */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?,
                      selectionArgs: Array<String>?): String? {

        var cursor: Cursor? = null
        val column = "_data"
        val projection: Array<String> = arrayOf(column)

        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index: Int = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }

        return null

    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {

        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri): Boolean {

        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    fun isGooglePhotosUri(uri: Uri): Boolean {

        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * Copies the Uri's content into a new file in the cache directory, named after the provider's
     * display name when it gives one. Null when the stream cannot be opened or read.
     */
    internal fun copyToCacheDir(context: Context, uri: Uri): String? {
        var name: String? = null
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) name = cursor.getString(index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val dir = File(context.cacheDir, "picked")
        dir.mkdirs()
        val safeName = name?.replace('/', '_')?.takeIf { it.isNotBlank() }
        val file = if (safeName != null) File(dir, "${System.currentTimeMillis()}_$safeName")
        else File.createTempFile("picked_", null, dir)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: run {
                file.delete()
                return null
            }
            input.use { inp -> FileOutputStream(file).use { out -> inp.copyTo(out) } }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            null
        }
    }
}
