package com.dravetec.libraries.configs

import com.dravetec.libraries.configs.data.repository.ConfigRepositoryImpl
import com.dravetec.libraries.configs.data.source.SharedPreferencesStore
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import com.dravetec.libraries.configs.domain.GetEnvironmentName
import com.dravetec.libraries.configs.domain.SaveEnvironment
import org.junit.Assert.assertEquals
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
}
