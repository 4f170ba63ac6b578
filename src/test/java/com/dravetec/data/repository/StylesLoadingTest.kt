/*
 * Loads a styles JSON through StylingUseCase and StylesRepositoryImpl from a local HTTP server
 * serving a temporary directory. It checks how fonts, colors, selectors, components and screens
 * are mapped. It then deletes the file, so the second load has to be answered from the copy
 * StylesCacheImpl kept. StylesRepositoryImpl takes no arguments and is built only after
 * DataModule's container holds the context, the remote source and the cache.
 */
package com.dravetec.data.repository

import android.content.Context
import android.graphics.Color
import com.dravetec.core.styling.model.entity.Styles
import com.dravetec.data.di.DataModule
import com.dravetec.data.local.styling.cache.StylesCache
import com.dravetec.data.local.styling.cache.StylesCacheImpl
import com.dravetec.data.remote.StylesSource
import com.dravetec.data.remote.source.StylesRemoteSource
import com.dravetec.domain.usecase.StylingUseCase
import java.io.File
import java.nio.file.Files
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.startKoinWithBaseUrl

@RunWith(RobolectricTestRunner::class)
class StylesLoadingTest {

    private val files = Files.createTempDirectory("styles").toFile()
    private val server = LocalServer(files).start()

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun loadsStylesFromTheServerAndFallsBackToTheSavedCopy() {
        File(files, "styles/mobile.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"font_styles":[{"style_name":"title","case":"upper","max_lines":2,
                "font":{"family":"Sans","postscriptName":"Sans-Bold","size":24.0,"weight":"700","stretch":"normal"},
                "font_color":{"hex":"#ff0000","red":0,"green":0,"blue":0,"alpha":0}}],
              "selector_styles":{"button":{"focused":{"text":"title","background":{"color":{"red":0,"green":0,"blue":255,"alpha":255}}}}},
              "components":{"hero":{"height":"320"}},
              "screen_styles":{"home":{"title":"Home","title_gravity":"center"}}}""",
        )
        // the API clients read the user agent from the app's global container
        startKoinWithBaseUrl(server.baseUrl)
        DataModule.INSTANCE.app = koinApplication {
            modules(module {
                single<Context> { RuntimeEnvironment.getApplication() }
                single<StylesSource> { StylesRemoteSource(server.baseUrl, null, false) }
                single<StylesCache> { StylesCacheImpl() }
            })
        }
        val useCase = StylingUseCase<Styles>(StylesRepositoryImpl())
        val params = StylingUseCase.StylingParams("styles/mobile.json", "mobile")

        val styles = useCase.execute(params).blockingGet()
        val title = styles.fontStyles.getValue("title")
        assertEquals(24f, title.font!!.fontSize)
        // The hex "#ff0000" wins over the red, green, blue and alpha fields, which are all zero,
        // giving Color.RED.
        assertEquals(Color.RED, title.fontColor)
        // The selector's "text" names the font style "title" and is resolved to an equal style
        // object.
        assertEquals(title, styles.selectorStyles.getValue("button").focused!!.text)
        // The background components 0, 0, 255 and 255, read as red, green, blue and alpha, form
        // opaque Color.BLUE.
        assertEquals(Color.BLUE, styles.selectorStyles.getValue("button").focused!!.background)
        // Component values stay strings keyed by name, so height is "320", not a number.
        assertEquals("320", styles.components.getValue("hero").getValue("height"))
        assertEquals("Home", styles.screenStyles.getValue("home").title)

        // the server now fails: the copy saved by the first load is mapped instead
        File(files, "styles/mobile.json").delete()
        // Whole-object equality with the first result checks every mapped field of the cached copy
        // at once, not only the fields asserted above.
        assertEquals(styles, useCase.execute(params).blockingGet())
    }
}
