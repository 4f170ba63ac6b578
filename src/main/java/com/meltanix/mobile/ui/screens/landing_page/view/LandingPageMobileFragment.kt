/*
 * Fragment for the ad-free upsell landing page: it loads a background image for the page and shows
 * a grid of partner logos that open each partner's link. After the view is created it asks the
 * presenter to load the page and passes the start-purchase flag from its arguments, then builds
 * the partner grid from the app config. getLandingPageData fetches the page from the feed
 * repository and hands the first ad-free tab to the presenter. getLandingPageBackground picks an
 * image size by device type and orientation and loads it with Glide, falling back to a placeholder
 * URL if loading fails. Activity results and the purchase flow are routed through PurchaseManager.
 */
package com.meltanix.mobile.ui.screens.landing_page.view

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.dravetec.core.AppClass
import com.dravetec.core.extensions.getPosterPlaceholderUrl
import com.dravetec.core.extensions.getWidePlaceHolderUrl
import com.dravetec.core.model.amcn.feeds.schema.Images
import com.dravetec.core.model.amcn.feeds.schema.Manifest
import com.dravetec.core.model.amcn.feeds.schema.MetaResponse
import com.dravetec.core.model.amcn.feeds.schema.Post
import com.dravetec.core.model.amcn.feeds.schema.config.Network
import com.dravetec.core.utils.Logger
import com.meltanix.mobile.MobileAppClass
import com.meltanix.mobile.R
import com.meltanix.mobile.ui.PurchaseManager
import com.meltanix.mobile.ui.basecomponents.BaseMobileFragment
import com.meltanix.mobile.ui.basecomponents.GridSpacingItemDecoration
import com.meltanix.mobile.ui.screens.landing_page.LandingPageContract
import com.meltanix.mobile.ui.screens.landing_page.presenter.LandingPagePresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import icepick.Icepick

import kotlinx.android.synthetic.main.fragment_landing_page_mobile.*

/**
 * Main purchase screen.
 */
class LandingPageMobileFragment : BaseMobileFragment(),
		LandingPageContract.View,
		PartnerSelectedCallback {

	companion object {
		/**
		 * The flag is stored under the key that onCreate reads back, so the two strings must stay
		 * identical.
		 */
		fun newInstance(startPurchaseAfterDeepLink: Boolean): LandingPageMobileFragment {
			val fragment = LandingPageMobileFragment()
			val bundle = Bundle()
			bundle.putBoolean("key_need_start_purchase", startPurchaseAfterDeepLink)
			fragment.arguments = bundle

			return fragment
		}
	}

	// Stays false when the fragment has no arguments bundle.
	private var needStartPurchase: Boolean = false

	// Created lazily, so the presenter is first built when onViewCreated uses it.
	private val presenter: LandingPageContract.Presenter by lazy {
		LandingPagePresenter(this)
	}

	override fun getPageName() = "amcp_upsell"

	override fun getPagePath() = "/about-premiere-upgrade"

	// This screen uses no manifest, so the manifest callbacks below do nothing.
	override fun getManifestType(): String = "none"

	override fun initUpdateManifest() = Unit

	override fun onErrorReceived(errorMessage: Throwable) = Unit

	override fun onManifestReceived(currentManifest: Manifest) = Unit

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Icepick.restoreInstanceState(this, savedInstanceState)

		arguments?.let {
			needStartPurchase = it.getBoolean("key_need_start_purchase")
		}
	}

	override fun onCreateView(inflater: LayoutInflater,
							  container: ViewGroup?,
							  savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_landing_page_mobile, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The partner grid is set up after these calls and needs rcv_preferred_providers, which
		// only exists once the layout has been inflated.
		presenter.run {
			getLandingPageData()
			checkIfNeedStartPurchase(needStartPurchase)
		}
		setupPartnerList()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun getLandingPageData() {
		// The loader is shown here and hidden on each failure or finish path in this class: no
		// page, a fetch error, no image URL, or a Glide load that succeeds or fails.
		showLoading(true)
		// A fetch error is handled the same way as a page with no post.
		feedRepository.getPage("amc_adfree_upsell_landing").subscribe({ response: MetaResponse ->
			val page = response.metaData.firstPostOrNull
			if (page != null) {
				// Only the first ad-free tab is used; a null meta or a null tab list passes null
				// to the presenter.
				presenter.prepareDataForBackgroundImage(page.meta?.adFreeTabList?.get(0))
			} else {
				showNoPagesError()
			}
		}, {
			showNoPagesError()
		})
	}

	override fun getLandingPageBackground(page: Post.Meta.AdFreeTab) {
		val context = img_background.context
		// A null picked image and a null full URL both end here with the loader hidden and nothing
		// loaded.
		val imageUrl = pickBackgroundImage(context, page)?.full

		if (imageUrl != null) {
			loadBackgroundImage(imageUrl, img_background)
		} else {
			showLoading(false)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		Logger.d(TAG, "::onActivityResult requestCode=$requestCode, resultCode=$resultCode")

		// Request code 61 closes all purchase screens; every other code goes to PurchaseManager
		// with its result code.
		if (requestCode != 61) {
			PurchaseManager.onActivityResult(baseActivity, requestCode, resultCode)
		} else {
			PurchaseManager.closeAllScreens(baseActivity)
		}
	}

	override fun proceedWithPurchaseFlow() {
		PurchaseManager.proceedPurchaseFlow(baseActivity)
	}

	override fun showNoPagesError() {
		showLoading(false)
		// The error fragment gets an empty Throwable that carries no message.
		showErrorFragment(Throwable())
	}

	override fun onSaveInstanceState(outState: Bundle) {
		Icepick.saveInstanceState(this, outState)
	}

    override fun onSelected(partner: Network.Partner) {
        // Nothing happens when the fragment is detached (null context) or the partner has no URL.
        context?.run {
			partner.url?.let {
				startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
			}
        }
    }

	private fun setupPartnerList() {
		val adapter = LandingPagePartnersAdapter(this)
        // If any link in the config chain is null, the adapter keeps an empty list and the grid
        // shows no tiles.
        AppClass.config.network?.networkBrandingAdFree?.partners?.let { adapter.addAll(it) }

        val spacing = resources.getDimension(R.dimen.upsell_banner_partner_divider_height).toInt()
        // Tablets get 4 columns and phones 2; the same count goes to the spacing decoration so the
        // gaps line up with the columns.
        val spanCount = if (MobileAppClass.isTablet()) 4 else 2

        val layoutManager = GridLayoutManager(context, spanCount)
        rcv_preferred_providers.addItemDecoration(
                GridSpacingItemDecoration(spanCount,
                        spacing,
                        true)
        )

        rcv_preferred_providers.layoutManager = layoutManager
        rcv_preferred_providers.adapter = adapter
        // Needed because the adapter's addAll does not notify the RecyclerView itself.
        adapter.notifyDataSetChanged()
	}

	/**
	 * Load the Image URL to ImageView.
	 *
	 * @param url Background Image url.
	 * @param imageView ImageView.
	 * */
	private fun loadBackgroundImage(url: String?, imageView: ImageView) {
		if (url != null) {
			// The disk cache is off, so the image is fetched again on each load. A spinner shows
			// while it loads, and a failure switches to the placeholder request. Both listener
			// methods return false, so Glide still puts the result or the error image into the
			// view.
			Glide.with(imageView.context)
					.load(url)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.placeholder(createLoadingDrawable(imageView.context))
					.error(buildImageRequest(imageView))
					.listener(object : RequestListener<Drawable?> {
						override fun onLoadFailed(e: GlideException?,
												  model: Any,
												  target: Target<Drawable?>,
												  isFirstResource: Boolean): Boolean {
							showLoading(false)
							return false
						}

						override fun onResourceReady(resource: Drawable,
													 model: Any,
													 target: Target<Drawable?>,
													 dataSource: DataSource,
													 isFirstResource: Boolean): Boolean {
							showLoading(false)
							return false
						}
					})
					.into(imageView)
		}
	}

	private fun createLoadingDrawable(context: Context): Drawable {
		val radius = context.resources.getDimension(R.dimen.landing_circle_loading_radius)
		val strokeWidth = context.resources.getDimension(R.dimen.landing_circle_loading_stroke_width)

		// start() makes the spinner animate while it is the placeholder.
		return CircularProgressDrawable(context).apply {
			centerRadius = radius
			setStrokeWidth(strokeWidth)
			setColorSchemeColors(Color.WHITE)
			start()
		}
	}

	/**
	 * Creates an image request builder
	 *
	 * @param view ImageView to load the image into
	 * @return a request builder for the placeholder image in ARGB_8888 format
	 */
	private fun buildImageRequest(view: ImageView): RequestBuilder<Drawable?> {
		return Glide.with(view.context)
				.load(getPlaceholderUrl(view.context))
				.format(DecodeFormat.PREFER_ARGB_8888)
	}

	private fun getPlaceholderUrl(context: Context): String {
		val orientation = context.resources.configuration.orientation
		// For example, a phone in landscape still gets the poster placeholder; only a tablet in
		// landscape gets the wide one.
		return if (MobileAppClass.isTablet() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWidePlaceHolderUrl()
		} else {
			getPosterPlaceholderUrl()
		}
	}

	// Tablets pick 1024x768 in landscape and 768x1024 in portrait; phones always get 750x1334
	// whatever the orientation, and any of these can be null.
	private fun pickBackgroundImage(context: Context, tab: Post.Meta.AdFreeTab): Images.Image? {
		return if (MobileAppClass.isTablet()) {
			if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				tab._1024x768
			} else {
				tab._768x1024
			}
		} else {
			tab._750x1334
		}
	}
}
