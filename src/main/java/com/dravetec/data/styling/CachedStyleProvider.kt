package com.dravetec.data.styling

import com.dravetec.core.styling.MutableStyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.ScreenStyle
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.model.entity.Styles
import com.dravetec.domain.usecase.StylingUseCase
import io.reactivex.rxjava3.core.Completable

class CachedStyleProvider(private val loadStylesUseCase: StylingUseCase<Styles>) : MutableStyleProvider {
    /**
     * Stays null until saveStyle succeeds. Before that, every getter returns null, except
     * getFontStyle, which returns the default style.
     */
    private var styleModel: Styles? = null

    override fun getDimensions(key: String?): Dimensions? {
        return styleModel?.dimensions?.get(key)
    }

    override fun getScreenStyle(key: String?): ScreenStyle? {
        return styleModel?.screenStyles?.get(key)
    }

    override fun getSelectorStyle(style: String): SelectorStyle? {
        return styleModel?.selectorStyles?.get(style)
    }

    /**
     * Never returns null. A null key, an unloaded model or a missing entry all fall back to
     * FontStyle.createDefault().
     */
    override fun getFontStyle(key: String?): FontStyle = key?.let { styleModel?.fontStyles?.get(it) } ?: FontStyle.createDefault()
    override fun getStyleValues(component: String): Map<String, String>? = styleModel?.components?.get(component)

    /**
     * Nothing loads until the Completable is subscribed. The model is replaced only on success. On
     * error, the previously loaded styles stay in place.
     */
    override fun saveStyle(styleUrl: String?, fileName: String?): Completable = loadStylesUseCase.execute(StylingUseCase.StylingParams(styleUrl, fileName)).doOnSuccess { styleModel = it }.ignoreElement()
}
