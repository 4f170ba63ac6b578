package com.dravetec.libraries.configs

import com.dravetec.core.exceptions.NetworkManagerHttpException
import com.dravetec.libraries.configs.data.repository.ConfigRepositoryImpl
import com.dravetec.libraries.configs.data.repository.mapping.ConfigDtoMapper
import com.dravetec.libraries.configs.data.source.ConfigDataSourceImpl
import com.dravetec.libraries.configs.data.source.SharedPreferencesStore
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import com.dravetec.libraries.configs.domain.GetEnvironmentName
import com.dravetec.libraries.configs.domain.SaveEnvironment
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The environment that the user chooses is kept on the device, with its configuration address. */
@RunWith(RobolectricTestRunner::class)
class EnvironmentChoiceTest {

    @Test
    fun aChosenEnvironmentIsReadBackAndAPartialChoiceKeepsTheEarlierAddress() {
        val context = RuntimeEnvironment.getApplication()
        val repository = ConfigRepositoryImpl(SharedPreferencesStore(context))
        val save = SaveEnvironment(repository)

        save(SaveEnvironment.Params(alias = "qa", name = "QA", url = "http://localhost/config/qa.json"))
        save(SaveEnvironment.Params(alias = "stage", name = "Stage", url = null))

        // a second ConfigRepositoryImpl reads what the first one stored
        val reread = ConfigRepositoryImpl(SharedPreferencesStore(context))
        assertEquals("stage", GetEnvironmentAlias(reread).getEnvironmentAlias())
        assertEquals("Stage", GetEnvironmentName(reread).getEnvironmentName())
        assertEquals("http://localhost/config/qa.json", reread.getConfigUrl())
    }

    @Test
    fun theChosenEnvironmentsConfigurationIsReadFromItsServer() = runBlocking {
        MockWebServer().use { server ->
            server.enqueue(
                MockResponse().setHeader("Content-Type", "application/json").setBody(
                    """{"config":{"configValue":7,"channel":{"networkAlias":"qa-net","serviceId":"svc-1"},
                    "endpoints":{"baseUrl":"http://base.test/","authBaseUrl":"http://auth.test/"},
                    "featureFlags":{"isAPSAllowed":true,"isOfflinePlaybackAllowed":false},"notInTheModel":1}}""",
                ),
            )
            server.enqueue(MockResponse().setResponseCode(500).setBody("down"))
            val repository = ConfigRepositoryImpl(SharedPreferencesStore(RuntimeEnvironment.getApplication()))
            SaveEnvironment(repository)(
                SaveEnvironment.Params(alias = "qa", name = "QA", url = server.url("/config/qa.json").toString()),
            )
            val dataSource = ConfigDataSourceImpl()

            val config = ConfigDtoMapper().convert(dataSource.getAppConfig(repository.getConfigUrl()!!).getOrThrow())

            assertEquals("/config/qa.json", server.takeRequest().path)
            assertEquals(7, config.configVersion)
            assertEquals("svc-1", config.channel?.serviceId)
            assertEquals("http://auth.test/", config.endpoints.authBaseUrl)
            assertEquals(true, config.featureFlags?.allowAps)
            assertTrue(config.isLoaded)
            // a refused request comes back as a failure that keeps the status
            val failure = dataSource.getAppConfig(repository.getConfigUrl()!!).exceptionOrNull()
            assertEquals(500, (failure as NetworkManagerHttpException).code)
        }
    }
}
