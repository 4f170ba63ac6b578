package com.dravetec.data.db

import com.dravetec.data.db.recently_watched.RxRecentlyWatchedDaoImpl
import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecentlyWatchedDatabaseTest {

    private fun item(bcId: String, position: Long, timestamp: Long) =
        WatchedItemEntity(bcId, 1000L, position, timestamp, "bc", "amc", "", "ext-$bcId")

    @Test
    fun storesReadsNewestFirstAndClearsRecentlyWatched() {
        // Room refuses the main thread, which is the test's thread under Robolectric
        val io = Schedulers.io()
        val dao = RxRecentlyWatchedDaoImpl(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).recentlyWatchedDao())

        dao.insert(item("older", 10L, 1L)).subscribeOn(io).blockingAwait()
        dao.insert(item("newer", 20L, 2L)).subscribeOn(io).blockingAwait()
        // saving the same bcId again replaces its row
        dao.insert(item("older", 30L, 3L)).subscribeOn(io).blockingAwait()

        val items = dao.getRecentlyWatched().subscribeOn(io).blockingGet()
        assertEquals(listOf("older", "newer"), items.map { it.bcId })
        assertEquals(30L, dao.getByBcId("older").subscribeOn(io).blockingGet().watchedPosition)
        assertEquals("ext-newer", items[1].externalID)

        dao.deleteAll().subscribeOn(io).blockingAwait()
        assertTrue(dao.getRecentlyWatched().subscribeOn(io).blockingGet().isEmpty())
    }
}
