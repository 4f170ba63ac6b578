/*
 * Holds the content of a hero card and moves it through an Android Parcel. The private Parcel
 * constructor reads fields in exactly the order that writeToParcel writes them. Most nullable
 * fields are preceded by an int presence flag: 0 means null, and any other value means the value
 * follows. title and description go through writeSerializable, and clickAction and serverMetadata
 * go through writeParcelable, so none of these four carries a separate flag. equals, hashCode and
 * toString are written out by hand over all sixteen constructor properties.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * metaData and serverMetadata are handed to BaseOttCardModel once, at construction.
 * progressBarModel, bottomLeftBadge, clickAction and metaData are vars that equals and hashCode
 * read. Changing one of them while the card sits in a hash-based collection changes its hash code
 * there.
 */
data class OttHeroCardModel(
    val imageModel: ImageModel? = null,
    var progressBarModel: ProgressBarModel? = null,
    var bottomLeftBadge: BadgeModel? = null,
    val title: TextModel? = null,
    val titleImage: ImageModel? = null,
    val subheadings: SubheadingsModel? = null,
    val description: TextModel? = null,
    val buttons: List<ButtonModel>? = null,
    val buttonsType: ButtonsType? = null,
    override var clickAction: ClickAction? = null,
    var metaData: OttMetaDataModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val id: Int? = null,
    val cardSize: ListModel.CardSizeModel? = null,
    val isProgressBarVisible: Boolean? = null,
    val ttsModel: TTSModel? = null
) : BaseOttCardModel(
    ottMetaData = metaData, analytics = serverMetadata
) {
    /**
     * A constant is parcelled by its name and restored with valueOf, which throws
     * IllegalArgumentException for an unknown name. Renaming a constant therefore breaks reading a
     * parcel that holds the old name.
     */
    enum class ButtonsType { NORMAL, PRIMARY }

    /**
     * The getter reads metaData on every call. A value assigned to the var metaData after
     * construction is seen here, even though the base constructor only received the initial value.
     */
    override val ottMetaData: OttMetaDataModel?
        get() = metaData

    /**
     * Reading must mirror writeToParcel field for field. If a field is added, removed or reordered
     * in only one of the two, every later field is read from the wrong bytes.
     */
    private constructor(parcel: Parcel) : this(
        imageModel = parcel.let {
            // A nonzero flag means the nested model's own parcel data follows directly. That data
            // is read by its CREATOR from the same Parcel.
            if (it.readInt() != 0) {
                it.let { ImageModel.CREATOR.createFromParcel(it) }
            } else null
        },
        progressBarModel = parcel.let {
            if (it.readInt() != 0) {
                it.let { ProgressBarModel.CREATOR.createFromParcel(it) }
            } else null
        },
        bottomLeftBadge = parcel.let {
            if (it.readInt() != 0) {
                it.let { BadgeModel.CREATOR.createFromParcel(it) }
            } else null
        },
        title = parcel.readSerializable() as TextModel?,
        titleImage = parcel.let {
            if (it.readInt() != 0) {
                it.let { ImageModel.CREATOR.createFromParcel(it) }
            } else null
        },
        subheadings = parcel.let {
            if (it.readInt() != 0) {
                it.let { SubheadingsModel.CREATOR.createFromParcel(it) }
            } else null
        },
        description = parcel.readSerializable() as TextModel?,
        buttons = parcel.let {
            // The list is encoded as the flag, then the count, then each button. For example, two
            // buttons are written as 1, 2, button A, button B, and a null list is written as 0
            // with nothing after it. An empty list is written as 1, 0 and reads back as an empty
            // ArrayList, not as null.
            if (it.readInt() == 0) null else ArrayList<ButtonModel>().apply {
                val bSize = it.readInt()
                repeat(bSize) {
                    add(ButtonModel.CREATOR.createFromParcel(parcel))
                }
            }
        },
        buttonsType = parcel.let {
            if (it.readInt() != 0) {
                // The cast to non-null String relies on the flag: a name was written only when the
                // flag was 1.
                it.let { ButtonsType.valueOf(it.readString() as String) }
            } else null
        },
        clickAction = parcel.readParcelable(OttHeroCardModel::class.java.classLoader),
        metaData = parcel.let {
            if (it.readInt() != 0) {
                it.let { OttMetaDataModel.CREATOR.createFromParcel(it) }
            } else null
        },
        serverMetadata = parcel.readParcelable(OttHeroCardModel::class.java.classLoader),
        id = parcel.let {
            // The flag keeps a zero id apart from null. An id of 0 is written as 1, 0, while null
            // is written as a single 0.
            if (it.readInt() != 0) {
                it.readInt()
            } else null
        },
        cardSize = parcel.let {
            if (it.readInt() != 0) {
                it.let { ListModel.CardSizeModel.CREATOR.createFromParcel(it) }
            } else null
        },
        isProgressBarVisible = parcel.let {
            // Three states fit into at most two ints: null is 0, false is 1 then 0, and true is 1
            // then 1.
            if (it.readInt() != 0) it.readInt() != 0 else null
        },
        ttsModel = parcel.let {
            if (it.readInt() != 0) {
                it.let { TTSModel.CREATOR.createFromParcel(it) }
            } else null
        }
    )

    /**
     * Each property is compared with its own equals, so nested models and the button list decide
     * equality by their own rules. The order of checks affects only how soon a mismatch returns
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OttHeroCardModel) return false

        if (imageModel != other.imageModel) return false
        if (progressBarModel != other.progressBarModel) return false
        if (bottomLeftBadge != other.bottomLeftBadge) return false
        if (title != other.title) return false
        if (titleImage != other.titleImage) return false
        if (subheadings != other.subheadings) return false
        if (description != other.description) return false
        if (buttons != other.buttons) return false
        if (buttonsType != other.buttonsType) return false
        if (clickAction != other.clickAction) return false
        if (metaData != other.metaData) return false
        if (serverMetadata != other.serverMetadata) return false
        if (id != other.id) return false
        if (cardSize != other.cardSize) return false
        if (isProgressBarVisible != other.isProgressBarVisible) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    /**
     * The hash is built from the same sixteen properties that equals compares, which keeps equal
     * cards at equal hash codes. Each step is result = 31 * result + field hash, and a null field
     * contributes 0. A card with every property null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = imageModel?.hashCode() ?: 0
        result = 31 * result + (progressBarModel?.hashCode() ?: 0)
        result = 31 * result + (bottomLeftBadge?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (titleImage?.hashCode() ?: 0)
        result = 31 * result + (subheadings?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (buttons?.hashCode() ?: 0)
        result = 31 * result + (buttonsType?.hashCode() ?: 0)
        result = 31 * result + (clickAction?.hashCode() ?: 0)
        result = 31 * result + (metaData?.hashCode() ?: 0)
        result = 31 * result + (serverMetadata?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (cardSize?.hashCode() ?: 0)
        result = 31 * result + (isProgressBarVisible?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    /**
     * Every property is listed, and nested models print through their own toString.
     */
    override fun toString(): String {
        return "OttHeroCardModel(" +
            "imageModel=$imageModel, " +
            "progressBarModel=$progressBarModel, " +
            "bottomLeftBadge=$bottomLeftBadge, " +
            "title=$title, " +
            "titleImage=$titleImage, " +
            "subheadings=$subheadings, " +
            "description=$description, " +
            "buttons=$buttons, " +
            "buttonsType=$buttonsType, " +
            "clickAction=$clickAction, " +
            "metaData=$metaData, " +
            "serverMetadata=$serverMetadata, " +
            "id=$id, " +
            "cardSize=$cardSize, " +
            "isProgressBarVisible=$isProgressBarVisible, " +
            "ttsModel=$ttsModel)"
    }

    /**
     * Returning 0 declares that the parcel content holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Each nested model writes its own data inline after its flag. This order is the contract that
     * the private constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        imageModel.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        progressBarModel.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        bottomLeftBadge.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        // No presence flag is written here. The null case is left to writeSerializable and
        // readSerializable.
        dest.writeSerializable(title)
        titleImage.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        subheadings.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeSerializable(description)
        buttons.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The size goes before the elements, so the reader knows how many ButtonModel
                // entries to build.
                dest.writeInt(it.size)
                it.forEach { btn -> btn.writeToParcel(dest, flags) }
            }
        }
        buttonsType.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The enum is stored by name rather than ordinal, so reordering constants does not
                // change how a stored value reads back.
                dest.writeString(it.name)
            }
        }
        // writeParcelable records the object's class along with its data. The reader resolves that
        // class through the class loader it is given.
        dest.writeParcelable(clickAction, flags)
        metaData.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        // serverMetadata uses the same writeParcelable encoding as clickAction, with no separate
        // flag.
        dest.writeParcelable(serverMetadata, flags)
        id.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        cardSize.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        isProgressBarVisible.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The Boolean is stored as an int, and the reader treats any nonzero value as
                // true.
                dest.writeInt(if (it) 1 else 0)
            }
        }
        ttsModel.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * The companion is named CREATOR, so Android can find it as the static field that Parcelable
     * requires. It builds cards only through the private Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<OttHeroCardModel> {
        override fun createFromParcel(parcel: Parcel): OttHeroCardModel {
            return OttHeroCardModel(parcel)
        }

        /**
         * The array is only allocated, with every slot null. Filling it is left to the caller.
         */
        override fun newArray(size: Int): Array<OttHeroCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
