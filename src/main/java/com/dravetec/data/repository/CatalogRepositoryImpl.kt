/*
 * Keeps the local catalog table in step with a remote feed whose URL comes from the remote app
 * config. sync fetches the feed and passes it on only when it has elements and its modification
 * date is later than the timestamp kept in preferences. It then maps each element to a Catalog
 * row, replaces all rows and stores the new timestamp. Both date checks parse with FORMAT_CATALOG,
 * so stored and fetched values are comparable millisecond counts.
 */
package com.dravetec.data.repository

import android.net.Uri
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.DateFormatter
import com.dravetec.data.db.catalog.CatalogDao
import com.dravetec.data.db.catalog.entities.Catalog
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.CatalogSource
import com.dravetec.domain.repository.SyncRepository
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject

internal class CatalogRepositoryImpl(
    private val catalogDao: CatalogDao,
    private val remoteAppConfig: RemoteAppConfig,
    private val preferencesRepository: PreferencesRepository,
) : SyncRepository,
    DataKoinComponent {

    /**
     * Resolved lazily through Koin, so the source is looked up on the first sync call, not at
     * construction.
     */
    private val remoteDataSource: CatalogSource by inject()

    /**
     * A missing catalog URL ends the call with an error Completable before any fetch or database
     * work.
     */
    override fun sync(): Completable {
        val url = remoteAppConfig.endpoints.catalogUrl
            ?: return Completable.error(Exception("Catalog url null"))
        // Carries the feed date from doOnSuccess to the final step and stays null when the filter
        // drops the feed.
        var modifiedDate: String? = null

        return remoteDataSource
            .fetchCatalog(url)
            .filter { isModifiedSince(it.dateModified) && !it.dataFeedElement.isNullOrEmpty() }
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                // Rows are cleared just before insertAll runs, and the stored date is advanced
                // only after insertAll completes, so a failed insert lets the same feed pass the
                // filter again.
                modifiedDate = it.dateModified
            }
            .flatMapObservable { Observable.fromIterable(it.dataFeedElement!!) }
            .map {
                // relativeUrl is the last segment of the URL path, or an empty string when url or
                // its path is null. year falls back to the start of releasedEvent.startDate.
                Catalog(
                    contentName = it.name,
                    mimeType = it.type,
                    description = it.description,
                    duration = parseDuration(it.duration),
                    relativeUrl = lastPathSegment(it.url),
                    cardImage = it.image?.contentUrl,
                    year = it.year ?: parseYear(it.releasedEvent?.startDate),
                )
            }
            .toList()
            .flatMapCompletable { list ->
                // A feed that the filter skipped arrives as an empty list and clears nothing.
                val date = modifiedDate ?: return@flatMapCompletable catalogDao.insertAll(list)
                // andThen keeps the order delete, insert, store, and the timestamp is saved as
                // parsed milliseconds so isModifiedSince can compare it directly.
                catalogDao.deleteAll().andThen(catalogDao.insertAll(list)).doOnComplete {
                    preferencesRepository.setValue(
                        PREFERENCE_LAST_MODIFIED_DATE_CATALOG,
                        DateFormatter.parseTimestampMillis(date, FORMAT_CATALOG),
                    )
                }
            }
            .doOnError { AppLogger.infoWithThrowable(CatalogRepositoryImpl::class.java.simpleName, "failed loading catalog", it) }
            .doOnComplete { AppLogger.debug(CatalogRepositoryImpl::class.java.simpleName, "catalog updated") }
    }

    /**
     * The comparison is strict: with 1000 ms stored, a feed parsing to 1000 is skipped and 1001
     * passes. A null date, or null from parsing, gives false, and with nothing stored the baseline
     * is 0.
     */
    private fun isModifiedSince(dateModified: String?): Boolean =
        dateModified?.let { DateFormatter.parseTimestampMillis(it, FORMAT_CATALOG) }?.let {
            Date(it).after(Date(getLastModifiedDate()))
        } ?: false

    /**
     * Strings are read with FORMAT_DURATION, for example PT1H05M30S, and a Long passes through.
     * Any other type, including Int or null, becomes 0.
     */
    private fun parseDuration(duration: Any?): Long =
        when (duration) {
            is String -> DateFormatter.parseTimestampMillis(duration, FORMAT_DURATION)
            is Long -> duration
            else -> 0L
        }

    /**
     * runBlocking holds the calling thread until the suspending preference read returns, and a
     * null value reads as 0.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    private fun getLastModifiedDate(): Long = runBlocking { preferencesRepository.getValue(PREFERENCE_LAST_MODIFIED_DATE_CATALOG, 0L) } ?: 0L

    /**
     * For a URL whose path is /videos/clip.mp4 this gives clip.mp4, and a path ending in a slash
     * gives an empty string.
     */
    private fun lastPathSegment(url: String?): String = (url?.let { Uri.parse(url) })?.path?.substringAfterLast("/") ?: ""

    /**
     * Reads the first four characters as the year. Fewer than four characters, or non-digits
     * there, print the stack trace and yield null, and a null date yields null directly.
     */
    private fun parseYear(date: String?): Int? = try {
        date?.substring(0, 4)?.toInt()
    } catch (ex: NumberFormatException) {
        ex.printStackTrace()
        null
    } catch (ex: IndexOutOfBoundsException) {
        ex.printStackTrace()
        null
    }

    private companion object {
        private const val PREFERENCE_LAST_MODIFIED_DATE_CATALOG = "catalog_last_modified_date"
        private const val FORMAT_CATALOG = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private const val FORMAT_DURATION = "'PT'H'H'mm'M'ss'S'"
    }
}
