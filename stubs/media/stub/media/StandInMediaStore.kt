// Stands in for the device's MediaStore provider (authority "media"), which Robolectric lacks: a
// test registers it with Robolectric.setupContentProvider(StandInMediaStore::class.java, MediaStore.AUTHORITY).
// Each inserted row gets a file (RELATIVE_PATH/DISPLAY_NAME under the external storage) kept in
// _data, where the gallery and the cropper (the test) write; rows are found by id (the uri's last
// segment) or by "_data=?". Files are not opened through it (Robolectric's ParcelFileDescriptor
// needs java.io opened to it), so readers fall back to the file's path, as the app does.
package stub.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore.MediaColumns
import java.io.File

class StandInMediaStore : ContentProvider() {
    private class Row(val id: Long, val file: File, val mimeType: String?)

    private val rows = mutableListOf<Row>()
    private var nextId = 1L

    override fun onCreate() = true

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = nextId++
        val dir = Environment.getExternalStoragePublicDirectory(values?.getAsString(MediaColumns.RELATIVE_PATH) ?: Environment.DIRECTORY_PICTURES)
        val file = File(dir, values?.getAsString(MediaColumns.DISPLAY_NAME) ?: "media_$id")
        dir.mkdirs()
        file.createNewFile()
        rows += Row(id, file, values?.getAsString(MediaColumns.MIME_TYPE))
        return ContentUris.withAppendedId(uri, id)
    }

    @Synchronized
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(MediaColumns._ID, MediaColumns.DATA, MediaColumns.MIME_TYPE)
        val found = if (selection?.trim() == MediaColumns.DATA + "=?") rows.filter { it.file.path == args?.get(0) } else listOfNotNull(row(uri))
        return MatrixCursor(columns).apply {
            found.forEach { r ->
                addRow(columns.map { c -> mapOf(MediaColumns._ID to r.id, MediaColumns.DATA to r.file.path, MediaColumns.MIME_TYPE to r.mimeType)[c] })
            }
        }
    }

    override fun getType(uri: Uri) = row(uri)?.mimeType

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    @Synchronized
    private fun row(uri: Uri) = uri.lastPathSegment?.toLongOrNull()?.let { id -> rows.firstOrNull { it.id == id } }
}
