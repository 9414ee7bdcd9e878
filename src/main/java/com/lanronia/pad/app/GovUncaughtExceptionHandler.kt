/*
 * Wraps the handler that was installed before it: on an uncaught exception it logs the stack trace
 * between banner lines through GovLog, appends it to a crash file in debug builds only, then
 * passes the crash on to the wrapped handler. Any Throwable raised while writing the file is
 * swallowed, so a logging failure cannot stop that hand-off.
 */
package com.lanronia.pad.app

import android.annotation.SuppressLint
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.TimeUtils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.base.BaseApplication
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date

class GovUncaughtExceptionHandler(private val uncaughtExceptionHandler: Thread.UncaughtExceptionHandler) :
    Thread.UncaughtExceptionHandler {
    companion object {
        val crashLogDirName: String = "crash_log"
    }

    @SuppressLint("SimpleDateFormat")
    fun writeCrashLog(e: Throwable) {
        try {
            // Release builds return here, so no crash file is written.
            if (!AppUtils.isAppDebug()) {
                return
            }
            val filePath =
                BaseApplication.appContext.externalCacheDir.toString() + File.separator +
                        crashLogDirName
            val filePathFile = File(filePath)
            if (!filePathFile.isDirectory) {
                filePathFile.mkdir()
            }
            // The name has minute precision and the writer below opens in append mode, so crashes
            // within the same minute collect in one file.
            val fileName = SimpleDateFormat("yyyy-MM-dd-HH-mm").format(Date()) + "_crash.log"
            val file = File(filePathFile, fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
            val fileWriter = FileWriter(file, true)
            val bufferedWriter = BufferedWriter(fileWriter)
            // Each entry is the process name, a full-width colon and the current time, then the
            // stack trace on the following lines.
            bufferedWriter.write(ProcessUtils.getCurrentProcessName() + "：" + TimeUtils.getNowString())
            bufferedWriter.write("\n")
            bufferedWriter.write(Log.getStackTraceString(e))
            bufferedWriter.flush()
            bufferedWriter.close()
        } catch (ignored: Throwable) {
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        val crashStackTraceInfo = StringBuilder()
        crashStackTraceInfo.append("\n************************** crash begin ***************************\n")
        crashStackTraceInfo.append(Log.getStackTraceString(e))
        crashStackTraceInfo.append("************************** crash end *****************************")
        GovLog.debug(crashLogDirName) {
            crashStackTraceInfo.toString()
        }
        writeCrashLog(e)
        // The wrapped handler is called last, so its usual behaviour still follows once both logs
        // have been written.
        uncaughtExceptionHandler.uncaughtException(t, e)
    }
}
