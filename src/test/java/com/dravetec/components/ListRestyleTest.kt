package com.dravetec.components

import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.list.ListComponent
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppDi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListRestyleTest {

    @Test
    fun aListSetUpAgainUnderAnotherStyleKeepsOneDividerOfEachStyle() {
        // Every style key exists with no entries, so each list style resolves with its defaults.
        val styles = object : StyleProvider by noStyles {
            override fun getStyleValues(key: String?): Map<String, String>? = emptyMap()
        }
        AppDi.instance.setApp(koinApplication {
            modules(module {
                single<StyleProvider> { styles }
                single<AmcnResources> { AmcnResourcesImpl() }
            })
        })
        val model = ListModel(
            cardType = BaseListComponent.CardType.TextCard(),
            cardModels = listOf(TextCardModel(TextModel("Drama"), "drama")),
        )
        val list = ListComponent(RuntimeEnvironment.getApplication())

        list.setup("row_a", model, null, null, CardClickCallbacks(), null) { _, _, _ -> }
        val decorations = list.getRecyclerView().itemDecorationCount
        // a recycled row of a list of lists is set up again under the next row's style
        list.setup("row_b", model, null, null, CardClickCallbacks(), null) { _, _, _ -> }

        assertEquals(decorations, list.getRecyclerView().itemDecorationCount)
    }
}
