/*
 * Hosts a card list inside a ConstraintLayout and leaves building the RecyclerView and its adapter
 * to subclasses. setup first calls bindAdapter, which asks the subclass for an adapter through
 * createAdapter and, in paging mode, wraps it between two PagingLoaderAdapter instances driven by
 * the paging adapter's load states; only then does it call bindListModel. Whether paging mode is
 * used depends on the ListModel having a non-null callback. The nested sealed CardType gives each
 * card kind a numeric typeId and a spanSize, and makes every kind Parcelable, so that singleton
 * kinds come back as the same instance after unparceling.
 */
package com.dravetec.components.list.base

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.base.common.Callback
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.list.sticky_header.StickyHeaderAdapter
import com.dravetec.components.list_of_lists.scroll_state.ScrollState
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

abstract class BaseListComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AppKoinComponent {

    /**
     * Resolved lazily through Koin's inject(), so the StyleProvider is looked up on first access
     * rather than at construction time.
     */
    val stylingManager: StyleProvider by inject()

    /**
     * Starts as null; nothing in this class assigns it, so whoever reads it has to handle the null
     * case.
     */
    var scrollStateHolder: ScrollState? = null

    /**
     * Binds the adapter before the list model, so a bindListModel implementation can rely on the
     * RecyclerView already having its adapter whenever getRecyclerView returned one. Of the
     * parameters, only listModel, callbacks and headerComparator are forwarded by this
     * implementation.
     */
    open fun setup(
        listId: String?,
        listModel: ListModel,
        pageId: String? = null,
        onCtaClicked: ((BaseMobileCardModel) -> Unit)? = null,
        callbacks: CardClickCallbacks<BaseMobileCardModel>,
        headerComparator: StickyHeaderAdapter.HeaderComparator? = null,
        onHeaderItemSelected: (PagingDataAdapter<BaseMobileCardModel, *>, Callback, Int) -> Unit = { _, _, _ -> }
    ) {
        // The paging flag comes from the model: a non-null listModel.callback gives the
        // loader-wrapped ConcatAdapter, while a null callback attaches the subclass adapter
        // directly.
        bindAdapter(listModel, callbacks, headerComparator, listModel.callback != null)
        bindListModel(listModel)
    }

    /**
     * Called only from bindAdapter, and only once getRecyclerView has returned a view. Returning
     * null leaves the RecyclerView with no adapter. In paging mode the result is passed to
     * createPagingAdapter, so the CardListAdapter type has to be usable as a PagingDataAdapter of
     * BaseMobileCardModel.
     */
    abstract fun createAdapter(
        adapterDataState: ListModel,
        cardClickCallbacks: CardClickCallbacks<BaseMobileCardModel>,
        headerComparator: StickyHeaderAdapter.HeaderComparator?,
        isPagingAdapter: Boolean
    ): CardListAdapter?

    /**
     * Wraps the paging adapter in a ConcatAdapter with loader adapters before and after it,
     * which follow the prepend and append load states of the paging adapter.
     *
     * @param pagingAdapter The PagingDataAdapter to be used in the ConcatAdapter.
     * @return ConcatAdapter A configured ConcatAdapter with loading headers, paged adapter data, and loading tail items.
     */
    fun createPagingAdapter(pagingAdapter: PagingDataAdapter<BaseMobileCardModel, *>): ConcatAdapter {

        // Two separate loader instances are needed, because the header follows the prepend state
        // and the footer follows the append state, and the two can differ at the same time.
        val headerAdapter = PagingLoaderAdapter()
        val footerAdapter = PagingLoaderAdapter()

        // Each load-state change from the paging adapter updates both loaders in one callback, so
        // they always reflect the same CombinedLoadStates snapshot.
        pagingAdapter.addLoadStateListener { loadState ->
            headerAdapter.loadState = loadState.prepend
            footerAdapter.loadState = loadState.append
        }

        // With setIsolateViewTypes(false), the view types from the three child adapters are passed
        // through unchanged and share one view-type space. That lets the header and footer loaders
        // reuse each other's ViewHolders, but it also means the paging adapter must not use a
        // loader's view type for a different layout.
        return ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            headerAdapter, pagingAdapter, footerAdapter,
        )
    }

    /**
     * Can be called again to replace the list's adapter. Each call builds a new adapter and, in
     * paging mode, new loader adapters plus another load-state listener on that new paging
     * adapter.
     */
    fun bindAdapter(
        adapterDataState: ListModel,
        cardClickCallbacks: CardClickCallbacks<BaseMobileCardModel>,
        headerComparator: StickyHeaderAdapter.HeaderComparator?,
        isPagingAdapter: Boolean
    ) {
        // With no RecyclerView the method returns before createAdapter runs, so no adapter is
        // created at all.
        val recyclerView = getRecyclerView() ?: return
        val adapter = createAdapter(adapterDataState, cardClickCallbacks, headerComparator, isPagingAdapter)
        // Worked cases: paging true with adapter A gives ConcatAdapter(header, A, footer); paging
        // false gives A itself; a null adapter sets the RecyclerView's adapter to null whatever
        // the flag is.
        recyclerView.adapter = adapter?.let { if (isPagingAdapter) createPagingAdapter(it) else it }
    }

    /**
     * Invoked by setup right after bindAdapter and given the same ListModel.
     */
    abstract fun bindListModel(adapterDataState: ListModel)

    /**
     * Not called anywhere in this class; it is the subclass hook for pushing a changed ListModel
     * into an already bound list.
     */
    abstract fun updateListModel(adapterDataState: ListModel)

    /**
     * A null return makes bindAdapter a no-op, and the list then gets no adapter from setup.
     */
    abstract fun getRecyclerView(): RecyclerView?

    abstract fun setRecyclerViewPool(recyclePool: RecyclerView.RecycledViewPool)

    /**
     * Closed set of card kinds. Every subtype passes its own distinct typeId, running from 1 to 36
     * with 26 unused, and the declaration order does not follow the ids. All kinds are singleton
     * objects except TextCard, which carries a flag and is a data class.
     */
    sealed class CardType(val typeId: Int) : Parcelable {
        // Computed on each read by matching this against fixed groups and yielding 2, 5, 1 or 0.
        // For example, ThumbCard matches the middle branch and gives 5. Any kind not listed falls
        // to else, including every TextCard, whatever its overrideWidth, so
        // TextCard(true).spanSize is 0.
        val spanSize
            get() = when (this) {
                // The singleton branches depend on object identity, which holds after unparceling
                // only because each CREATOR returns the existing object instead of building a new
                // one.
                HeroCard, CarouselCard, FilmHeroDetailCard, PromoHeroCard, FeatureCard, GuideCard, PosterCard -> 2
                EyeBrowCard, SpotlightCard, SubheadingsCard, GenreCard, ImageCard, ThumbCard, LinkCard, PurchaseCard, InfoDetailCard, SubscriptionCard, NotificationCard -> 5
                CircleCard, CollectionCard, SquareCard, ExtendedDescriptionCard, DownloadsCard, ProviderCard, LiveEpgCard -> 1
                else -> 0
            }

        // typeId 2; spanSize puts it in the first group, giving 2.
        object HeroCard : CardType(2) {
            /**
             * The payload is a single placeholder int; the typeId is not written, so the reader
             * must already know the concrete type, for example from the class name that
             * Parcel.writeParcelable records before this call.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<HeroCard> = object : Parcelable.Creator<HeroCard> {
                // Reads and discards the placeholder int to keep the parcel's read position in
                // step with writeToParcel, then returns the singleton so identity checks keep
                // working.
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    HeroCard
                }
                // Arrays start filled with nulls and are populated by the Parcel code that
                // requested them.
                override fun newArray(size: Int) = arrayOfNulls<HeroCard>(size)
            }
        }

        // typeId 4; matched by no spanSize branch, so its span is 0.
        object OptionsCard : CardType(4) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<OptionsCard> = object : Parcelable.Creator<OptionsCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    OptionsCard
                }
                override fun newArray(size: Int) = arrayOfNulls<OptionsCard>(size)
            }
        }

        // The only kind carrying state. Being a data class, two TextCard values are equal when
        // their overrideWidth matches, even if they are different instances after parceling.
        data class TextCard(val overrideWidth: Boolean = false) : CardType(3) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                // The Boolean is stored as an int, 1 for true and 0 for false.
                out.writeInt(if (overrideWidth) 1 else 0)
            }

            override fun describeContents(): Int = 0

            /**
             * As a regular class, TextCard needs CREATOR in a companion object for it to become a
             * static field on TextCard.
             */
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<TextCard> = object : Parcelable.Creator<TextCard> {
                    // Any non-zero int is read back as true, so a parcel holding 1 recreates
                    // TextCard(overrideWidth = true).
                    override fun createFromParcel(parcel: Parcel) = TextCard(parcel.readInt() != 0)
                    override fun newArray(size: Int) = arrayOfNulls<TextCard>(size)
                }
            }
        }

        // typeId 1, the lowest id; it is in the 5-span group.
        object EyeBrowCard : CardType(1) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<EyeBrowCard> = object : Parcelable.Creator<EyeBrowCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    EyeBrowCard
                }
                override fun newArray(size: Int) = arrayOfNulls<EyeBrowCard>(size)
            }
        }

        // typeId 5; spanSize yields 5.
        object ThumbCard : CardType(5) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<ThumbCard> = object : Parcelable.Creator<ThumbCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    ThumbCard
                }
                override fun newArray(size: Int) = arrayOfNulls<ThumbCard>(size)
            }
        }

        // typeId 6; grouped with the 5-span kinds.
        object SpotlightCard : CardType(6) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<SpotlightCard> = object : Parcelable.Creator<SpotlightCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    SpotlightCard
                }
                override fun newArray(size: Int) = arrayOfNulls<SpotlightCard>(size)
            }
        }

        // typeId 7; one of the kinds whose spanSize is 2.
        object PosterCard : CardType(7) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<PosterCard> = object : Parcelable.Creator<PosterCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    PosterCard
                }
                override fun newArray(size: Int) = arrayOfNulls<PosterCard>(size)
            }
        }

        // typeId 8; spanSize returns 5.
        object GenreCard : CardType(8) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<GenreCard> = object : Parcelable.Creator<GenreCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    GenreCard
                }
                override fun newArray(size: Int) = arrayOfNulls<GenreCard>(size)
            }
        }

        // typeId 9; in the group whose spanSize is 1.
        object CircleCard : CardType(9) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<CircleCard> = object : Parcelable.Creator<CircleCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    CircleCard
                }
                override fun newArray(size: Int) = arrayOfNulls<CircleCard>(size)
            }
        }

        // typeId 10; spanSize is 1.
        object CollectionCard : CardType(10) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<CollectionCard> = object : Parcelable.Creator<CollectionCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    CollectionCard
                }
                override fun newArray(size: Int) = arrayOfNulls<CollectionCard>(size)
            }
        }

        // typeId 12, although it is declared before CarouselCard, which has 11; its spanSize is 1.
        object ProviderCard : CardType(12) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<ProviderCard> = object : Parcelable.Creator<ProviderCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    ProviderCard
                }
                override fun newArray(size: Int) = arrayOfNulls<ProviderCard>(size)
            }
        }

        // typeId 11; its spanSize is 2, the same as HeroCard.
        object CarouselCard : CardType(11) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<CarouselCard> = object : Parcelable.Creator<CarouselCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    CarouselCard
                }
                override fun newArray(size: Int) = arrayOfNulls<CarouselCard>(size)
            }
        }

        // typeId 20; spanSize gives 5.
        object LinkCard : CardType(20) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<LinkCard> = object : Parcelable.Creator<LinkCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    LinkCard
                }
                override fun newArray(size: Int) = arrayOfNulls<LinkCard>(size)
            }
        }

        // typeId 16; spanSize gives 1.
        object SquareCard : CardType(16) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<SquareCard> = object : Parcelable.Creator<SquareCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    SquareCard
                }
                override fun newArray(size: Int) = arrayOfNulls<SquareCard>(size)
            }
        }

        // typeId 13; in the 5-span group.
        object ImageCard : CardType(13) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<ImageCard> = object : Parcelable.Creator<ImageCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    ImageCard
                }
                override fun newArray(size: Int) = arrayOfNulls<ImageCard>(size)
            }
        }

        // typeId 14; spanSize is 2.
        object PromoHeroCard : CardType(14) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<PromoHeroCard> = object : Parcelable.Creator<PromoHeroCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    PromoHeroCard
                }
                override fun newArray(size: Int) = arrayOfNulls<PromoHeroCard>(size)
            }
        }

        // typeId 15; no spanSize branch lists it, so the else case returns 0.
        object ScheduleCard : CardType(15) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<ScheduleCard> = object : Parcelable.Creator<ScheduleCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    ScheduleCard
                }
                override fun newArray(size: Int) = arrayOfNulls<ScheduleCard>(size)
            }
        }

        // typeId 17; falls to else in spanSize and yields 0.
        object SectionCard : CardType(17) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<SectionCard> = object : Parcelable.Creator<SectionCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    SectionCard
                }
                override fun newArray(size: Int) = arrayOfNulls<SectionCard>(size)
            }
        }

        // typeId 18; spanSize is 0. It is a different kind from InfoDetailCard, which has typeId
        // 23 and span 5.
        object InfoCard : CardType(18) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<InfoCard> = object : Parcelable.Creator<InfoCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    InfoCard
                }
                override fun newArray(size: Int) = arrayOfNulls<InfoCard>(size)
            }
        }

        // typeId 19; not listed in spanSize, so 0.
        object ToggleCard : CardType(19) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<ToggleCard> = object : Parcelable.Creator<ToggleCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    ToggleCard
                }
                override fun newArray(size: Int) = arrayOfNulls<ToggleCard>(size)
            }
        }

        // typeId 22; spanSize falls through to 0.
        object SearchCard : CardType(22) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<SearchCard> = object : Parcelable.Creator<SearchCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    SearchCard
                }
                override fun newArray(size: Int) = arrayOfNulls<SearchCard>(size)
            }
        }

        // typeId 21; in the 2-span group.
        object FeatureCard : CardType(21) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<FeatureCard> = object : Parcelable.Creator<FeatureCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    FeatureCard
                }
                override fun newArray(size: Int) = arrayOfNulls<FeatureCard>(size)
            }
        }

        // typeId 23; spanSize gives 5.
        object InfoDetailCard : CardType(23) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<InfoDetailCard> = object : Parcelable.Creator<InfoDetailCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    InfoDetailCard
                }
                override fun newArray(size: Int) = arrayOfNulls<InfoDetailCard>(size)
            }
        }

        // typeId 24; spanSize gives 5.
        object PurchaseCard : CardType(24) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<PurchaseCard> = object : Parcelable.Creator<PurchaseCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    PurchaseCard
                }
                override fun newArray(size: Int) = arrayOfNulls<PurchaseCard>(size)
            }
        }

        // typeId 25; in the 5-span group.
        object SubscriptionCard : CardType(25) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<SubscriptionCard> = object : Parcelable.Creator<SubscriptionCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    SubscriptionCard
                }
                override fun newArray(size: Int) = arrayOfNulls<SubscriptionCard>(size)
            }
        }

        // typeId 28; spanSize is 2.
        object FilmHeroDetailCard : CardType(28) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<FilmHeroDetailCard> = object : Parcelable.Creator<FilmHeroDetailCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    FilmHeroDetailCard
                }
                override fun newArray(size: Int) = arrayOfNulls<FilmHeroDetailCard>(size)
            }
        }

        // typeId 30; a singleton kind separate from TextCard, and like it, it gets a spanSize of
        // 0.
        object ReviewTextCard : CardType(30) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0

            @JvmField
            val CREATOR: Parcelable.Creator<ReviewTextCard> = object : Parcelable.Creator<ReviewTextCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    ReviewTextCard
                }
                override fun newArray(size: Int) = arrayOfNulls<ReviewTextCard>(size)
            }
        }

        // typeId 27; spanSize is 5.
        object SubheadingsCard : CardType(27) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<SubheadingsCard> = object : Parcelable.Creator<SubheadingsCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    SubheadingsCard
                }
                override fun newArray(size: Int) = arrayOfNulls<SubheadingsCard>(size)
            }
        }

        // typeId 29; spanSize is 1.
        object ExtendedDescriptionCard : CardType(29) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<ExtendedDescriptionCard> = object : Parcelable.Creator<ExtendedDescriptionCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    ExtendedDescriptionCard
                }
                override fun newArray(size: Int) = arrayOfNulls<ExtendedDescriptionCard>(size)
            }
        }

        // typeId 31; not matched by spanSize, so 0.
        object CreditCard : CardType(31) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<CreditCard> = object : Parcelable.Creator<CreditCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    CreditCard
                }
                override fun newArray(size: Int) = arrayOfNulls<CreditCard>(size)
            }
        }

        // typeId 32; spanSize falls to else and yields 0.
        object AboutCard : CardType(32) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<AboutCard> = object : Parcelable.Creator<AboutCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    AboutCard
                }
                override fun newArray(size: Int) = arrayOfNulls<AboutCard>(size)
            }
        }

        // typeId 33; in the 1-span group.
        object DownloadsCard : CardType(33) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<DownloadsCard> = object : Parcelable.Creator<DownloadsCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    DownloadsCard
                }
                override fun newArray(size: Int) = arrayOfNulls<DownloadsCard>(size)
            }
        }

        // typeId 34; spanSize is 2.
        object GuideCard : CardType(34) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0

            @JvmField
            val CREATOR: Parcelable.Creator<GuideCard> = object : Parcelable.Creator<GuideCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    GuideCard
                }

                override fun newArray(size: Int) = arrayOfNulls<GuideCard>(size)
            }
        }

        // typeId 35; the last kind in the 5-span group.
        object NotificationCard : CardType(35) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<NotificationCard> = object : Parcelable.Creator<NotificationCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    NotificationCard
                }
                override fun newArray(size: Int) = arrayOfNulls<NotificationCard>(size)
            }
        }

        // typeId 36, the highest id; spanSize is 1.
        object LiveEpgCard : CardType(36) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<LiveEpgCard> = object : Parcelable.Creator<LiveEpgCard> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    LiveEpgCard
                }
                override fun newArray(size: Int) = arrayOfNulls<LiveEpgCard>(size)
            }
        }
    }
}
