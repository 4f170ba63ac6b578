/*
 * A WorkManager coroutine worker that fetches EPG channel data for a date range through
 * RequestChannelsDataUseCase. A successful use-case result ends the work with success, an
 * unsuccessful result asks for a retry, and a thrown exception ends it with failure. Koin supplies
 * the use case lazily and resolves the config on each run.
 */
package com.dravetec.libraries.epg.data.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.epg.di.EpgKoinComponent
import com.dravetec.libraries.epg.domain.usecase.RequestChannelsDataUseCase
import org.koin.core.component.get
import org.koin.core.component.inject

class RequestEpgDataWork(
    context: Context,
    private val workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams), EpgKoinComponent {

    /**
     * Resolved on first access, which is the use-case call inside doWork.
     */
    val useCase by inject<RequestChannelsDataUseCase>()

    override suspend fun doWork(): Result {
        val tag = RequestEpgDataWork::class.java.simpleName
        AppLogger.debug(tag, ":: epg job started")

        val config = get<RemoteAppConfig>()
        // An unloaded config or a stopped worker ends with failure, not retry.
        if (!config.isLoaded || isStopped) return Result.failure()

        // runAttemptCount starts at 0, so runs 0 through 5 proceed and the seventh run, with count
        // 6, fails.
        if (runAttemptCount > MAX_NUMBER_OF_RETRIES) {
            return Result.failure()
        }

        return try {
            val inputData = workerParams.inputData
            // Missing keys become empty strings and are passed on unchanged.
            val startDate = inputData.getString("start_date").orEmpty()
            val endDate = inputData.getString("end_date").orEmpty()
            val result = useCase(RequestChannelsDataUseCase.Params(startDate, endDate))
            if (result.isSuccess) {
                AppLogger.debug(tag, ":: epg job finished successfully")
                Result.success()
            } else {
                AppLogger.debug(tag, ":: epg job retry: attempt #$runAttemptCount")
                // WorkManager reschedules the work and increments runAttemptCount.
                Result.retry()
            }
        } catch (exception: Exception) {
            // Any exception ends the work without a retry.
            AppLogger.debug(tag, ":: epg job failed due to: $exception")
            Result.failure()
        }
    }

    companion object {
        private const val MAX_NUMBER_OF_RETRIES = 5
    }
}
