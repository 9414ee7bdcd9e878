/*
 * Extracts a zip archive into a folder and can remove files or whole directory trees. unZipFile
 * reads entry names as GBK and creates directory entries directly. It passes each file entry to
 * getRealFileName, which creates the parent directories and returns the target File. Each entry
 * first goes through isInsideFolder, and entries whose canonical path falls outside the target
 * folder are skipped. After a full pass the archive is removed through deleteRecursively unless
 * deleteZip is false; an IOException prints its trace and ends the call before that.
 */
package com.lanronia.pad.base.core.zip

import com.lanronia.pad.base.core.logger.GovLog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object ZipManager {
    const val TAG = "ZipManager"
    /**
     * 删除文件（夹）
     */
    fun deleteRecursively(file: File) {
        // Depth-first: children are removed before their directory, because File.delete fails on a
        // non-empty directory. An empty directory is deleted here and again at the end, where the
        // second call just returns false. Every delete result is ignored, so failures are silent.
        if (!file.exists()) return // 如果文件不存在，则直接返回
        if (file.isDirectory){
            val files = file.listFiles()
            if (files == null || files.isEmpty()){
                file.delete()
            }
            files?.forEach {
                deleteRecursively(it)
            }
        }
        file.delete()
    }
    /**
     * 获取文件名,如果有子文件夹则新建子文件夹，返回最后的文件
     */
    fun getRealFileName(baseDir: String?, absFileName: String): File{
        GovLog.verbose(TAG){"getRealFileName() : baseDir = $baseDir, absFileName = $absFileName"}
        // Trailing empty pieces are dropped, so "a/b/c.txt" gives ["a","b","c.txt"] and "dir/"
        // gives ["dir"].
        val split = absFileName.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var ret = File(baseDir)
        var subDir: File
        var substr: String
        if (split.isNotEmpty()){
            // Every piece but the last is a directory level under baseDir; baseDir "/x" with
            // "a/b/c.txt" builds /x/a/b.
            for (i in 0 until split.size - 1){
                substr = split[i]
                substr = try {
                    val substr1 = substr.toByteArray(Charset.defaultCharset())
                    String(substr1!!, Charset.defaultCharset())
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    substr
                }
                subDir = File(ret, substr)
                ret = subDir
            }
            // mkdirs creates every missing level, but its result is not checked, so a failure only
            // shows when the caller opens the file.
            if (!ret!!.exists()) {
                ret.mkdirs()
            }
            substr = split[split.size - 1]
            try {
                val substr1 = substr.toByteArray(Charset.defaultCharset())
                substr = String(substr1, Charset.defaultCharset())
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            // The returned File is not created here; the caller opens it. If no pieces remain, as
            // for "/", baseDir itself is returned.
            ret = File(ret, substr)
            return ret
        }
        return ret
    }
    /**
     * 判断目标文件是否位于指定文件夹内
     */
    private fun isInsideFolder(folderPath: String, target: File): Boolean {
        // canonicalPath resolves ".." and symbolic links, so an entry like "../x" resolves outside
        // the folder.
        val base = File(folderPath).canonicalPath
        val path = target.canonicalPath
        // The trailing separator stops "/data/out" from accepting "/data/outside/x".
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return path == base || path.startsWith(prefix)
    }
    /**
     * 解压文件
     * @param zipFile
     * 要解压的文件
     * @param folderPath
     * 解压到的文件夹
     */
    fun unZipFile(zipFile: File, folderPath: String,deleteZip: Boolean = true) {
        GovLog.verbose(TAG){"unZipFile(): zipFile = ${zipFile.name}, folderPath = $folderPath"}
        try {
            // 以 GBK 编码读取条目名
            val charset: Charset = Charset.forName("GBK")
            val zipFile1 = ZipFile(zipFile, charset)
            try {
            val entries: Enumeration<*> = zipFile1.entries()
            // One 1024-byte buffer is reused for every entry.
            val BUFF_SIZE = 1024
            val buf: ByteArray
            buf = ByteArray(BUFF_SIZE)
            while (entries.hasMoreElements()) {
                val entry: ZipEntry = entries.nextElement() as ZipEntry
                if (entry.isDirectory()) {
                    val dirPath = folderPath + File.separator + entry.getName()
                    val ba: ByteArray =
                        dirPath.toByteArray(charset = Charset.defaultCharset())
                    val str: String = String(ba, charset = Charset.defaultCharset())
                    if (!isInsideFolder(folderPath, File(str))) {
                        GovLog.verbose(TAG){"unZipFile(): skip entry = ${entry.getName()}"}
                        continue
                    }
                    File(str).mkdirs()
                    continue
                }
                val name = entry.getName()
                // Checked before getRealFileName so that no parent directory is created for a
                // rejected entry.
                if (!isInsideFolder(folderPath, File(File(folderPath), name))) {
                    GovLog.verbose(TAG){"unZipFile(): skip entry = $name"}
                    continue
                }
                val files: File = getRealFileName(folderPath, name)
                // use closes both streams even when a read or write throws. FileOutputStream
                // replaces any existing file.
                BufferedOutputStream(FileOutputStream(files)).use { out ->
                BufferedInputStream(zipFile1.getInputStream(entry)).use { `in` ->
                var readCount = 0 // 每次读取的字节长度
                // read returns -1 at the end; only readCount bytes are written, so stale bytes
                // from a previous fill are not copied.
                while ((`in`.read(buf, 0, BUFF_SIZE).also { readCount = it }) != -1) {
                    out.write(buf, 0, readCount)
                }
                }
                }
            }
            } finally {
                // Runs on success and on IOException, so the archive is closed before the outer
                // catch.
                zipFile1.close()
            }
        } catch (e: IOException) {
            // Entries already written stay on disk; the rest of the archive is not extracted.
            e.printStackTrace()
            return
        }
        // The zip is deleted only after extraction finished, since the catch returns before
        // reaching here.
        if (deleteZip) {
            deleteRecursively(zipFile)
        }
    }
}
