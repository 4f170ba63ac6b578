/*
 * Holds the data for one detail-style card (badge, description, subheadings, named buttons,
 * progress bar, metadata, card type, analytics, click action and TTS model) and moves it across
 * Android Parcels. writeToParcel and the CREATOR's createFromParcel must visit the fields in that
 * same order. Nullable nested models get an int flag first, 0 for absent and 1 for present,
 * followed by their own contents. Fields sent through writeParcelable or writeSerializable carry
 * their own null handling and get no flag. equals and hashCode cover all ten fields, including the
 * two mutable ones.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * Every argument defaults to null, so a card can be built from any subset of fields.
 * progressBarModel and clickAction are var and can be replaced after construction, which also
 * changes what equals and hashCode return for this instance.
 */
class OttInfoDetailCardModel(
    val badge: BadgeModel? = null,
    val description: TextModel? = null,
    val subheadings: SubheadingsModel? = null,
    val buttons: Map<String, ButtonModel>? = null,
    var progressBarModel: ProgressBarModel? = null,
    override val ottMetaData: OttMetaDataModel? = null,
    override val ottCardType: OttCardType? = null,
    override val analytics: AnalyticsMetadataModel? = null,
    override var clickAction: ClickAction? = null,
    val ttsModel: TTSModel? = null,
): BaseOttCardModel() {
    /**
     * Returns 0 to declare that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * After the identity shortcut, every field is compared with ==, which treats two nulls as
     * equal and delegates to each nested model's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OttInfoDetailCardModel) return false

        if (badge != other.badge) return false
        if (description != other.description) return false
        if (subheadings != other.subheadings) return false
        if (buttons != other.buttons) return false
        if (progressBarModel != other.progressBarModel) return false
        if (ottMetaData != other.ottMetaData) return false
        if (ottCardType != other.ottCardType) return false
        if (analytics != other.analytics) return false
        if (clickAction != other.clickAction) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 scheme, with each null counting as 0. A card with every
        // field null hashes to 0, and one with only badge set hashes to badge.hashCode() times 31
        // to the ninth, wrapping on Int overflow.
        var result = badge?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (subheadings?.hashCode() ?: 0)
        result = 31 * result + (buttons?.hashCode() ?: 0)
        result = 31 * result + (progressBarModel?.hashCode() ?: 0)
        result = 31 * result + (ottMetaData?.hashCode() ?: 0)
        result = 31 * result + (ottCardType?.hashCode() ?: 0)
        result = 31 * result + (analytics?.hashCode() ?: 0)
        result = 31 * result + (clickAction?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The labels metaData, cardType and serverMetadata differ from the property names
        // ottMetaData, ottCardType and analytics, so search logs by these labels.
        return "OttInfoDetailCardModel(badge=$badge, description=$description, subheadings=$subheadings, " +
                "buttons=$buttons, progressBarModel=$progressBarModel, metaData=$ottMetaData, " +
                "cardType=$ottCardType, serverMetadata=$analytics, clickAction=$clickAction, ttsModel=$ttsModel)"
    }

    /**
     * Named CREATOR so that Kotlin emits a static CREATOR field, which Android's Parcelable
     * machinery looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<OttInfoDetailCardModel?> {
        override fun createFromParcel(parcel: Parcel): OttInfoDetailCardModel {
            // Each read mirrors the matching write in writeToParcel. Reading one field out of
            // order shifts every later field and corrupts or breaks the rest of the read.
            val badge = if (parcel.readInt() == 0) null else BadgeModel.CREATOR.createFromParcel(parcel)
            // description travels as a Serializable with no presence flag. writeSerializable
            // stores null itself, so the nullable cast accepts it.
            val description = parcel.readSerializable() as TextModel?
            val subheadings = if (parcel.readInt() == 0) null else SubheadingsModel.CREATOR.createFromParcel(parcel)
            // Keys are read as written; a missing key stays null
            @Suppress("UNCHECKED_CAST")
            val buttons = if (parcel.readInt() == 0) null
            else {
                // After the flag come the size and then that many key/button pairs. The
                // LinkedHashMap, presized to the count, keeps the order in which the pairs were
                // written; for example, size 2 with keys a then b rebuilds {a, b}.
                val size = parcel.readInt()
                LinkedHashMap<String?, ButtonModel>(size).also { map ->
                    for (i in 0 until size) {
                        val key = parcel.readString()
                        val button = ButtonModel.CREATOR.createFromParcel(parcel)
                        map[key] = button
                    }
                } as Map<String, ButtonModel>
            }
            val progressBarModel = if (parcel.readInt() == 0) null else
                ProgressBarModel.CREATOR.createFromParcel(parcel)
            val metaData = if (parcel.readInt() == 0) null else
                OttMetaDataModel.CREATOR.createFromParcel(parcel)
            // Card type, analytics and click action use readParcelable, which reads the class name
            // stored by writeParcelable and returns null when null was written. The class loader
            // lets that name resolve to this app's classes.
            val cardType = parcel.readParcelable<OttCardType>(OttInfoDetailCardModel::class.java.classLoader)
            val serverMetadata = parcel.readParcelable<AnalyticsMetadataModel>(
                OttInfoDetailCardModel::class.java.classLoader
            )
            val clickAction = parcel.readParcelable<ClickAction>(OttInfoDetailCardModel::class.java.classLoader)
            val ttsModel = if (parcel.readInt() != 0) TTSModel.CREATOR.createFromParcel(parcel)
            else null

            return OttInfoDetailCardModel(
                badge = badge,
                description = description,
                subheadings = subheadings,
                buttons = buttons,
                progressBarModel = progressBarModel,
                ottMetaData = metaData,
                ottCardType = cardType,
                analytics = serverMetadata,
                clickAction = clickAction,
                ttsModel = ttsModel,
            )
        }

        /**
         * Returns an array of the requested length with every slot null, for the framework to
         * fill.
         */
        override fun newArray(size: Int): Array<OttInfoDetailCardModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fields are written in the fixed order that createFromParcel reads, so any new field needs
     * the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            if (badge == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                // Writes flag 1 and then the nested model's own fields; the reader checks the flag
                // before calling the nested CREATOR.
                badge.writeToParcel(it, flags)
            }
            it.writeSerializable(description)

            if (subheadings == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                subheadings.writeToParcel(it, flags)
            }

            if (buttons == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)

                // The size goes before the pairs so the reader knows how many follow. An empty map
                // writes flag 1 and size 0, and reads back as an empty map, not null.
                it.writeInt(buttons.size)

                val iterator = buttons.iterator()
                while (iterator.hasNext()) {
                    val (key, value) = iterator.next()
                    it.writeString(key)
                    value.writeToParcel(it, flags)
                }
            }

            // This local copy is needed because Kotlin will not smart-cast a mutable property to
            // non-null; it also keeps the null check and the write on the same value.
            val progressBarModel = progressBarModel
            if (progressBarModel == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                progressBarModel.writeToParcel(it, flags)
            }

            if (ottMetaData == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                ottMetaData.writeToParcel(it, flags)
            }

            // These three rely on writeParcelable's own null marker, so no 0/1 flag precedes them.
            it.writeParcelable(ottCardType, flags)
            it.writeParcelable(analytics, flags)
            it.writeParcelable(clickAction, flags)

            if (ttsModel == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                ttsModel.writeToParcel(it, flags)
            }
        }
    }
}
