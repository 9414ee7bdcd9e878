/*
 * Builds a zip whose entry names are GBK-encoded, including a non-ASCII name and one that climbs
 * out with "..". It checks that ZipManager.unZipFile writes the two regular entries under the
 * target, writes nothing outside it, and deletes the zip afterwards.
 */
package com.lanronia.pad.base.core.zip

import java.io.File
import java.nio.charset.Charset
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ZipManagerTest {
    @Test
    fun extractsGbkNamesRefusesEscapingEntriesAndDeletesTheZip() {
        val root = Files.createTempDirectory("zip").toFile()
        val zip = File(root, "pkg.zip")
        ZipOutputStream(zip.outputStream(), Charset.forName("GBK")).use { out ->
            for ((name, text) in listOf("H6001/灯.html" to "lamp", "H6001/js/a.js" to "js", "../escape.txt" to "bad")) {
                out.putNextEntry(ZipEntry(name))
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
        val target = File(root, "out").apply { mkdirs() }

        ZipManager.unZipFile(zip, target.path)

        assertEquals("lamp", File(target, "H6001/灯.html").readText())
        assertEquals("js", File(target, "H6001/js/a.js").readText())
        // ../escape.txt resolved against out would land in root, so its absence there shows the
        // entry was not written.
        assertFalse(File(root, "escape.txt").exists())
        assertFalse(zip.exists())
    }
}
