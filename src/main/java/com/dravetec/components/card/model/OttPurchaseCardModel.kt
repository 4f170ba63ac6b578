/*
 * Holds the display data for one OTT purchase card (product and price texts, detail lines, promo
 * fields and layout flags) and hands the analytics metadata to BaseOttCardModel. equals, hashCode
 * and toString all cover the same twenty-one constructor properties. writeToParcel writes those
 * properties in a fixed order, and ParcelCreator reads them back in that exact order to rebuild
 * the object. Android reaches ParcelCreator through CREATOR. A field added or removed here must be
 * changed in the constructor, writeToParcel, createFromParcel, equals, hashCode and toString
 * together.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * createFromParcel calls this constructor by position, so swapping two parameters of the same type
 * would silently swap their values after a parcel round trip.
 */
class OttPurchaseCardModel(
    val productName: TextModel?,
    val price1: TextModel?,
    val price2: TextModel?,
    val pricePeriod: TextModel?,
    val discount: TextModel?,
    val buttonTitle: TextModel?,
    val storeProductId: String?,
    val serverMetadata: AnalyticsMetadataModel?,
    val ttsModel: TTSModel?,
    val mostPopular: TextModel?,
    val details1: TextModel?,
    val details2: TextModel?,
    val details3: TextModel?,
    val details4: TextModel?,
    val detailsBlurb: TextModel?,
    val isDefault: Boolean,
    val isCardLarge: Boolean,
    val trialPeriodInfo: TextModel?,
    val hasPromo: Boolean,
    val promoPrice: TextModel?,
    val termsOfPromo: TextModel?,
) : BaseOttCardModel(analytics = serverMetadata) {

    /**
     * Returns 0 because nothing written by writeToParcel needs special marshalling flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property, with nullable ones equal when both are null.
     * super.equals is not consulted, so only these properties decide equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OttPurchaseCardModel) return false

        if (productName != other.productName) return false
        if (price1 != other.price1) return false
        if (price2 != other.price2) return false
        if (pricePeriod != other.pricePeriod) return false
        if (discount != other.discount) return false
        if (buttonTitle != other.buttonTitle) return false
        if (storeProductId != other.storeProductId) return false
        if (serverMetadata != other.serverMetadata) return false
        if (ttsModel != other.ttsModel) return false
        if (mostPopular != other.mostPopular) return false
        if (details1 != other.details1) return false
        if (details2 != other.details2) return false
        if (details3 != other.details3) return false
        if (details4 != other.details4) return false
        if (detailsBlurb != other.detailsBlurb) return false
        if (isDefault != other.isDefault) return false
        if (isCardLarge != other.isCardLarge) return false
        if (trialPeriodInfo != other.trialPeriodInfo) return false
        if (hasPromo != other.hasPromo) return false
        if (promoPrice != other.promoPrice) return false
        if (termsOfPromo != other.termsOfPromo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productName?.hashCode() ?: 0
        result = 31 * result + (price1?.hashCode() ?: 0)
        result = 31 * result + (price2?.hashCode() ?: 0)
        result = 31 * result + (pricePeriod?.hashCode() ?: 0)
        result = 31 * result + (discount?.hashCode() ?: 0)
        result = 31 * result + (buttonTitle?.hashCode() ?: 0)
        result = 31 * result + (storeProductId?.hashCode() ?: 0)
        result = 31 * result + (serverMetadata?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        result = 31 * result + (mostPopular?.hashCode() ?: 0)
        result = 31 * result + (details1?.hashCode() ?: 0)
        result = 31 * result + (details2?.hashCode() ?: 0)
        result = 31 * result + (details3?.hashCode() ?: 0)
        result = 31 * result + (details4?.hashCode() ?: 0)
        result = 31 * result + (detailsBlurb?.hashCode() ?: 0)
        result = 31 * result + (if (isDefault) 1 else 0)
        result = 31 * result + (if (isCardLarge) 1 else 0)
        result = 31 * result + (trialPeriodInfo?.hashCode() ?: 0)
        result = 31 * result + (if (hasPromo) 1 else 0)
        result = 31 * result + (promoPrice?.hashCode() ?: 0)
        result = 31 * result + (termsOfPromo?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints all properties, including storeProductId and serverMetadata.
     */
    override fun toString(): String {
        return "OttPurchaseCardModel(productName=$productName, price1=$price1, price2=$price2, " +
                "pricePeriod=$pricePeriod, discount=$discount, buttonTitle=$buttonTitle, " +
                "storeProductId=$storeProductId, serverMetadata=$serverMetadata, " +
                "ttsModel=$ttsModel, mostPopular=$mostPopular, details1=$details1, " +
                "details2=$details2, details3=$details3, details4=$details4, " +
                "detailsBlurb=$detailsBlurb, isDefault=$isDefault, isCardLarge=$isCardLarge, " +
                "trialPeriodInfo=$trialPeriodInfo, hasPromo=$hasPromo, " +
                "promoPrice=$promoPrice, termsOfPromo=$termsOfPromo)"
    }

    /**
     * TextModel values go through writeSerializable, which writes a null marker that
     * readSerializable turns back into null. The order of writes here is the wire format that
     * createFromParcel reads.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(productName)
        out.writeSerializable(price1)
        out.writeSerializable(price2)
        out.writeSerializable(pricePeriod)
        out.writeSerializable(discount)
        out.writeSerializable(buttonTitle)
        out.writeString(storeProductId)
        out.writeParcelable(serverMetadata, flags)
        val ttsModel = this.ttsModel
        // A leading flag marks whether the optional TTS model follows
        if (ttsModel == null) {
            // 0 means no TTS model follows. createFromParcel reads this int and returns null when
            // it is 0.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The TTS fields are written inline right after the flag, so TTSModel.CREATOR must
            // read exactly what this call writes.
            ttsModel.writeToParcel(out, flags)
        }
        out.writeSerializable(mostPopular)
        out.writeSerializable(details1)
        out.writeSerializable(details2)
        out.writeSerializable(details3)
        out.writeSerializable(details4)
        out.writeSerializable(detailsBlurb)
        // Booleans are stored as ints 1 or 0 and read back with != 0, so any nonzero value becomes
        // true.
        out.writeInt(if (this.isDefault) 1 else 0)
        out.writeInt(if (this.isCardLarge) 1 else 0)
        out.writeSerializable(trialPeriodInfo)
        out.writeInt(if (hasPromo) 1 else 0)
        out.writeSerializable(promoPrice)
        out.writeSerializable(termsOfPromo)
    }

    /**
     * Rebuilds the model by reading values in the same sequence writeToParcel produced them.
     */
    class ParcelCreator : Parcelable.Creator<OttPurchaseCardModel> {
        override fun newArray(size: Int): Array<OttPurchaseCardModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Each read consumes the next value in the parcel. If one argument is out of step with the
         * write order, every later field shifts, and a cast to TextModel? can fail with
         * ClassCastException. readParcelable uses this class's loader to find the metadata class.
         */
        override fun createFromParcel(parcel: Parcel): OttPurchaseCardModel {
            return OttPurchaseCardModel(
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readString(),
                parcel.readParcelable(OttPurchaseCardModel::class.java.classLoader),
                if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readSerializable() as TextModel?,
                parcel.readInt() != 0,
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
            )
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OttPurchaseCardModel> = ParcelCreator()
    }
}
