/*
 * Holds the data for one text card, including its title, icon, padding, tracking map, setting name
 * and value, and moves it between Android components as a Parcelable. Value equality, hashing and
 * the debug string all cover the same twenty constructor properties, so equal cards hash alike.
 * writeToParcel and CREATOR.createFromParcel work as a pair: each field is written and read in the
 * same fixed order, some nullable objects get a leading 0/1 presence int, and enums travel as
 * their names. onTextChanged changes state that can be shared, by setting the selected flag on the
 * selection state object this card holds.
 */
package com.dravetec.components.card.model

import com.dravetec.core.analytics.model.ClickType
import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.PaddingOverride
import com.dravetec.base.common.TTSModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import java.util.LinkedHashMap

/**
 * cardIcon and clickAction are var, so reassigning either one after construction changes what
 * equals and hashCode return for this card.
 */
class TextCardModel(
    val cardTitle: TextModel,
    override val cardId: String,
    override val metaData: MobileMetaDataModel? = null,
    var cardIcon: IconModel? = null,
    override val cardType: BaseListComponent.CardType? = null,
    val overrideWidth: Boolean = false,
    val paddingOverride: PaddingOverride? = null,
    override val analytics: AnalyticsMetadataModel? = null,
    val hasDivider: Boolean = false,
    override val trackingParams: Map<String, String>? = null,
    val style: String? = null,
    val settingName: String? = null,
    val settingValue: String? = null,
    val languageLocale: String? = null,
    override var clickAction: ClickAction? = null,
    override val cardKey: String? = null,
    override val selectionState: CardSelectionState? = null,
    val clickType: ClickType? = null,
    override val cardMeta: CardAction? = null,
    override val ttsModel: TTSModel? = null
) : BaseMobileCardModel(metaData, cardType, analytics), SelectableCard {

    /**
     * The reported id is cardKey, not cardId, so two cards with different cardId values but the
     * same cardKey report the same id.
     */
    override val id: String?
        get() = cardKey

    /**
     * Sets selected to true only when the given id equals cardKey. With cardKey "en",
     * onTextChanged("en") sets it to true and onTextChanged("fr") sets it to false. A null id
     * matches a null cardKey, and nothing happens when selectionState is null.
     */
    override fun onTextChanged(id: String?) {
        selectionState?.selected = id == cardKey
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property, with nested models compared through their own equals,
     * so this field list must stay in step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextCardModel) return false

        if (cardTitle != other.cardTitle) return false
        if (cardId != other.cardId) return false
        if (metaData != other.metaData) return false
        if (cardIcon != other.cardIcon) return false
        if (cardType != other.cardType) return false
        if (overrideWidth != other.overrideWidth) return false
        if (paddingOverride != other.paddingOverride) return false
        if (analytics != other.analytics) return false
        if (hasDivider != other.hasDivider) return false
        if (trackingParams != other.trackingParams) return false
        if (style != other.style) return false
        if (settingName != other.settingName) return false
        if (settingValue != other.settingValue) return false
        if (languageLocale != other.languageLocale) return false
        if (clickAction != other.clickAction) return false
        if (cardKey != other.cardKey) return false
        if (selectionState != other.selectionState) return false
        if (clickType != other.clickType) return false
        if (cardMeta != other.cardMeta) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier fold over the same fields as equals. A null field counts as 0,
     * a boolean as 1 or 0, and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = cardTitle.hashCode()
        result = 31 * result + cardId.hashCode()
        result = 31 * result + (metaData?.hashCode() ?: 0)
        result = 31 * result + (cardIcon?.hashCode() ?: 0)
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + (if (overrideWidth) 1 else 0)
        result = 31 * result + (paddingOverride?.hashCode() ?: 0)
        result = 31 * result + (analytics?.hashCode() ?: 0)
        result = 31 * result + (if (hasDivider) 1 else 0)
        result = 31 * result + (trackingParams?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (settingName?.hashCode() ?: 0)
        result = 31 * result + (settingValue?.hashCode() ?: 0)
        result = 31 * result + (languageLocale?.hashCode() ?: 0)
        result = 31 * result + (clickAction?.hashCode() ?: 0)
        result = 31 * result + (cardKey?.hashCode() ?: 0)
        result = 31 * result + (selectionState?.hashCode() ?: 0)
        result = 31 * result + (clickType?.hashCode() ?: 0)
        result = 31 * result + (cardMeta?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    /**
     * Some labels differ from the property names: analytics prints as serverMetadata,
     * trackingParams as filterObject, cardKey as id, selectionState as state and cardMeta as
     * action.
     */
    override fun toString(): String {
        return "TextCardModel(" +
                "cardTitle=$cardTitle, " +
                "cardId=$cardId, " +
                "metaData=$metaData, " +
                "cardIcon=$cardIcon, " +
                "cardType=$cardType, " +
                "overrideWidth=$overrideWidth, " +
                "paddingOverride=$paddingOverride, " +
                "serverMetadata=$analytics, " +
                "hasDivider=$hasDivider, " +
                "filterObject=$trackingParams, " +
                "style=$style, " +
                "settingName=$settingName, " +
                "settingValue=$settingValue, " +
                "languageLocale=$languageLocale, " +
                "clickAction=$clickAction, " +
                "id=$cardKey, " +
                "state=$selectionState, " +
                "clickType=$clickType, " +
                "action=$cardMeta, " +
                "ttsModel=$ttsModel" +
                ")"
    }

    /**
     * This write order is the wire format, and createFromParcel reads fields back in exactly this
     * sequence. Adding, removing or reordering a field on one side only makes every later field
     * read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // cardTitle and cardIcon go through Java serialization rather than Parcelable, which
        // requires TextModel and IconModel to be Serializable.
        parcel.writeSerializable(cardTitle)
        parcel.writeString(cardId)
        parcel.writeParcelable(metaData, flags)
        parcel.writeSerializable(cardIcon)
        parcel.writeParcelable(cardType, flags)
        parcel.writeInt(if (overrideWidth) 1 else 0)
        // Writes a 1 flag followed by paddingOverride's own writeToParcel output, or a lone 0 when
        // it is null. The reading side uses PaddingOverride.CREATOR.
        paddingOverride.let { paddingOverride ->
            parcel.writeInt(if (paddingOverride == null) 0 else 1)
            paddingOverride?.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(analytics, flags)
        parcel.writeInt(if (hasDivider) 1 else 0)
        // Writes a presence flag, then the entry count, then each key and value string in
        // iteration order. For example, {"a":"1","b":"2"} becomes 1, 2, "a", "1", "b", "2", and a
        // null map is just 0.
        trackingParams.let { map ->
            parcel.writeInt(if (map == null) 0 else 1)
            if (map != null) {
                parcel.writeInt(map.size)
                for ((k, v) in map) {
                    parcel.writeString(k)
                    parcel.writeString(v)
                }
            }
        }
        // Plain strings need no presence flag, because writeString and readString carry null
        // themselves.
        parcel.writeString(style)
        parcel.writeString(settingName)
        parcel.writeString(settingValue)
        parcel.writeString(languageLocale)
        parcel.writeParcelable(clickAction, flags)
        parcel.writeString(cardKey)
        selectionState.let {
            parcel.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(parcel, flags)
        }
        // Enums are stored by name, so on the reading side valueOf throws IllegalArgumentException
        // if a ClickType or CardAction constant with that name no longer exists.
        clickType.let {
            parcel.writeInt(if (it == null) 0 else 1)
            if (it != null) parcel.writeString(it.name)
        }
        cardMeta.let {
            parcel.writeInt(if (it == null) 0 else 1)
            if (it != null) parcel.writeString(it.name)
        }
        ttsModel.let {
            parcel.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(parcel, flags)
        }
    }

    /**
     * Named CREATOR so Android finds it as the static creator field that Parcelable requires for
     * rebuilding a TextCardModel.
     */
    companion object CREATOR : Parcelable.Creator<TextCardModel> {
        // Map entries are read as written, without null checks on keys or values
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = TextCardModel(
            cardTitle = parcel.readSerializable() as TextModel,
            cardId = parcel.readString()!!,
            metaData = parcel.readParcelable(TextCardModel::class.java.classLoader),
            cardIcon = parcel.readSerializable() as IconModel?,
            cardType = parcel.readParcelable(TextCardModel::class.java.classLoader),
            overrideWidth = parcel.readInt() != 0,
            paddingOverride = if (parcel.readInt() == 0) null else {
                PaddingOverride.CREATOR.createFromParcel(parcel)
            },
            analytics = parcel.readParcelable(TextCardModel::class.java.classLoader),
            hasDivider = parcel.readInt() != 0,
            trackingParams = if (parcel.readInt() == 0) null else {
                // sz also serves as the initial capacity, and LinkedHashMap keeps the entries in
                // the order they were written.
                val sz = parcel.readInt()
                LinkedHashMap<String?, String?>(sz).also {
                    for (idx in 0 until sz) {
                        val k = parcel.readString()
                        val v = parcel.readString()
                        it[k] = v
                    }
                } as Map<String, String>
            },
            style = parcel.readString(),
            settingName = parcel.readString(),
            settingValue = parcel.readString(),
            languageLocale = parcel.readString(),
            clickAction = parcel.readParcelable(TextCardModel::class.java.classLoader),
            cardKey = parcel.readString(),
            selectionState = if (parcel.readInt() == 0) null else {
                CardSelectionState.CREATOR.createFromParcel(parcel)
            },
            clickType = if (parcel.readInt() == 0) null else {
                // The !! relies on writeToParcel having written a name after the 1 flag; a null
                // string at this position throws NullPointerException.
                ClickType.valueOf(parcel.readString()!!)
            },
            cardMeta = if (parcel.readInt() == 0) null else {
                CardAction.valueOf(parcel.readString()!!)
            },
            ttsModel = if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel)
        )

        /**
         * Lets Parcel build typed arrays, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<TextCardModel?> = arrayOfNulls(size)
    }
}
