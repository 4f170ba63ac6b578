/*
 * Builds 300 ms scale-in and scale-out view animations, pivoted at the horizontal centre and at a
 * caller-chosen fraction of the height, and fades views through the property animator.
 */
package com.dravetec.base.extensions

import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * Grows from fromScale to full size. pivotY is a fraction of the view's own height, so 1f pivots
 * on the bottom edge, and fillAfter keeps the last frame.
 */
fun scaleInAnimation(fromScale: Float, pivotY: Float, fillAfter: Boolean): Animation {
	val animateSet =
		ScaleAnimation(
			fromScale,
			1f,
			fromScale,
			1f,
			Animation.RELATIVE_TO_SELF,
			0.5f,
			Animation.RELATIVE_TO_SELF,
			pivotY
		)
	animateSet.fillAfter = fillAfter
	animateSet.duration = 300L
	return animateSet
}

/**
 * The mirror of scaleInAnimation: it shrinks from full size down to toScale.
 */
fun scaleOutAnimation(toScale: Float, pivotY: Float, fillAfter: Boolean): Animation {
	val animateSet =
		ScaleAnimation(
			1f,
			toScale,
			1f,
			toScale,
			Animation.RELATIVE_TO_SELF,
			0.5f,
			Animation.RELATIVE_TO_SELF,
			pivotY
		)
	animateSet.fillAfter = fillAfter
	animateSet.duration = 300L
	return animateSet
}

fun View.fadeTo(targetAlpha: Float, duration: Long, listener: AnimatorListenerAdapter?) {
	// The listener replaces any earlier one on the view's shared property animator, and a null
	// listener clears it.
	animate()
		?.alpha(targetAlpha)
		?.setDuration(duration)
		?.setListener(listener)
}
