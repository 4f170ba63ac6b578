package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.CarouselCardStyle
import com.dravetec.components.card.model.CarouselModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.databinding.ButtonGroupBinding
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.core.routing.NavigationRouteModel

/**
 * The `CarouselCard` class represents a carousel view with an image, a progress bar,
 * detail texts and action buttons.
 *
 * The class extends the [BaseCardView2] class and implements the necessary
 * methods to bind the data.
 */
class CarouselCard(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView2<CarouselModel>(context, attrs, defStyleAttr) {

    /** View binding of the carousel layout. */
    internal val binding = ButtonGroupBinding.inflate(LayoutInflater.from(context), this, true)

    override fun bind(key: String?, cardModel: CarouselModel, callbacks: CardClickCallbacks<CarouselModel>) {
        // The image is rebound on every bind; the rest below depends on optional data.
        binding.image.bindImageModel(cardModel.imageModel)

        // The progress bar is bound only when a model is present. Its view tag is the key, and a
        // missing tag becomes the string "null".
        cardModel.progressBarModel?.let {
            binding.progressBar.bind(binding.progressBar.tag.toString(), it)
        }

        // Details and buttons are set only with a non-null key. Otherwise texts, styles and click
        // handlers keep their previous values.
        key?.let {
            setupDetails(details = cardModel.details, key = it)
            setupButtons(cardModel, callbacks)
        }

        // The accessibility description is set whether or not a key was given.
        setTtsDescription(cardModel.ttsModel)
    }

    /**
     * Sets up a button with the given details and performs an action when clicked.
     *
     * @param button The [Button] component to set up.
     * @param key The style tag for the button.
     * @param model The [ButtonModel] containing the button's configuration.
     * @param callback The action to perform when the button is clicked.
     */
    fun setupButton(button: Button, key: String?, model: ButtonModel, callback: (NavigationRouteModel?) -> Unit) {
        button.setup(key, model, callback)
    }

    /**
     * Configures the carousel's buttons and their click behaviors.
     * Each button sets a specific [ClickAction] on the model before notifying the callback.
     *
     * @param data The [CarouselModel] containing button configurations and metadata.
     * @param callback The click callback to handle button interactions.
     */
    fun setupButtons(data: CarouselModel, callback: CardClickCallbacks<CarouselModel>) {
        // Each handler writes clickAction before calling back, so the single listener can tell
        // which button fired. The value stays on the shared model until the next click.
        setupButton(binding.secondButton, binding.secondButton.tag?.toString(), data.playButton) {
            data.clickAction = ClickAction.Play
            callback.onCardClickListener(data)
        }

        // Only the play button is always in the layout. The other buttons are nullable and are
        // wired only where the layout has them.
        binding.button?.let {
            setupButton(it, it.tag?.toString(), data.optionsButton) {
                data.clickAction = ClickAction.Options
                callback.onCardClickListener(data)
            }
        }

        binding.fourthButton?.let {
            setupButton(it, it.tag?.toString(), data.trailerButton) {
                data.clickAction = ClickAction.Trailer
                callback.onCardClickListener(data)
            }
        }

        binding.thirdButton?.let {
            setupButton(it, it.tag?.toString(), data.saveButton) {
                data.clickAction = ClickAction.Save
                callback.onCardClickListener(data)
            }
        }
    }

    /**
     * Sets up the carousel details including text content and styling.
     * This method configures the visibility and style of seven text views based on the
     * provided details and the style key.
     *
     * @param details The [DetailsModel] containing the text content for the text views.
     * @param key The style key used to retrieve the corresponding [CarouselCardStyle].
     */
    fun setupDetails(details: DetailsModel, key: String) {
        // setTextOrHide hides a view whose slot text is null.
        binding.text.setTextOrHide(details.slot1?.text)
        binding.text2.setTextOrHide(details.slot2?.text)
        binding.text1.setTextOrHide(details.slot3?.text)
        binding.text4?.setTextOrHide(details.slot4?.text)
        binding.text3?.setTextOrHide(details.slot5?.text)
        binding.text5?.setTextOrHide(details.slot6?.text)
        binding.text6?.setTextOrHide(details.slot5?.text)

        // Styles apply only when the factory yields a style for this key. Otherwise the views keep
        // their current styling.
        CarouselCardStyle.create(key, stylingManager)?.let {
            binding.text.applyTextStyle(it.primaryTitle)
            binding.text2.applyTextStyle(it.seasonEpisode)
            binding.text1.applyTextStyle(it.secondaryTitle)
            binding.text4?.applyTextStyle(it.rating)
            // Rating gets a selector style in addition to its text style.
            binding.text4?.setStyle(it.ratingSelector)
            binding.text3?.applyTextStyle(it.airDate)
            binding.text5?.applyTextStyle(it.duration)
            binding.text6?.applyTextStyle(it.description)
        }
    }
}
