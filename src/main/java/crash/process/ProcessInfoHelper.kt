package crash.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import crash.report.SessionReport.Session2.SessionApp.Execution.ProcessDetails

/**
 * Utility helpers for building and discovering process metadata.
 */
internal object ProcessInfoHelper {

    /**
     * Builds a [ProcessDetails] entry for a process that is not the default process.
     */
    fun createProcessInfo(
        processName: String,
        pid: Int,
        importance: Int
    ): ProcessDetails = buildProcessInfo(processName, pid, importance, isDefaultProcess = false)

    /**
     * Builds a [ProcessDetails] entry from essential process attributes.
     */
    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): ProcessDetails {
        return ProcessDetails.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(isDefaultProcess)
            .build()
    }

    /**
     * Lists running app processes that share the current process uid.
     */
    fun findProcessesWithSameUid(context: Context): List<ProcessDetails> {
        val info = context.applicationInfo

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // A missing ActivityManager, a null process list or null entries only shrink the result;
        // the list may be empty but is never null.
        return am?.runningAppProcesses.orEmpty()
            .filterNotNull()
            .filter { it.uid == info.uid }
            .map {
                // Processes of one app share the uid; only the one named like the application's
                // process is marked default.
                ProcessDetails.builder()
                    .setProcessName(it.processName)
                    .setPid(it.pid)
                    .setImportance(it.importance)
                    .setDefaultProcess(it.processName == info.processName)
                    .build()
            }
    }

    /**
     * Returns metadata for the current process, falling back to a freshly built entry
     * if the process is not among the running app processes.
     */
    fun getCurrentProcessInfo(context: Context): ProcessDetails {
        val myPid = Process.myPid()
        // Falls back when the current pid is not listed; that entry has importance 0 and is not
        // marked default, even for the main process.
        return findProcessesWithSameUid(context)
            .firstOrNull { it.pid == myPid }
            ?: buildProcessInfo(
                processName = currentProcessName(),
                pid = myPid,
            )
    }

    private fun currentProcessName(): String {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Use new built-in method from Android 14+
            Process.myProcessName()
        } else {
            // A null name becomes an empty string.
            Application.getProcessName().orEmpty()
        }
    }
}
