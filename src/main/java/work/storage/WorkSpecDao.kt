/*
 * Storage interface for WorkSpec records keyed by a string id. It covers lookups by id, name or
 * tag, queries for scheduling, running, periodic and recent work, per-spec updates to state,
 * counters, generation, stop reason and output, and observable views through LiveData and Flow.
 */
package work.storage

import android.annotation.SuppressLint
import androidx.work.impl.model.WorkSpec
import androidx.lifecycle.LiveData
import androidx.work.Data
import androidx.work.WorkInfo
import kotlinx.coroutines.flow.Flow

/**
 * Silences lint's unknown-nullness check for this interface's declarations.
 */
@SuppressLint("UnknownNullness")
interface WorkSpecDao {
    /**
     * The nullable return means callers must handle a spec that is not found.
     */
    fun getWorkSpec(id: String): WorkSpec?

    fun getWorkSpecIdsByName(name: String): List<String>

    fun getWorkSpecIdsByTag(tag: String): List<String>

    /**
     * Returned as LiveData, so observers receive updates instead of a single snapshot.
     */
    fun getWorkInfoPojosLiveDataFromIds(ids: List<String>): LiveData<List<WorkSpec.WorkInfoPojo>>

    fun getWorkSpecPojosByName(name: String): List<WorkSpec.WorkSpecPojo>

    fun getEligibleWorkSpecsForScheduling(schedulerLimit: Int): List<WorkSpec>

    fun getScheduledWork(startingAt: Long): List<WorkSpec>

    /**
     * Emits a fresh Boolean over time rather than a one-off value.
     */
    fun observeHasUnfinishedWork(): Flow<Boolean>

    fun getPeriodicWork(maxLimit: Int): List<WorkSpec>

    fun getAllWorkSpecs(): List<WorkSpec>

    fun getRunningWork(): List<WorkSpec>

    fun getRecentlyCompletedWork(): List<WorkSpec>

    fun insertWorkSpec(workSpec: WorkSpec)

    fun delete(id: String)

    fun getPeriodCountSync(id: String): Int

    fun updateWorkState(state: WorkInfo.State, id: String): Int

    fun setLastEnqueuedTime(id: String, enqueueTime: Long)

    fun markWorkSpecScheduled(id: String, startTime: Long): Int

    fun incrementPeriodCountSync(id: String): Int

    fun resetRunningAndEnqueuedWorkSpecs()

    fun setStopReason(id: String, stopReason: Int)

    fun setGeneration(id: String, overrideGeneration: Int)

    fun incrementWorkSpecRunAttemptCount(id: String)

    /**
     * A list of Data for one id, so callers cannot assume a single output.
     */
    fun getOutput(id: String): List<Data>

    fun setOutput(id: String, output: Data)

    fun workSpecCount(): Int

    /**
     * Nullable, like getWorkSpec, so a missing id must be handled.
     */
    fun getState(id: String): WorkInfo.State?

    fun getGeneration(id: String): Int

    fun getUnfinishedWorkSpecCount(): Int
}
