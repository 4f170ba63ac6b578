/*
 * Describes one purchasable product card and converts it to and from an Android Parcel. The card
 * holds price, promo, trial and product-identifier fields plus a mutable selection flag.
 * writeToParcel and the nested creator are a matched pair: every value is written and read in one
 * fixed order. Adding, removing or moving a field therefore means changing both places together.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * serverMetadata is passed to the base class as its analytics value, and it is also kept and
 * parcelled by this class.
 */
data class PurchaseCardModel(
    val price: TextModel?,
    val pricePeriod: TextModel?,
    val period: TextModel?,
    val yearPrice: TextModel?,
    val promo: TextModel?,
    val productTag: TextModel?,
    override var selected: Boolean,
    val productDesc: TextModel?,
    val detailsBlurb: TextModel?,
    var productStoreID: String,
    var productID: String,
    val isTrial: Boolean?,
    val trialPeriodInfo: TextModel?,
    val hasPromo: Boolean,
    var promoPrice: TextModel?,
    var promoTermsInfo: TextModel?,
    val serverMetadata: AnalyticsMetadataModel?,
    override val ttsModel: TTSModel?,
    var cardIcon: IconModel?,
) : BaseMobileCardModel(analytics = serverMetadata) {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(price)
        out.writeSerializable(pricePeriod)
        out.writeSerializable(period)
        out.writeSerializable(yearPrice)
        out.writeSerializable(promo)
        out.writeSerializable(productTag)
        // Booleans are written as ints, 1 for true and 0 for false. The reader treats any nonzero
        // value as true.
        out.writeInt(if (selected) 1 else 0)
        out.writeSerializable(productDesc)
        out.writeSerializable(detailsBlurb)
        // Both IDs are non-null Strings, and the creator reads them back with !!. A parcel that
        // holds null at these positions therefore throws on read.
        out.writeString(productStoreID)
        out.writeString(productID)
        // The nullable isTrial is written as a presence int followed by the value. Null writes 0,
        // true writes 1 then 1, and false writes 1 then 0. The reader consumes the second int only
        // when the first one is nonzero.
        if (isTrial == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isTrial) 1 else 0)
        }
        out.writeSerializable(trialPeriodInfo)
        out.writeInt(if (hasPromo) 1 else 0)
        out.writeSerializable(promoPrice)
        out.writeSerializable(promoTermsInfo)
        out.writeParcelable(serverMetadata, flags)
        // ttsModel is written inline behind a 0/1 presence flag rather than through
        // writeParcelable. The reader must check the same flag and then call TTSModel.CREATOR
        // directly.
        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
        out.writeSerializable(cardIcon)
    }

    class PurchaseCardModelCreator : Parcelable.Creator<PurchaseCardModel> {
        /**
         * Kotlin evaluates these named arguments in the order they appear, which matches the write
         * order exactly. Reordering them would misalign every later read.
         */
        override fun createFromParcel(parcel: Parcel): PurchaseCardModel = PurchaseCardModel(
            price = parcel.readSerializable() as TextModel?,
            pricePeriod = parcel.readSerializable() as TextModel?,
            period = parcel.readSerializable() as TextModel?,
            yearPrice = parcel.readSerializable() as TextModel?,
            promo = parcel.readSerializable() as TextModel?,
            productTag = parcel.readSerializable() as TextModel?,
            selected = parcel.readInt() != 0,
            productDesc = parcel.readSerializable() as TextModel?,
            detailsBlurb = parcel.readSerializable() as TextModel?,
            productStoreID = parcel.readString()!!,
            productID = parcel.readString()!!,
            isTrial = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            trialPeriodInfo = parcel.readSerializable() as TextModel?,
            hasPromo = parcel.readInt() != 0,
            promoPrice = parcel.readSerializable() as TextModel?,
            promoTermsInfo = parcel.readSerializable() as TextModel?,
            serverMetadata = parcel.readParcelable(PurchaseCardModel::class.java.classLoader),
            ttsModel = if (parcel.readInt() != 0) TTSModel.CREATOR.createFromParcel(parcel) else null,
            cardIcon = parcel.readSerializable() as IconModel?
        )

        override fun newArray(size: Int): Array<PurchaseCardModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseCardModel> = PurchaseCardModelCreator()
    }
}
