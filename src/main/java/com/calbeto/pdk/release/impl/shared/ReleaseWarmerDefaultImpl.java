/*
 * Remembers a release URL and drives the player state machine through PRE_STANDBY and then
 * STANDBY, using one empty PlayerStateData for both. Later reads return either the stored URL or a
 * copy rewritten with format=SMIL, embedded=true and tracking=true.
 */
package com.calbeto.pdk.release.impl.shared;

import com.calbeto.pdk.release.api.ReleaseWarmer;
import com.calbeto.pdk.state.api.PlayerState;
import com.calbeto.pdk.state.api.PlayerStateData;

import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

/**
 * Default implementations of ReleaseWarmer.
 */
public class ReleaseWarmerDefaultImpl implements ReleaseWarmer
{
	private URL releaseURI;

	private final ApplySetReleaseQueryParamsToURI applySetReleaseQueryParamsToURI = new ApplySetReleaseQueryParamsToURI();

	private PlayerState playerState;

	@Inject
	public ReleaseWarmerDefaultImpl(PlayerState playerState)
	{
		this.playerState = playerState;
	}

	@Override
	public void warm(URL inReleaseURI)
	{
		releaseURI = inReleaseURI;
		PlayerStateData playerStateData = new PlayerStateData();
		playerState.input(PlayerState.Action.PRE_STANDBY, playerStateData);
		playerState.input(PlayerState.Action.STANDBY, playerStateData);
	}

	@Override
	public URL getReleaseURI()
	{
		URL updatedURI;

		try
		{
			updatedURI = applySetReleaseQueryParamsToURI.apply(releaseURI);
		}
		catch (MalformedURLException e)
		{
			// Before any warm call releaseURI is null and the rewriter throws for a null base, so
			// null is returned.
			updatedURI = releaseURI;
		}

		return updatedURI;
	}

	@Override
	public URL getOriginalReleaseURI()
	{
		return releaseURI;
	}

}
