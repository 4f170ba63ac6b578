/*
 * Holds the content and display options of one swimlane (optional title and description text, a
 * card type, its card models, flags and optional header, badge, card size, indicator, background,
 * style and callback) and flattens it into an Android Parcel by hand. writeToParcel writes every
 * field in a fixed order, and ParcelCreator reads them back in exactly that order, so adding,
 * removing or reordering a field in one method requires the same change in the other. Optional
 * nested objects and enums are preceded by an int presence flag (1 present, 0 absent), and enums
 * travel by constant name.
 */
package com.dravetec.components.swimlane.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.Callback
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.card.model.BaseOttCardModel
import com.dravetec.components.indicator.model.IndicatorType
import com.dravetec.components.list.header.ListHeaderModel
import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel

data class SwimlaneModel(
    val titleModel: TextModel? = null,
    val descriptionModel: TextModel? = null,
    val cardType: OttCardType,
    val cardModels: List<BaseOttCardModel>,
    val detectCardTypesFromModels: Boolean = false,
    val skipFocusLogic: Boolean = true,
    val isHasTitleDivider: Boolean = false,
    
    val listHeaderModel: ListHeaderModel? = null,
    val badgeModel: BadgeModel? = null,
    val cardsSize: ListModel.CardSizeModel? = null,
    val indicatorType: IndicatorType? = null,
    val backgroundType: BackgroundType? = null,
    val style: String? = null,
    val callback: Callback? = null
) : Parcelable {

    /**
     * Constants travel by name and are restored with valueOf, so any name writeToParcel emits must
     * still exist when createFromParcel reads it.
     */
    enum class BackgroundType {
        HORIZONTAL_GRADIENT
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here has a matching read in ParcelCreator.createFromParcel at the same position;
     * a mismatch shifts every later read onto the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(titleModel)
        out.writeSerializable(descriptionModel)
        out.writeParcelable(cardType, flags)
        // The count goes first so the reader knows how many readParcelable calls to make; for
        // three cards it writes 3 followed by three parcelables.
        out.writeInt(cardModels.size)
        cardModels.forEach {
            out.writeParcelable(it, flags)
        }
        // Booleans are stored as ints; the reader treats any nonzero value as true.
        out.writeInt(if (detectCardTypesFromModels) 1 else 0)
        out.writeInt(if (skipFocusLogic) 1 else 0)
        out.writeInt(if (isHasTitleDivider) 1 else 0)
        
        // The flag lets the reader skip ListHeaderModel's own data when absent, since that object
        // has no null marker of its own.
        if(listHeaderModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            listHeaderModel.writeToParcel(out, flags)
        }
        
        if(badgeModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            badgeModel.writeToParcel(out, flags)
        }
        
        if(cardsSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cardsSize.writeToParcel(out, flags)
        }
        
        if(indicatorType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(indicatorType.name)
        }

        if(backgroundType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(backgroundType.name)
        }
        
        // writeString encodes null itself, so style needs no separate presence flag.
        out.writeString(style)
        
        if(callback == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            callback.writeToParcel(out, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<SwimlaneModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SwimlaneModel {
            // The title and description were written with writeSerializable, so they are read back
            // the same way and cast, keeping null as null.
            val titleModel = parcel.readSerializable() as TextModel?
            val descriptionModel = parcel.readSerializable() as TextModel?
            val cardType = parcel.readParcelable<OttCardType>(SwimlaneModel::class.java.classLoader)!!
            val cardsModelsSize = parcel.readInt()
            // The list is typed nullable because readParcelable can return null; the unchecked
            // cast at the return turns it into the declared non-null list type.
            val cardModels = ArrayList<BaseOttCardModel?>(cardsModelsSize)
            for (index in 0 until cardsModelsSize) {
                cardModels.add(parcel.readParcelable(SwimlaneModel::class.java.classLoader))
            }
            val detectCardTypesFromModels = parcel.readInt() != 0
            val skipFocusLogic = parcel.readInt() != 0
            val hasTitleDivider = parcel.readInt() != 0
            
            // Each presence flag is read just before its object, mirroring writeToParcel; 0 yields
            // null without consuming further data.
            val hasListHeader = parcel.readInt()
            val listHeaderModel = if (hasListHeader != 0) {
                ListHeaderModel.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            
            val hasBadge = parcel.readInt()
            val badgeModel = if (hasBadge != 0) {
                BadgeModel.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            
            val hasCardSize = parcel.readInt()
            val cardsSizeModel = if (hasCardSize != 0) {
                ListModel.CardSizeModel.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            val hasIndicatorType = parcel.readInt()
            val indicatorType = if (hasIndicatorType != 0) {
                // valueOf throws IllegalArgumentException if the stored name matches no
                // IndicatorType constant.
                IndicatorType.valueOf(parcel.readString()!!)
            } else {
                null
            }

            val hasBackgroundType = parcel.readInt()
            val backgroundType = if (hasBackgroundType != 0) {
                BackgroundType.valueOf(parcel.readString()!!)
            } else {
                null
            }

            val style = parcel.readString()

            val hasCallback = parcel.readInt()
            val callback = if(hasCallback != 0) {
                Callback.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            // The first seven arguments are positional and follow the constructor's order; the
            // rest are passed by name.
            return SwimlaneModel(
                titleModel,
                descriptionModel,
                cardType,
                cardModels as List<BaseOttCardModel>,
                detectCardTypesFromModels,
                skipFocusLogic,
                hasTitleDivider,
                listHeaderModel = listHeaderModel,
                badgeModel = badgeModel,
                cardsSize = cardsSizeModel,
                indicatorType = indicatorType,
                backgroundType = backgroundType,
                style = style,
                callback = callback
            )
        }

        override fun newArray(size: Int): Array<SwimlaneModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SwimlaneModel> = ParcelCreator()
    }
}
