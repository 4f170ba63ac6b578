/*
 * Defines a closed set of card kinds. Each kind is a stateless singleton that holds one integer
 * type id. A kind can report its id, produce ConstraintLayout sizing for its view, and travel
 * through an Android Parcel. getTypeId returns the id given to the base constructor, and
 * createLayoutParams picks width and height by checking which singleton it is called on. Writing
 * goes through the shared writeToParcel, which emits one int; reading goes through the CREATOR of
 * the subtype the Parcel names, which consumes that int and returns the same singleton, so
 * identity and `is` checks still hold after a round trip.
 */
package com.dravetec.components.swimlane

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The id is set once per subtype at construction and is the only value a card kind holds. It is
 * never written to the parcel, so it plays no part in choosing which subtype is restored.
 */
sealed class OttCardType(private val typeId: Int) : Parcelable {
    /**
     * Ids run from 1 to 23 with no gaps. Each subtype below passes one of these constants to the
     * base constructor.
     */
    companion object {
        const val EYEBROW_CARD = 1
        const val EYEBROW_DETAILS_CARD = 2
        const val TEXT_CARD = 3
        const val SCHEDULED_ITEM_CARD = 4
        const val BUTTON_CARD = 5
        const val SECTION_CARD = 6
        const val INFO_CARD = 7
        const val INFO_DETAIL_CARD = 8
        const val VIDEO_DETAIL_CARD = 9
        const val POSTER_CARD = 10
        const val HERO_CARD = 11
        const val IMAGE_CARD = 12
        const val GENRE_CARD = 13
        const val SQUARE_CARD = 14
        const val NETWORK_CARD = 15
        const val DETAILS_TEXT_CARD = 16
        const val SUBSCRIPTION_CARD = 17
        const val HERO_FILM_DETAIL_CARD = 18
        const val EXTENDED_DESCRIPTION_CARD = 19
        const val CREDIT_CARD = 20
        const val PROMO_HERO_BOTTOM_BUTTONS_CARD = 21
        const val SPOTLIGHT_CARD = 22
        const val LIVE_EPG_CARD = 23
    }

    /**
     * Returns the id captured at construction, for example 6 for SectionCard and 23 for
     * LiveEpgCard.
     */
    fun getTypeId(): Int {
        return typeId
    }

    /**
     * Chooses sizing by matching the receiver against the subtypes; the first matching branch
     * wins. A new LayoutParams instance is built on every call, so a caller can change it without
     * affecting other views. Example: SectionCard hits the first branch and gets MATCH_PARENT
     * width with WRAP_CONTENT height, while PosterCard fills the parent in both directions.
     */
    fun createLayoutParams(): ViewGroup.LayoutParams {
        // Of the subtypes declared in this class, ScheduleItemCard, DetailsTextCard and
        // NetworkCard match no listed branch and reach else, which wraps content in both
        // directions. A new subtype that is not added to a branch also lands in else.
        return when (this) {
            is PurchaseCard,
            is HeroCard,
            is HeroFilmDetailCard,
            is EyeBrowCard,
            is EyeBrowDetailsCard,
            is VideoDetailCard,
            is ButtonCard,
            is SubscriptionCard,
            is SectionCard,
            is InfoCard,
            is ImageCard,
            is GenreCard,
            is LinkCard,
            is SquareCard,
            is ExtendedDescriptionCard,
            is CreditCard,
            is PromoHeroBottomButtonsCard,
            is SpotlightCard,
            is LiveEpgCard -> ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            is TextCard -> ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            is PosterCard,
            is InfoDetailCard -> ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            else -> ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Every object below follows one pattern: a singleton with a fixed id and a static CREATOR
     * that discards the stored int and returns the same instance. SectionCard uses id 6 and gets
     * full width with wrapped height.
     */
    object SectionCard : OttCardType(SECTION_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<SectionCard> =
            object : Parcelable.Creator<SectionCard> {
                // Must read exactly one int to match writeToParcel. Skipping the read would leave
                // every later value in the enclosing Parcel off by one int.
                override fun createFromParcel(parcel: Parcel): SectionCard {
                    parcel.readInt()
                    // Returning the existing object rather than building a new one keeps the kind
                    // a true singleton, so reference equality still holds after unparceling.
                    return SectionCard
                }

                // Builds a typed array of the requested length filled with nulls; a size of 0
                // gives an empty array.
                override fun newArray(size: Int): Array<SectionCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 7; sized with full width and wrapped height.
     */
    object InfoCard : OttCardType(INFO_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<InfoCard> =
            object : Parcelable.Creator<InfoCard> {
                override fun createFromParcel(parcel: Parcel): InfoCard {
                    parcel.readInt()
                    return InfoCard
                }

                override fun newArray(size: Int): Array<InfoCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 8; one of the two kinds whose layout fills the parent in both width and height.
     */
    object InfoDetailCard : OttCardType(INFO_DETAIL_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<InfoDetailCard> =
            object : Parcelable.Creator<InfoDetailCard> {
                override fun createFromParcel(parcel: Parcel): InfoDetailCard {
                    parcel.readInt()
                    return InfoDetailCard
                }

                override fun newArray(size: Int): Array<InfoDetailCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 5; sized with full width and wrapped height.
     */
    object ButtonCard : OttCardType(BUTTON_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonCard> =
            object : Parcelable.Creator<ButtonCard> {
                override fun createFromParcel(parcel: Parcel): ButtonCard {
                    parcel.readInt()
                    return ButtonCard
                }

                override fun newArray(size: Int): Array<ButtonCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 1, the lowest id in the set; sized with full width and wrapped height.
     */
    object EyeBrowCard : OttCardType(EYEBROW_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<EyeBrowCard> =
            object : Parcelable.Creator<EyeBrowCard> {
                override fun createFromParcel(parcel: Parcel): EyeBrowCard {
                    parcel.readInt()
                    return EyeBrowCard
                }

                override fun newArray(size: Int): Array<EyeBrowCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 2; sized with full width and wrapped height.
     */
    object EyeBrowDetailsCard : OttCardType(EYEBROW_DETAILS_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<EyeBrowDetailsCard> =
            object : Parcelable.Creator<EyeBrowDetailsCard> {
                override fun createFromParcel(parcel: Parcel): EyeBrowDetailsCard {
                    parcel.readInt()
                    return EyeBrowDetailsCard
                }

                override fun newArray(size: Int): Array<EyeBrowDetailsCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 3. It gets the same full-width, wrapped-height sizing as the first group, but through its
     * own when branch.
     */
    object TextCard : OttCardType(TEXT_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<TextCard> =
            object : Parcelable.Creator<TextCard> {
                override fun createFromParcel(parcel: Parcel): TextCard {
                    parcel.readInt()
                    return TextCard
                }

                override fun newArray(size: Int): Array<TextCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 4, from SCHEDULED_ITEM_CARD. It is not matched by any branch in createLayoutParams, so it
     * wraps content in both directions.
     */
    object ScheduleItemCard : OttCardType(SCHEDULED_ITEM_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleItemCard> =
            object : Parcelable.Creator<ScheduleItemCard> {
                override fun createFromParcel(parcel: Parcel): ScheduleItemCard {
                    parcel.readInt()
                    return ScheduleItemCard
                }

                override fun newArray(size: Int): Array<ScheduleItemCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 9; sized with full width and wrapped height.
     */
    object VideoDetailCard : OttCardType(VIDEO_DETAIL_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoDetailCard> =
            object : Parcelable.Creator<VideoDetailCard> {
                override fun createFromParcel(parcel: Parcel): VideoDetailCard {
                    parcel.readInt()
                    return VideoDetailCard
                }

                override fun newArray(size: Int): Array<VideoDetailCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 10; fills the parent in both directions, as InfoDetailCard does.
     */
    object PosterCard : OttCardType(POSTER_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<PosterCard> =
            object : Parcelable.Creator<PosterCard> {
                override fun createFromParcel(parcel: Parcel): PosterCard {
                    parcel.readInt()
                    return PosterCard
                }

                override fun newArray(size: Int): Array<PosterCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 18; sized with full width and wrapped height.
     */
    object HeroFilmDetailCard : OttCardType(HERO_FILM_DETAIL_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<HeroFilmDetailCard> =
            object : Parcelable.Creator<HeroFilmDetailCard> {
                override fun createFromParcel(parcel: Parcel): HeroFilmDetailCard {
                    parcel.readInt()
                    return HeroFilmDetailCard
                }

                override fun newArray(size: Int): Array<HeroFilmDetailCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 11; sized with full width and wrapped height.
     */
    object HeroCard : OttCardType(HERO_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<HeroCard> =
            object : Parcelable.Creator<HeroCard> {
                override fun createFromParcel(parcel: Parcel): HeroCard {
                    parcel.readInt()
                    return HeroCard
                }

                override fun newArray(size: Int): Array<HeroCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 16. It falls to the else branch of createLayoutParams and wraps content in both
     * directions.
     */
    object DetailsTextCard : OttCardType(DETAILS_TEXT_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailsTextCard> =
            object : Parcelable.Creator<DetailsTextCard> {
                override fun createFromParcel(parcel: Parcel): DetailsTextCard {
                    parcel.readInt()
                    return DetailsTextCard
                }

                override fun newArray(size: Int): Array<DetailsTextCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Listed first in the full-width, wrapped-height group of createLayoutParams.
     */
    object PurchaseCard : OttCardType(DETAILS_TEXT_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseCard> =
            object : Parcelable.Creator<PurchaseCard> {
                override fun createFromParcel(parcel: Parcel): PurchaseCard {
                    parcel.readInt()
                    return PurchaseCard
                }

                override fun newArray(size: Int): Array<PurchaseCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 17; sized with full width and wrapped height.
     */
    object SubscriptionCard : OttCardType(SUBSCRIPTION_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionCard> =
            object : Parcelable.Creator<SubscriptionCard> {
                override fun createFromParcel(parcel: Parcel): SubscriptionCard {
                    parcel.readInt()
                    return SubscriptionCard
                }

                override fun newArray(size: Int): Array<SubscriptionCard?> = arrayOfNulls(size)
            }
    }

    /**
     * Id 12; sized with full width and wrapped height.
     */
    object ImageCard : OttCardType(IMAGE_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageCard> =
            object : Parcelable.Creator<ImageCard> {
                override fun createFromParcel(parcel: Parcel): ImageCard {
                    parcel.readInt()
                    return ImageCard
                }

                // Block-body form of the same null-filled array factory used by the creators
                // above.
                override fun newArray(size: Int): Array<ImageCard?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Id 13; sized with full width and wrapped height.
     */
    object GenreCard : OttCardType(GENRE_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<GenreCard> =
            object : Parcelable.Creator<GenreCard> {
                override fun createFromParcel(parcel: Parcel): GenreCard {
                    parcel.readInt()
                    return GenreCard
                }

                override fun newArray(size: Int): Array<GenreCard?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Sized with the full-width, wrapped-height group in createLayoutParams.
     */
    object LinkCard : OttCardType(GENRE_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkCard> =
            object : Parcelable.Creator<LinkCard> {
                override fun createFromParcel(parcel: Parcel): LinkCard {
                    parcel.readInt()
                    return LinkCard
                }

                override fun newArray(size: Int): Array<LinkCard?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Id 14; sized with full width and wrapped height.
     */
    object SquareCard : OttCardType(SQUARE_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<SquareCard> =
            object : Parcelable.Creator<SquareCard> {
                override fun createFromParcel(parcel: Parcel): SquareCard {
                    parcel.readInt()
                    return SquareCard
                }

                override fun newArray(size: Int): Array<SquareCard?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Id 15. It reaches the else branch, so it wraps content in both directions.
     */
    object NetworkCard : OttCardType(NETWORK_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkCard> =
            object : Parcelable.Creator<NetworkCard> {
                override fun createFromParcel(parcel: Parcel): NetworkCard {
                    parcel.readInt()
                    return NetworkCard
                }

                override fun newArray(size: Int): Array<NetworkCard?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Id 19; sized with full width and wrapped height.
     */
    object ExtendedDescriptionCard : OttCardType(EXTENDED_DESCRIPTION_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtendedDescriptionCard> =
            object : Parcelable.Creator<ExtendedDescriptionCard> {
                override fun createFromParcel(parcel: Parcel): ExtendedDescriptionCard {
                    parcel.readInt()
                    return ExtendedDescriptionCard
                }

                override fun newArray(size: Int): Array<ExtendedDescriptionCard?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Id 20; sized with full width and wrapped height.
     */
    object CreditCard : OttCardType(CREDIT_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCard> =
            object : Parcelable.Creator<CreditCard> {
                override fun createFromParcel(parcel: Parcel): CreditCard {
                    parcel.readInt()
                    return CreditCard
                }

                override fun newArray(size: Int): Array<CreditCard?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Id 21; sized with full width and wrapped height.
     */
    object PromoHeroBottomButtonsCard : OttCardType(PROMO_HERO_BOTTOM_BUTTONS_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<PromoHeroBottomButtonsCard> =
            object : Parcelable.Creator<PromoHeroBottomButtonsCard> {
                override fun createFromParcel(parcel: Parcel): PromoHeroBottomButtonsCard {
                    parcel.readInt()
                    return PromoHeroBottomButtonsCard
                }

                override fun newArray(size: Int): Array<PromoHeroBottomButtonsCard?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Id 22; sized with full width and wrapped height.
     */
    object SpotlightCard : OttCardType(SPOTLIGHT_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<SpotlightCard> =
            object : Parcelable.Creator<SpotlightCard> {
                override fun createFromParcel(parcel: Parcel): SpotlightCard {
                    parcel.readInt()
                    return SpotlightCard
                }

                override fun newArray(size: Int): Array<SpotlightCard?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Id 23, the highest id in the set; sized with full width and wrapped height.
     */
    object LiveEpgCard : OttCardType(LIVE_EPG_CARD) {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveEpgCard> =
            object : Parcelable.Creator<LiveEpgCard> {
                // Performs the same single-int read as every other creator. All creators must stay
                // in step with writeToParcel.
                override fun createFromParcel(parcel: Parcel): LiveEpgCard {
                    parcel.readInt()
                    return LiveEpgCard
                }

                override fun newArray(size: Int): Array<LiveEpgCard?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Zero declares that the parcelled content holds no file descriptors, which matches
     * writeToParcel writing only one int.
     */
    override fun describeContents(): Int = 0

    // Singleton cards carry no state; a marker int is written and skipped on read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The value 1 is never inspected on read; only the fact that exactly one int is written
        // matters. Changing how many values are written here means changing every createFromParcel
        // to match.
        parcel.writeInt(1)
    }
}
