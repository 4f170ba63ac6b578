package com.calbeto.pdk.state.impl.shared;

import com.calbeto.pdk.state.api.OverlayHider;
import com.calbeto.pdk.warming.view.api.shared.WarmingOverlayView;

import java.net.URL;

import javax.inject.Inject;

/**
 * The primary implementation of the {@link com.calbeto.pdk.state.api.OverlayHider} interface.
 */
public class OverlayHiderDefaultImpl implements OverlayHider
{
	private WarmingOverlayView overlayView;

	/**
	 * Constructor.
	 *
	 * @param overlayView view that shows and hides the warming and play overlays
	 */
	@Inject
	public OverlayHiderDefaultImpl(WarmingOverlayView overlayView)
	{
		this.overlayView = overlayView;
	}

	/**
	 * Warming and the play overlay are separate layers, so hiding one leaves the other as it is.
	 */
	@Override
	public void hideWarming()
	{
		overlayView.hideWarming();
	}

	@Override
	public void showWarming(URL thumbnailURI)
	{
		overlayView.showWarming(thumbnailURI);
	}

	/**
	 * In this interface "overlay" always means the view's play overlay, never the warming layer.
	 */
	@Override
	public void showOverlay()
	{
		overlayView.showPlayOverlay();
	}

	@Override
	public void hideOverlay()
	{
		overlayView.hidePlayOverlay();
	}

}
