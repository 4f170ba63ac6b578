/*
 * Shows a splash screen in one of three modes, chosen from the Params passed through newInstance:
 * a static logo, a logo with a loader, or a muted video from a raw resource. The video path
 * reports preparation and completion to the activity-scoped SplashSharedViewModel and switches to
 * the loader once playback ends. The binding and player exist only between onViewCreated and
 * onDestroyView, which tears them down.
 */
package com.dravetec.microapp.splash

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dravetec.components.loader.model.LoaderConfig
import com.dravetec.microapp.splash.databinding.SplashLayoutBinding
import com.dravetec.microapp.splash.di.SplashComponent
import com.dravetec.microapp.splash.vm.SplashSharedViewModel
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import java.io.File

@Instrumented
class SplashFragment : Fragment(R.layout.splash_layout), SplashComponent, TraceFieldInterface {

    /**
     * Scoped to the host activity, so the same instance is shared with the activity and its other
     * fragments.
     */
    private val viewModel by activityViewModels<SplashSharedViewModel>()

    private var binding: SplashLayoutBinding? = null
    /**
     * Set only once a video is prepared, so it stays null in the image and logo modes.
     */
    private var mediaPlayer: MediaPlayer? = null

    // Tracing hook required by TraceFieldInterface; nothing is stored.
    override fun _nr_setTrace(trace: Trace?) {
    }

    private fun applyArguments() {
        arguments
        // With no arguments or no Params entry, nothing is applied and the layout keeps its
        // defaults. The background is set before the mode is chosen: a null videoRes shows the
        // image, and any value other than 2 is played as a video.
        val params = arguments?.getParcelable<Params>(EXTRA)
        params?.let {
            binding?.root?.setBackgroundResource(it.bgColorRes)
            when (it.videoRes) {
                null -> {
                    showSplashImage(params = it)
                }

                // videoRes 2 selects the logo layout with a loader instead of a video
                2 -> {
                    showLogoLayout(params = it)
                }

                else -> {
                    showVideo(params = it)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Listeners are removed before playback stops, so the VideoView cannot call back into this
        // fragment after binding is nulled.
        binding?.videoView?.setOnCompletionListener(null)
        binding?.videoView?.setOnPreparedListener(null)
        binding?.videoView?.clearAnimation()
        binding?.videoView?.stopPlayback()
        binding?.videoView?.suspend()
        binding?.videoView?.setVideoURI(null)
        mediaPlayer?.release()
        mediaPlayer = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SplashLayoutBinding.bind(view)
        applyArguments()
    }

    private fun showLogoLayout(params: Params) {
        binding?.apply {
            pathView?.visibility = View.GONE
            videoView?.visibility = View.GONE
            image?.visibility = View.GONE
            showLoader()
            // The image view is shown again only when logoRes is present; a null logo leaves just
            // the loader.
            params.logoRes?.let { resId ->
                image?.visibility = View.VISIBLE
                image?.setImageResource(resId)
            }
        }
    }

    private fun showLoader() {
        binding?.loader?.apply {
            visibility = View.VISIBLE
            bindModel(
                "loader",
                LoaderConfig(FOR_LOADING, 0),
            )
        }
    }

    private fun showSplashImage(params: Params) {
        binding?.apply {
            videoView?.visibility = View.GONE
            image?.visibility = View.GONE
            loader?.visibility = View.GONE
            // pathView stays visible; with a null logoRes it keeps whatever the layout gives it.
            params.logoRes?.let { resId ->
                pathView?.setImageResource(resId)
            }
        }
    }

    private fun showVideo(params: Params) {
        binding?.pathView?.visibility = View.GONE
        binding?.image?.visibility = View.GONE
        binding?.loader?.visibility = View.GONE
        binding?.videoView?.apply {
            val uri = Uri.parse(
                android.content.ContentResolver.SCHEME_ANDROID_RESOURCE +
                    File.pathSeparator +
                    File.separator +
                    File.separator +
                    context?.packageName +
                    File.separator +
                    params.videoRes,
            )
            setVideoURI(uri)
            setOnCompletionListener(::onVideoCompletion)
            setMediaController(null)
            setOnPreparedListener(::onVideoPrepared)
        }
    }

    private fun onVideoCompletion(player: MediaPlayer) {
        // The view model is told first. Then the video is hidden, a ConstraintSet cloned from
        // contentLayout connects contentLayout's top to the parent top with zero margin, and the
        // loader is shown.
        viewModel.onVideoFinished()
        binding?.videoView?.stopPlayback()
        binding?.videoView?.visibility = View.GONE

        ConstraintSet().apply {
            clone(binding?.contentLayout)
            connect(
                R.id.contentLayout,
                ConstraintSet.TOP,
                R.id.parent,
                ConstraintSet.TOP,
                0,
            )
            applyTo(binding?.contentLayout)
        }
        showLoader()
    }

    private fun onVideoPrepared(player: MediaPlayer) {
        // onDismissed fires when playback is ready to begin, not when it ends. The player is kept
        // for release in onDestroyView, and volume 0 on both channels keeps it silent.
        viewModel.onDismissed()
        mediaPlayer = player
        player.start()
        player.setVolume(0f, 0f)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    data class Params(
        @DrawableRes val logoRes: Int?,
        @ColorRes val bgColorRes: Int,
        @RawRes val videoRes: Int?,
    ) : Parcelable {

        /**
         * Each nullable field is written as a flag: 0 for null, or 1 followed by the value.
         * bgColorRes is written bare, so Params(null, c, v) gives the ints 0, c, 1, v.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (logoRes == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(logoRes)
            }
            parcel.writeInt(bgColorRes)
            if (videoRes == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(videoRes)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            /**
             * Reads in writeToParcel's order, with arguments evaluated left to right. For 0, c, 1,
             * v, flag 0 yields a null logo, c is the color, and flag 1 makes the next int the
             * video.
             */
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                )
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {

        private const val EXTRA = "splash_params"
        private const val FOR_LOADING = 200L

        /**
         * The Params go under EXTRA in the arguments bundle, which applyArguments reads back once
         * the view exists.
         */
        fun newInstance(params: Params): SplashFragment {
            return SplashFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA, params)
                }
            }
        }
    }
}
