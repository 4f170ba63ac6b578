/*
 * ListModel holds the settings for a list of cards and copies itself to and from an Android Parcel
 * by hand. writeToParcel writes every constructor field in a fixed order, and
 * ListModelCreator.createFromParcel reads them back in that same order before calling the
 * constructor positionally. Nullable nested models and the nullable enum get an int marker,
 * booleans become 1 or 0, non-null enums become their names, and the card list becomes a count
 * followed by its items. Any field added, removed or reordered on one side must be changed the
 * same way on the other, or every later read is misaligned.
 */
package com.dravetec.components.list.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.Callback
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.indicator.model.IndicatorModel
import com.dravetec.components.indicator.model.IndicatorPosition
import com.dravetec.components.indicator.model.IndicatorType
import com.dravetec.components.list.base.BaseListComponent.CardType
import com.dravetec.components.list.header.ListHeaderModel
import com.dravetec.components.text.model.TextModel

/**
 * Data model to handle List type configuration.
 */
@Suppress("LongParameterList")
data class ListModel(
    val mode: Int = 1,
    val orientation: Int = 1,
    val columns: Columns? = null,
    val autoScrollDaley: Long = 0L,
    val titleModel: TextModel? = null,
    val subtitleModel: TextModel? = null,
    val headerModel: TextModel? = null,
    val cardType: CardType,
    val cardModels: List<BaseMobileCardModel>,
    val cardsSize: CardSizeModel? = null,
    val hasTitleDivider: Boolean = false,
    val listHeaderModel: ListHeaderModel? = null,
    val spaceItemSettings: SpaceItemSettings? = null,
    val spaceTitleSettings: SpaceTitleSettings? = null,
    val gridSpace: GridSpaceSettings? = null,
    val detectCardTypesFromModels: Boolean = false,
    val isFullScreenMode: Boolean = false,
    val parentKey: String? = null,
    val callback: Callback? = null,
    val indicatorModel: IndicatorModel? = null,
    val topLeftBadge: BadgeModel? = null,
    val listStyleTag: String? = null,
    val shouldDisplayTitle: Boolean = true,
    val headerBadge: BadgeModel? = null,
    val isAutoScrollEnabled: Boolean = true,
    val scrollMode: ListBoundMode = ListBoundMode.DEFAULT,
    val indicatorType: IndicatorType = IndicatorType.PROGRESS,
    var indicatorPosition: IndicatorPosition = IndicatorPosition.DEFAULT,
    val isSelectableMode: Boolean = false,
    val isItemsSwipeable: Boolean = false,
    val drawSeparatorOnTop: Boolean = false,
    val isStackFromEndRequired: Boolean = false,
    val isReverseLayoutRequested: Boolean = false,
    val isInstantRemoveOnSwipeEnabled: Boolean = false,
    val backgroundType: BackgroundType? = null,
    // Collapsing footer configuration
    val collapsingFooterModel: CollapsingFooterModel? = null
) : Parcelable {

    // Parcels store this enum by name, so renaming its constant makes valueOf fail when reading a
    // parcel that holds the old name.
    enum class BackgroundType {
        HORIZONTAL_GRADIENT
    }

    // Zero means the parcel carries no special objects such as file descriptors.
    override fun describeContents() = 0

    // Nullable values are preceded by a marker int: 0 for null, 1 for a present value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order is the whole format, and createFromParcel must read the fields in
        // exactly the same order.
        dest.writeInt(mode)
        dest.writeInt(orientation)
        // Columns writes itself inline, without a class name, so the reader must call
        // Columns.CREATOR directly instead of readParcelable.
        if (columns == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            columns.writeToParcel(dest, flags)
        }
        dest.writeLong(autoScrollDaley)
        // The text models use Java serialization, and writeSerializable encodes null itself, so
        // these three need no marker int.
        dest.writeSerializable(titleModel)
        dest.writeSerializable(subtitleModel)
        dest.writeSerializable(headerModel)
        // writeParcelable stores the class name before the content, which is why the reader passes
        // a class loader.
        dest.writeParcelable(cardType, flags)
        // The count goes first so the reader knows how many cards follow: three cards become the
        // int 3, then three parcelables.
        dest.writeInt(cardModels.size)
        for (v in cardModels) dest.writeParcelable(v, flags)
        if (cardsSize == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            cardsSize.writeToParcel(dest, flags)
        }
        // A boolean is stored as an int, and the reader treats any nonzero value as true.
        dest.writeInt(if (hasTitleDivider) 1 else 0)
        if (listHeaderModel == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            listHeaderModel.writeToParcel(dest, flags)
        }
        if (spaceItemSettings == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            spaceItemSettings.writeToParcel(dest, flags)
        }
        if (spaceTitleSettings == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            spaceTitleSettings.writeToParcel(dest, flags)
        }
        if (gridSpace == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            gridSpace.writeToParcel(dest, flags)
        }
        dest.writeInt(if (detectCardTypesFromModels) 1 else 0)
        dest.writeInt(if (isFullScreenMode) 1 else 0)
        // writeString accepts null, so parentKey needs no separate marker.
        dest.writeString(parentKey)
        if (callback == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            callback.writeToParcel(dest, flags)
        }
        if (indicatorModel == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            indicatorModel.writeToParcel(dest, flags)
        }
        if (topLeftBadge == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            topLeftBadge.writeToParcel(dest, flags)
        }
        dest.writeString(listStyleTag)
        dest.writeInt(if (shouldDisplayTitle) 1 else 0)
        if (headerBadge == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            headerBadge.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isAutoScrollEnabled) 1 else 0)
        // These three enums have non-null defaults and no marker; each is stored as its constant
        // name and restored with valueOf.
        dest.writeString(scrollMode.name)
        dest.writeString(indicatorType.name)
        dest.writeString(indicatorPosition.name)
        dest.writeInt(if (isSelectableMode) 1 else 0)
        dest.writeInt(if (isItemsSwipeable) 1 else 0)
        dest.writeInt(if (drawSeparatorOnTop) 1 else 0)
        dest.writeInt(if (isStackFromEndRequired) 1 else 0)
        dest.writeInt(if (isReverseLayoutRequested) 1 else 0)
        dest.writeInt(if (isInstantRemoveOnSwipeEnabled) 1 else 0)
        // backgroundType is the only nullable enum, so it gets a marker before its name.
        if (backgroundType == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(backgroundType.name)
        }
        // This is the last field written; a new field added here must also be read at the end of
        // createFromParcel.
        if (collapsingFooterModel == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            collapsingFooterModel.writeToParcel(dest, flags)
        }
    }

    // Reads the fields in the order writeToParcel wrote them; each read advances the parcel
    // position, so one skipped or extra read shifts every field after it.
    class ListModelCreator : Parcelable.Creator<ListModel> {
        override fun createFromParcel(parcel: Parcel): ListModel {
            val mode = parcel.readInt()
            val orientation = parcel.readInt()
            // A marker of 0 gives null without touching the parcel further; any other value lets
            // the nested CREATOR read the model's own bytes.
            val columns: Columns? = if (parcel.readInt() == 0) null
            else Columns.CREATOR.createFromParcel(parcel)
            val autoScrollDaley = parcel.readLong()
            // A null read from the parcel passes the nullable cast, so a missing title stays null.
            val titleModel = parcel.readSerializable() as TextModel?
            val subtitleModel = parcel.readSerializable() as TextModel?
            val headerModel = parcel.readSerializable() as TextModel?
            val cardType = parcel.readParcelable<CardType>(ListModel::class.java.classLoader)!!
            // The card count is read right after cardType, which is required (the !! throws
            // NullPointerException if it reads back null).
            val cardModelsSize = parcel.readInt()
            // Capacity is set to the stored count; a count of 0 gives an empty list, and the loop
            // never runs.
            val cardModel = ArrayList<BaseMobileCardModel>(cardModelsSize)
            for (i in 0 until cardModelsSize) {
                // Each card is rebuilt with ListModel's class loader, and !! throws
                // NullPointerException if an entry reads back as null.
                cardModel.add(parcel.readParcelable<BaseMobileCardModel>(ListModel::class.java.classLoader)!!)
            }
            val cardSize: CardSizeModel? = if (parcel.readInt() == 0) null
            else CardSizeModel.CREATOR.createFromParcel(parcel)
            // Any nonzero int is read as true, which matches the 1 or 0 written for booleans.
            val hasTitleDivider = parcel.readInt() != 0
            val listHeaderModel: ListHeaderModel? =
                if (parcel.readInt() == 0) null else ListHeaderModel.CREATOR.createFromParcel(parcel)
            val spaceItemModel: SpaceItemSettings? =
                if (parcel.readInt() == 0) null else SpaceItemSettings.CREATOR.createFromParcel(parcel)
            val spaceTitleSettings: SpaceTitleSettings? =
                if (parcel.readInt() == 0) null else SpaceTitleSettings.CREATOR.createFromParcel(parcel)
            val gridSpace: GridSpaceSettings? =
                if (parcel.readInt() == 0) null else GridSpaceSettings.CREATOR.createFromParcel(parcel)
            val detectCardTypeFromModels = parcel.readInt() != 0
            val isFullScreenMode = parcel.readInt() != 0
            // readString can return null, which matches parentKey written as null.
            val parentKey = parcel.readString()
            val callback: Callback? =
                if (parcel.readInt() == 0) null else Callback.CREATOR.createFromParcel(parcel)
            val indicatorModel: IndicatorModel? =
                if (parcel.readInt() == 0) null else IndicatorModel.CREATOR.createFromParcel(parcel)
            val topLeftBadge: BadgeModel? =
                if (parcel.readInt() == 0) null else BadgeModel.CREATOR.createFromParcel(parcel)
            val listStyleType = parcel.readString()
            val shouldDisplayTitle = parcel.readInt() != 0
            val headerBadge: BadgeModel? =
                if (parcel.readInt() == 0) null else BadgeModel.CREATOR.createFromParcel(parcel)
            val isAutoScrollEnabled = parcel.readInt() != 0
            // The !! throws if the stored name is null, and valueOf throws
            // IllegalArgumentException if the name matches no constant.
            val scrollMode = ListBoundMode.valueOf(parcel.readString()!!)
            val indicatorType = IndicatorType.valueOf(parcel.readString()!!)
            val indicatorPosition = IndicatorPosition.valueOf(parcel.readString()!!)
            val isSelectableMode = parcel.readInt() != 0
            val isSwipeableItems = parcel.readInt() != 0
            val drawSeparatorOnTop = parcel.readInt() != 0
            val isStackFromEndRequired = parcel.readInt() != 0
            val isReverseLayoutRequested = parcel.readInt() != 0
            val isInstantRemoveOnSwipeEnabled = parcel.readInt() != 0
            // The name is read only when the marker is nonzero, which mirrors how writeToParcel
            // skipped it for null.
            val backgroundType: BackgroundType? =
                if (parcel.readInt() == 0) null else BackgroundType.valueOf(parcel.readString()!!)
            val collapsingFooterModel: CollapsingFooterModel? =
                if (parcel.readInt() == 0) null else CollapsingFooterModel.CREATOR.createFromParcel(parcel)

            // The arguments are positional and must follow the constructor's parameter order;
            // swapping two of the adjacent Boolean flags still compiles but silently exchanges
            // their values.
            return ListModel(
                mode,
                orientation,
                columns,
                autoScrollDaley,
                titleModel,
                subtitleModel,
                headerModel,
                cardType,
                cardModel,
                cardSize,
                hasTitleDivider,
                listHeaderModel,
                spaceItemModel,
                spaceTitleSettings,
                gridSpace,
                detectCardTypeFromModels,
                isFullScreenMode,
                parentKey,
                callback,
                indicatorModel,
                topLeftBadge,
                listStyleType,
                shouldDisplayTitle,
                headerBadge,
                isAutoScrollEnabled,
                scrollMode,
                indicatorType,
                indicatorPosition,
                isSelectableMode,
                isSwipeableItems,
                drawSeparatorOnTop,
                isStackFromEndRequired,
                isReverseLayoutRequested,
                isInstantRemoveOnSwipeEnabled,
                backgroundType,
                collapsingFooterModel
            )
        }

        /**
         * Parcelable.Creator requires this method; it returns an array of the requested size with
         * every slot null.
         */
        override fun newArray(size: Int): Array<ListModel?> {
            return arrayOfNulls(size)
        }
    }

    // The static CREATOR field is the creator that Android's Parcel code uses to rebuild a
    // ListModel.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListModel> = ListModelCreator()
    }
}
