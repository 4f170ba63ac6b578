/*
 * Implements a search text field whose text is split into a typed part, `prefixLength` characters
 * long, and an optional suggestion tail taken from `prefix` and shown in the hint colour. A text
 * watcher updates `prefixLength` on each edit, then calls `enforcePrefix`, which either rewrites
 * the tail from `prefix` or deletes it. After edits the field restyles itself, refreshes its icons
 * and sends the typed part, debounced, to the bound listener. `bind` must run first to load the
 * icons, the filled and empty font styles and the listeners. The typed length, `prefix` and the
 * clear-icon name survive state saving through `SavedState`.
 */
package com.dravetec.components.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat

import com.dravetec.base.common.DebounceActionComponent
import com.dravetec.base.common.viewScope
import com.dravetec.base.extensions.selectStyle
import com.dravetec.components.icon.Icon
import com.dravetec.components.search.model.SearchModel
import com.dravetec.components.search.model.SearchStyle
import com.dravetec.components.text.model.TextTransformResolver
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.components.text.utils.TextViewHelper
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.extensions.isTrue
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent

import kotlinx.coroutines.Job

import org.koin.core.component.inject

class SearchComponent : AppCompatEditText, AppKoinComponent, DebounceActionComponent {

    private val stylingManager: StyleProvider by inject()
    private val amcnResources: AmcnResources by inject()

    /**
     * Called when Back is released before the IME handles it; its result replaces the default key
     * handling.
     */
    private var backButtonHandler: (() -> Boolean)? = null

    private var filledStyle: FontStyle? = null
    private var emptyStyle: FontStyle? = null

    /**
     * Last style given to `applyStyle`; an equal style is skipped, so font work only runs when the
     * field switches between empty and filled.
     */
    private var appliedStyle: FontStyle? = null

    private var idleIcon: Drawable? = null
    private var activeIcon: Drawable? = null

    /**
     * Read by `isClearIconTouched`, so touches only count as a clear tap while the right icon is
     * shown.
     */
    private var clearIconShown = false
    /**
     * Set by `applyStyle` and consumed by the next `onTextChanged`, which then moves the cursor to
     * the end of the text.
     */
    private var isRestyling = false

    private var isTelevision: Boolean = context.packageManager.hasLeanbackFeature()

    private var textChangeListener: ((CharSequence) -> Unit)? = null
    private var clearIconListener: ((Boolean) -> Unit)? = null

    /**
     * `prefixLength` counts the typed characters at the start of the text; anything after them is
     * the tail copied from `prefix`.
     */
    private var prefix: String? = null
    private var prefixLength = 0

    /**
     * Tracks registration so the watcher is never added twice and can be detached while
     * `enforcePrefix` edits the text.
     */
    private var textWatcherAttached = false
    private var hasText = false
    private var hideClearIcon = false
    private var clearIconName: String? = null

    /**
     * Required by `DebounceActionComponent`; it starts as a fresh, unfinished `Job`.
     */
    override var debounceJob: Job = Job()

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            AppLogger.debug(javaClass.simpleName, "afterTextChanged")
            enforcePrefix(editable)
        }

        override fun onTextChanged(c: CharSequence, start: Int, before: Int, count: Int) {
            AppLogger.debug(javaClass.simpleName, ":: onTextChanged, start=$start, before=$before, count=$count")
            // Runs before `enforcePrefix`, so the tail that `enforcePrefix` writes is never
            // counted as typed; typing one character after three typed gives before=0, count=1 and
            // a length of 4.
            updatePrefixLength(c, before, count)
            hasText = c.isNotEmpty()
            updateStyle()
            if (isRestyling) {
                setSelection(c.length)
            }
            isRestyling = false

            updateClearIconVisibility(prefixLength != 0)
            // Only the typed part is sent, so with typed "ca" and a tail of "t" the listener
            // receives "ca".
            applyDebounceAction(scope = this@SearchComponent.viewScope) {
                textChangeListener?.invoke(c.subSequence(0, prefixLength).toString())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    }

    /**
     * Marks the suggestion tail; it is rebuilt from the empty style's colour on each restyle.
     */
    private var hintColorSpan: ForegroundColorSpan = ForegroundColorSpan(Color.GRAY)

    /**
     * Constructor
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The editor-action listener is bound once here, not in `bind`.
     */
    init {
        setSaveEnabled(true)
        bindEditorAction()
    }

    /**
     * Apply style
     */
    private fun updateStyle() {
        applyStyle(if (hasText) filledStyle else emptyStyle)
    }

    /**
     * Apply style to components elements
     */
    private fun applyStyle(style: FontStyle?) {
        if (appliedStyle != style) {
            appliedStyle = style
            // Makes the next text change put the cursor at the end after a style swap.
            isRestyling = true

            style?.apply {
                fontColor?.also {
                    val color = it.toInt()
                    setTextColor(color)
                    setHintTextColor(color)
                }

                // The text size is set before letter spacing because the spacing is divided by the
                // new size. Without a style size the current size is kept.
                font?.fontSize?.let {
                    this@SearchComponent.textSize = with(TextViewHelper) { it.toFloat().halveIf(isTelevision) }
                }

                this@SearchComponent.letterSpacing = letterSpacing?.let {
                    with(TextViewHelper) { it.toFloat().divide(this@SearchComponent.textSize) }
                } ?: this@SearchComponent.letterSpacing

                // The typeface is always reloaded from the font name plus ".otf", even when the
                // style has no font.
                this@SearchComponent.typeface = TextViewHelper.getTypeface("${font?.fontName}.otf", context)

                textCase?.also {
                    TextViewHelper.applyTextTransform(this@SearchComponent, TextTransformResolver.parse(it))
                }

                hintColorSpan = ForegroundColorSpan(emptyStyle?.fontColor?.toInt() ?: Color.GRAY)
            }
        }
    }

    /**
     * Additional initialization for search view
     */
    private fun bindEditorAction() {
        // Done only clears focus; returning false still lets the default action handling run.
        setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> clearFocus()
            }
            false
        }
    }

    /**
     * Attach and detach pair up with the flag, so a view attached again gets exactly one watcher.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!textWatcherAttached) {
            addTextChangedListener(textWatcher)
            textWatcherAttached = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (textWatcherAttached) {
            removeTextChangedListener(textWatcher)
            textWatcherAttached = false
        }
    }

    /**
     * Keeps both selection ends inside the typed part while a suggestion exists. With prefixLength
     * 3, a selection of (5,5) calls `setSelection` again, which re-enters this method, until it
     * ends at (3,3).
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        prefix?.also {
            if (it.isNotEmpty()) {
                if (selEnd > prefixLength) {
                    setSelection(selStart, prefixLength)
                }
                if (selStart > prefixLength) {
                    setSelection(prefixLength, selEnd)
                }
            }
        }
    }

    override fun getFocusedRect(r: Rect?) {
        super.getFocusedRect(r)
        // Stretches the focused rectangle to the view's `right` value.
        r?.right = right
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            prefix = state.prefix
            prefixLength = state.prefixLength
            clearIconName = state.clearIconName
        } else {
            super.onRestoreInstanceState(state)
        }

        // The selection is kept so that restyling and `enforcePrefix` do not move the cursor.
        val start = selectionStart
        val end = selectionEnd

        // The style follows the restored typed length, not `hasText`, because the restored text
        // may include a tail.
        applyStyle(if (prefixLength == 0) emptyStyle else filledStyle)
        refreshClearIconVisibility()
        setSelection(start, end)
        enforcePrefix(editableText)
    }

    public override fun onSaveInstanceState(): Parcelable {
        // The hint span is dropped before the superclass saves the text, so the saved text does
        // not carry it.
        editableText.removeSpan(hintColorSpan)
        return SavedState(super.onSaveInstanceState()).also {
            it.prefix = prefix
            it.prefixLength = prefixLength
            it.clearIconName = clearIconName
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A tap on the clear icon empties everything and is consumed; the cancel action keeps the
        // base class from treating the event as a normal tap.
        if (isClearIconTouched(event)) {
            prefix = null
            prefixLength = 0
            // Clearing the text also fires the watcher, which sees empty text and sets
            // prefixLength to 0.
            text = null
            event.action = MotionEvent.ACTION_CANCEL
            updateClearIconVisibility(false)
            return true
        }
        return super.onTouchEvent(event)
    }

    fun refreshClearIconVisibility() {
        updateClearIconVisibility(prefixLength != 0)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // When focus is lost the suggestion is dropped, and `enforcePrefix` deletes its tail from
        // the text.
        if (!focused && !prefix.isNullOrEmpty()) {
            prefix = null
            enforcePrefix(editableText)
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Every key seen before the IME moves the cursor to the end.
        setSelection(length())
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            // With no handler the default handling runs; a handler decides whether Back counts as
            // handled.
            return backButtonHandler?.invoke() ?: super.onKeyPreIme(keyCode, event)
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setBackButtonHandler(backButtonHandler: () -> Boolean) {
        this.backButtonHandler = backButtonHandler
    }

    /**
     * Check if current text satisfies requirements of prefix
     */
    private fun enforcePrefix(editable: Editable) {
        // Runs after every edit and also on restore and focus loss; the left icon is refreshed
        // first from prefixLength.
        AppLogger.debug(javaClass.simpleName, "onTextChanged")
        updateCompoundDrawables()

        // The watcher is detached so the replace and delete calls below don't re-enter
        // `onTextChanged` and change prefixLength.
        if (textWatcherAttached) {
            removeTextChangedListener(textWatcher)
            textWatcherAttached = false
        }

        editable.removeSpan(hintColorSpan)

        // Nothing happens when there is no suggestion and the text holds only typed characters.
        if (prefix?.isNotEmpty() == true || editable.length > prefixLength) {
            val start = selectionStart
            val end = selectionEnd
            // The match ignores case: typed "CA" with prefix "cat" keeps the suggestion.
            if (prefixLength != 0 && prefix.orEmpty().startsWith(editable.subSequence(0, prefixLength).toString(), true)) {
                // Replaces everything after the typed part with the rest of `prefix`, so "ca"
                // becomes "cat" with "t" as the tail.
                editable.replace(prefixLength, editable.length, prefix.orEmpty().substring(prefixLength, prefix.orEmpty().length))
                editable.setSpan(hintColorSpan, prefixLength, editable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                // If the typed part no longer matches, the suggestion is dropped and only the
                // typed characters remain.
                prefix = null
                editable.delete(prefixLength, editable.length)
                if (prefixLength == 0) {
                    applyStyle(emptyStyle)
                }
            }
            // The selection is restored after the edit so the replaced tail doesn't move the
            // cursor.
            setSelection(start, end)
        }

        if (!textWatcherAttached) {
            addTextChangedListener(textWatcher)
            textWatcherAttached = true
        }
    }

    // Manage focused color (Tint drawable using style values depending on focus state)
    fun applyFocusTint(successColor: Int?, focusedColor: Int?) {
        val tintStates = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(-android.R.attr.state_focused)
        )
        // A focused field is tinted with the focused colour, white by default; any other state
        // uses the second colour, grey by default.
        val tintColors = intArrayOf(focusedColor ?: Color.WHITE, successColor ?: Color.GRAY)
        backgroundTintList = ColorStateList(tintStates, tintColors)
    }

    fun isClearIconTouched(event: MotionEvent): Boolean {
        // A hit is any x inside the right compound padding; with width 400 and
        // compoundPaddingRight 60 that means x ≥ 340.
        return clearIconShown && (event.x.toInt() >= (width - compoundPaddingRight))
    }

    fun updateCompoundDrawables() {
        // The left icon is the idle one while nothing is typed and the active one afterwards; the
        // other three slots are kept.
        setCompoundDrawablesWithIntrinsicBounds(
            if (prefixLength == 0) idleIcon else activeIcon,
            compoundDrawables[1],
            compoundDrawables[2],
            compoundDrawables[3]
        )
    }

    fun bind(
        tag: String,
        model: SearchModel,
        onTextChangeListener: (CharSequence) -> Unit = {},
        showClearIconListener: ((Boolean) -> Unit) = {},
        hideClearIcon: Boolean? = false
    ) {
        this.tag = tag
        this.clearIconName = model.iconClear
        this.hideClearIcon = hideClearIcon.isTrue()
        this.textChangeListener = onTextChangeListener
        this.clearIconListener = showClearIconListener

        // `iconSearch` is used directly as a drawable resource id; `iconSearchActive` is optional
        // and is converted to an id first.
        idleIcon = ResourcesCompat.getDrawable(resources, model.iconSearch, null)
        activeIcon = model.iconSearchActive?.let { ResourcesCompat.getDrawable(resources, it.toInt(), null) }

        hint = model.hint?.text

        setCompoundDrawablesWithIntrinsicBounds(
            idleIcon,
            compoundDrawables[1],
            compoundDrawables[2],
            compoundDrawables[3]
        )

        // Without a style for this tag, both font styles stay unset and the look and tints are
        // unchanged.
        val prefStyle = SearchStyle.fromStyling(tag, stylingManager)
        prefStyle?.apply {
            emptyStyle = selector?.normal?.text
            filledStyle = selector?.focused?.text
            applyFocusTint(selector?.normal?.strokeColor, selector?.focused?.strokeColor)
            // Kept for clear icons loaded later by `loadIconDrawable`.
            iconTint = selector?.focused?.strokeColor
            dimensions?.selectStyle(context)
                ?.also {
                    LayoutHelper.setConstraintMargins(
                        this@SearchComponent, it.startSpace, it.topSpace, it.endSpace, it.bottomSpace
                    )
                }
            padding?.selectStyle(context)
                ?.also {
                    LayoutHelper.setPaddingDp(
                        this@SearchComponent, it.startSpace, it.topSpace, it.endSpace, it.bottomSpace
                    )
                }
        }
        // Applies the empty or filled style straight away and syncs the clear icon with the
        // current typed length.
        updateStyle()
        refreshClearIconVisibility()
    }

    // Tint applied to the clear icon
    private var iconTint: Int? = null

    fun loadIconDrawable(model: SearchModel? = null, resourceName: String): Drawable? {
        // The model's clear-icon name, when given, takes precedence over `resourceName`.
        val iconRes = Icon.getIconResId(model?.iconClear ?: resourceName, resources, context)
        return ResourcesCompat.getDrawable(resources, iconRes, null)?.apply {
            // `mutate` keeps the colour filter off other users of the same drawable resource.
            iconTint?.also { mutate()?.setColorFilter(it, PorterDuff.Mode.SRC_IN) }
        }
    }

    fun setClearIconShown(shown: Boolean) {
        val drawables = compoundDrawables

        // disable action on tv devices
        val flag = shown && !isTelevision

        // On TV devices the icon is never shown, so taps are never treated as clear taps there.
        if (flag) {
            clearIconName?.let { loadIconDrawable(resourceName = it) }?.apply {
                setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], this, drawables[3])
            }
            contentDescription = amcnResources.getTitleM15("tts_clear_search")
        } else {
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3])
            contentDescription = ""
        }
        clearIconShown = flag
    }

    fun updateClearIconVisibility(flag: Boolean) {
        // When `hideClearIcon` is set, the icon stays hidden and the listener gets the visibility
        // flag; otherwise the icon follows the flag and the listener always gets false.
        if (hideClearIcon) {
            setClearIconShown(!true)
            clearIconListener?.invoke(flag)
        } else {
            setClearIconShown(flag)
            clearIconListener?.invoke(!true)
        }
    }

    private fun updatePrefixLength(c: CharSequence, before: Int, count: Int) {
        // Empty text always resets the count to 0; otherwise the removed characters are subtracted
        // and the added ones added.
        prefixLength = if (c.isEmpty()) 0 else prefixLength - before + count
    }

    class SavedState : View.BaseSavedState {
        var prefix: String? = null
        var prefixLength = 0
        var clearIconName: String? = null

        /**
         * Fields must be read in the same order `writeToParcel` writes them: prefix, prefixLength,
         * clearIconName.
         */
        constructor(parcel: Parcel) : super(parcel) {
            prefix = parcel.readString()
            prefixLength = parcel.readInt()
            clearIconName = parcel.readString()
        }
        constructor(state: Parcelable?) : super(state)

        /**
         * The superclass state is written first, matching the constructor that reads it before the
         * three fields.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags);
            out.writeString(prefix)
            out.writeInt(prefixLength)
            out.writeString(clearIconName)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }
}
