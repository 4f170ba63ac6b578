/*
 * Holds the data for an image card: picture, badges, progress bar, network label, analytics and
 * tracking data. It serves them to `BaseOttCardModel` callers through overridden properties, and
 * several overrides rename private constructor fields. `equals`, `hashCode` and `toString` all go
 * through those same getters, so they cover all 14 fields. It travels between Android components
 * as a `Parcelable`. `writeToParcel` writes the fields in a fixed order, and
 * `OttImageCardCreator.createFromParcel` must read them back in exactly that order. Most nullable
 * fields get a leading int flag; `network`, `serverMetadata` and `cardType` rely on `Parcel`
 * methods that record null themselves.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

class OttImageCardModel(
    val image: ImageModel? = null,
    private var progressBarModel: ProgressBarModel? = null,
    val topLeftBadge: BadgeModel? = null,
    val network: String? = null,
    private val bottomLeftBadge: BadgeModel? = null,
    private val bottomRightBadge: BadgeModel? = null,
    private val metaData: OttMetaDataModel? = null,
    val imageCardDetails: ImageCardDetailsModel? = null,
    private val serverMetadata: AnalyticsMetadataModel? = null,
    private val filterObject: Map<String, String>? = null,
    val id: Int? = null,
    val progressBarVisible: Boolean? = null,
    val ttsModel: TTSModel? = null,
    private val cardType: OttCardType? = null,
) : BaseOttCardModel() {

    /**
     * These overrides expose the private constructor fields under the base-class names. `equals`,
     * `hashCode`, `toString` and `copy` all read through these names, not the backing fields.
     */
    override val ottMetaData: OttMetaDataModel? get() = metaData

    override val ottCardType: OttCardType? get() = cardType

    override val trackingParams: Map<String, String>? get() = filterObject

    /**
     * This is the only mutable field, and the setter replaces the backing var. Changing it changes
     * `equals` and `hashCode`, so an instance used as a hash key or set element must not be
     * updated in place.
     */
    override var progressBar: ProgressBarModel?
        get() = progressBarModel
        set(value) { progressBarModel = value }

    val bottomLeftBadgeModel: BadgeModel? get() = bottomLeftBadge

    val bottomRightBadgeModel: BadgeModel? get() = bottomRightBadge

    override val analytics: AnalyticsMetadataModel? get() = serverMetadata

    /**
     * Each parameter defaults to the current getter value, so the copy takes whatever
     * `progressBar` holds right now. The nested models are passed by reference into the new
     * instance rather than duplicated, so the copy shares them with the original.
     */
    fun copy(
        image: ImageModel? = this.image,
        progressBarModel: ProgressBarModel? = this.progressBar,
        topLeftBadge: BadgeModel? = this.topLeftBadge,
        network: String? = this.network,
        bottomLeftBadge: BadgeModel? = this.bottomLeftBadge,
        bottomRightBadge: BadgeModel? = this.bottomRightBadge,
        metaData: OttMetaDataModel? = this.ottMetaData,
        imageCardDetails: ImageCardDetailsModel? = this.imageCardDetails,
        serverMetadata: AnalyticsMetadataModel? = this.analytics,
        filterObject: Map<String, String>? = this.trackingParams,
        id: Int? = this.id,
        progressBarVisible: Boolean? = this.progressBarVisible,
        ttsModel: TTSModel? = this.ttsModel,
        cardType: OttCardType? = this.ottCardType,
    ): OttImageCardModel {
        return OttImageCardModel(
            image,
            progressBarModel,
            topLeftBadge,
            network,
            bottomLeftBadge,
            bottomRightBadge,
            metaData,
            imageCardDetails,
            serverMetadata,
            filterObject,
            id,
            progressBarVisible,
            ttsModel,
            cardType,
        )
    }

    /**
     * Two cards are equal only when all 14 fields match by their own `equals`, with null equal to
     * null. The class is final, so `is` here means the exact same type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OttImageCardModel) return false

        if (image != other.image) return false
        if (progressBar != other.progressBar) return false
        if (topLeftBadge != other.topLeftBadge) return false
        if (network != other.network) return false
        if (bottomLeftBadge != other.bottomLeftBadge) return false
        if (bottomRightBadge != other.bottomRightBadge) return false
        if (ottMetaData != other.ottMetaData) return false
        if (imageCardDetails != other.imageCardDetails) return false
        if (analytics != other.analytics) return false
        if (trackingParams != other.trackingParams) return false
        if (id != other.id) return false
        if (progressBarVisible != other.progressBarVisible) return false
        if (ttsModel != other.ttsModel) return false
        if (ottCardType != other.ottCardType) return false

        return true
    }

    /**
     * Fields are folded in the same order `equals` compares them, multiplying by 31 each step, and
     * a null field adds 0. With only `id = 5` set, the running result is 5 after `id`, then 155,
     * 4805 and finally 148955 after the last three null fields.
     */
    override fun hashCode(): Int {
        var result = image?.hashCode() ?: 0
        result = 31 * result + (progressBar?.hashCode() ?: 0)
        result = 31 * result + (topLeftBadge?.hashCode() ?: 0)
        result = 31 * result + (network?.hashCode() ?: 0)
        result = 31 * result + (bottomLeftBadge?.hashCode() ?: 0)
        result = 31 * result + (bottomRightBadge?.hashCode() ?: 0)
        result = 31 * result + (ottMetaData?.hashCode() ?: 0)
        result = 31 * result + (imageCardDetails?.hashCode() ?: 0)
        result = 31 * result + (analytics?.hashCode() ?: 0)
        result = 31 * result + (trackingParams?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (progressBarVisible?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        result = 31 * result + (ottCardType?.hashCode() ?: 0)
        return result
    }

    /**
     * The labels differ from the property names, for example `imageModel` for `image` and
     * `filterObject` for `trackingParams`.
     */
    override fun toString(): String {
        return "OttImageCardModel(imageModel=$image, progressBarModel=$progressBar, topLeftBadgeModel=$topLeftBadge, network=$network, bottomLeftBadgeModel=$bottomLeftBadge, bottomRightBadgeModel=$bottomRightBadge, metaData=$ottMetaData, imageCardDetailsModel=$imageCardDetails, serverMetadata=$analytics, filterObject=$trackingParams, id=$id, isProgressBarVisible=$progressBarVisible, ttsModel=$ttsModel, cardType=$ottCardType)"
    }
    /**
     * Named arguments are evaluated in the order written, so this argument order is the read
     * order. Moving one argument desynchronises every later read.
     */
    class OttImageCardCreator : Parcelable.Creator<OttImageCardModel> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): OttImageCardModel {
            return OttImageCardModel(
                image = if (parcel.readInt() == 0) {
                    null
                } else {
                    ImageModel.CREATOR.createFromParcel(parcel)
                },
                progressBarModel = if (parcel.readInt() == 0) {
                    null
                } else {
                    ProgressBarModel.CREATOR.createFromParcel(parcel)
                },
                topLeftBadge = if (parcel.readInt() == 0) {
                    null
                } else {
                    BadgeModel.CREATOR.createFromParcel(parcel)
                },
                network = parcel.readString(),
                bottomLeftBadge = if (parcel.readInt() == 0) {
                    null
                } else {
                    BadgeModel.CREATOR.createFromParcel(parcel)
                },
                bottomRightBadge = if (parcel.readInt() == 0) {
                    null
                } else {
                    BadgeModel.CREATOR.createFromParcel(parcel)
                },
                metaData = if (parcel.readInt() == 0) {
                    null
                } else {
                    OttMetaDataModel.CREATOR.createFromParcel(parcel)
                },
                imageCardDetails = if (parcel.readInt() == 0) {
                    null
                } else {
                    ImageCardDetailsModel.CREATOR.createFromParcel(parcel)
                },
                serverMetadata = parcel.readParcelable(
                    OttImageCardModel::class.java.classLoader,
                ),
                filterObject = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The entry count comes first, then alternating key and value strings.
                    // `LinkedHashMap` keeps the written entry order. `readString` can return null
                    // for a key or value, which the cast to `Map<String, String>` does not check.
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String?, String?>(size)
                    repeat(size) {
                        map[parcel.readString()] = parcel.readString()
                    }
                    map as Map<String, String>
                },
                id = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                progressBarVisible = if (parcel.readInt() == 0) {
                    null
                } else {
                    // After the presence flag, a nonzero int decodes as true and 0 as false.
                    parcel.readInt() != 0
                },
                ttsModel = if (parcel.readInt() == 0) {
                    null
                } else {
                    TTSModel.CREATOR.createFromParcel(parcel)
                },
                cardType = parcel.readParcelable(
                    OttImageCardModel::class.java.classLoader,
                ),
            )
        }

        /**
         * Unfilled slots are null, which is why the element type is nullable.
         */
        override fun newArray(size: Int): Array<OttImageCardModel?> {
            return arrayOfNulls(size)
        }
    }

    // Each nullable field is preceded by a 0/1 presence flag.
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image.writeToParcel(out, flags)
        }

        // progressBarModel is a var property, so Kotlin cannot smart-cast it after the null check and
        // `?.` is needed.
        if (progressBarModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            progressBarModel?.writeToParcel(out, flags)
        }

        if (topLeftBadge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            topLeftBadge.writeToParcel(out, flags)
        }

        // `writeString` encodes null itself, which is why the creator reads `network` without a
        // flag.
        out.writeString(network)

        if (bottomLeftBadge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            bottomLeftBadge.writeToParcel(out, flags)
        }

        if (bottomRightBadge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            bottomRightBadge.writeToParcel(out, flags)
        }

        if (metaData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            metaData.writeToParcel(out, flags)
        }

        if (imageCardDetails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            imageCardDetails.writeToParcel(out, flags)
        }

        // `writeParcelable` writes the class name before the contents, or a null marker when the
        // value is null.
        out.writeParcelable(serverMetadata, flags)

        if (filterObject == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size is written before the entries because the reader needs the count to size
            // its loop. For example, `{"a" to "1"}` writes 1, 1, "a", "1", where the first 1 is
            // the presence flag.
            out.writeInt(filterObject.size)
            filterObject.forEach { (k, v) ->
                out.writeString(k)
                out.writeString(v)
            }
        }

        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }

        if (progressBarVisible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean takes two ints: true writes 1, 1, false writes 1, 0 and null writes just
            // 0.
            out.writeInt(if (progressBarVisible) 1 else 0)
        }

        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }

        // `cardType` is written last, matching the creator's final read.
        out.writeParcelable(cardType, flags)
    }

    /**
     * 0 says the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OttImageCardModel> = OttImageCardCreator()
    }
}
