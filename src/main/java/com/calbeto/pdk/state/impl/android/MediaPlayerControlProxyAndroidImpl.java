/*
 * Routes every MediaController call to one underlying controller chosen by switchPlayerType: the
 * chaptered content controller, an ad controller looked up by id, or the standby controller, which
 * is current from construction. Start, pause and seek first announce a
 * CustomerMediaControllerRequest to registered handlers and then delegate, while queries delegate
 * silently. The ad id has to be set with setAdMediaControllerId before switching to AD, because
 * the lookup happens only at switch time. The proxy also serves as its own playback metrics.
 */
package com.calbeto.pdk.state.impl.android;

import android.widget.MediaController;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.ads.api.HasAdMediaPlayerControl;
import com.calbeto.pdk.ads.api.HasAdMediaPlayerControls;
import com.calbeto.pdk.playback.api.metrics.HasPlaybackMetrics;
import com.calbeto.pdk.playback.api.metrics.PlaybackMetrics;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;
import com.calbeto.pdk.state.api.CustomerMediaControllerRequest;
import com.calbeto.pdk.state.api.MediaPlayerControlProxy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class MediaPlayerControlProxyAndroidImpl implements MediaPlayerControlProxy, HasMediaPlayerControl, MediaController.MediaPlayerControl, HasPlaybackMetrics, PlaybackMetrics
{

    /**
     * This is read only when switchPlayerType(AD) runs; changing it afterwards does not move the
     * current controller until the next switch.
     */
    private String adMediaControllerId;
    /**
     * This stays null until the first switchPlayerType call, even though standby is already
     * current.
     */
    private PlayerType playerType;

    /**
     * Ad controllers are keyed by getId() and filled once in the constructor; when two controllers
     * share an id, only the later one remains.
     */
    private final Map<String, HasAdMediaPlayerControl> adMediaPlayerControls = new HashMap<String, HasAdMediaPlayerControl>();
    private final HasValueChangeHandlers<CustomerMediaControllerRequest> customerMediaControllerRequestHandler = new HasValueChangeHandlersTrait<CustomerMediaControllerRequest>();
    private final HasMediaPlayerControl standbyMediaPlayerControl;
    private final HasMediaPlayerControl chapteredMediaPlayerControl;
    /**
     * This is the target of all delegated MediaController calls; only the constructor and
     * switchPlayerType assign it.
     */
    private HasMediaPlayerControl currentMediaPlayerControl;

    @Inject
    public MediaPlayerControlProxyAndroidImpl(@Named("standbyMediaPlayerControl") HasMediaPlayerControl standbyMediaPlayerControl,
                                              @Named("chapteredMediaPlayerControl") HasMediaPlayerControl chapteredMediaPlayerControl,
                                              HasAdMediaPlayerControls hasAdMediaPlayerControls)
    {
        this.standbyMediaPlayerControl = standbyMediaPlayerControl;
        this.chapteredMediaPlayerControl = chapteredMediaPlayerControl;

        // map all of the ad media controllers (used for ad playback)
        for (HasAdMediaPlayerControl hasAdMediaPlayerControl: hasAdMediaPlayerControls.getMediaPlayerControls())
        {
            String id = hasAdMediaPlayerControl.getId();

            adMediaPlayerControls.put(id, hasAdMediaPlayerControl);
        }

        // represents the current media player control that should be used (single method implementation of behaviors)
        currentMediaPlayerControl = standbyMediaPlayerControl;
    }

    @Override public MediaController.MediaPlayerControl asMediaPlayerControl()
    {
        return this;
    }

    @Override
    public void start() {
        // The event fires before delegating, so handlers observe the START request before the
        // current controller acts on it.
        customerMediaControllerRequestHandler.fireEvent(new ValueChangeEvent<CustomerMediaControllerRequest>(new CustomerMediaControllerRequest(CustomerMediaControllerRequest.Type.START)));
        currentMediaPlayerControl.asMediaPlayerControl().start();
    }

    @Override
    public void pause()
    {
        customerMediaControllerRequestHandler.fireEvent(new ValueChangeEvent<CustomerMediaControllerRequest>(new CustomerMediaControllerRequest(CustomerMediaControllerRequest.Type.PAUSE)));
        currentMediaPlayerControl.asMediaPlayerControl().pause();
    }

    @Override
    public int getDuration()
    {
        return currentMediaPlayerControl.asMediaPlayerControl().getDuration();
    }

    @Override
    public int getCurrentPosition()
    {
        return currentMediaPlayerControl.asMediaPlayerControl().getCurrentPosition();
    }

    @Override
    public void seekTo(int pos)
    {
        // Only start, pause and seekTo fire request events; the query methods below delegate
        // without notifying anyone.
        customerMediaControllerRequestHandler.fireEvent(new ValueChangeEvent<CustomerMediaControllerRequest>(new CustomerMediaControllerRequest(CustomerMediaControllerRequest.Type.SEEK)));
        currentMediaPlayerControl.asMediaPlayerControl().seekTo(pos);
    }

    @Override
    public boolean isPlaying()
    {
        return currentMediaPlayerControl.asMediaPlayerControl().isPlaying();
    }

    @Override
    public int getBufferPercentage()
    {
        return currentMediaPlayerControl.asMediaPlayerControl().getBufferPercentage();
    }

    @Override
    public boolean canPause()
    {
        return currentMediaPlayerControl.asMediaPlayerControl().canPause();
    }

    @Override
    public boolean canSeekBackward()
    {
        return currentMediaPlayerControl.asMediaPlayerControl().canSeekBackward();
    }

    /**
     * Returns 0 regardless of which controller is current.
     */
    public int getAudioSessionId() { return 0; }

    @Override
    public boolean canSeekForward()
    {
        return currentMediaPlayerControl.asMediaPlayerControl().canSeekForward();
    }

    @Override
    public void switchPlayerType(PlayerType playerType)
    {
        this.playerType = playerType;

        // A null playerType throws NullPointerException here, after the field above has already
        // been set to null.
        switch (playerType)
        {
            case CONTENT:
                currentMediaPlayerControl = chapteredMediaPlayerControl;
                break;
            case AD:

                // The proxy falls back to standby when no id has been set or the id is not among
                // the mapped ad controllers, so AD never makes a null controller current.
                if ((adMediaControllerId != null) && (adMediaPlayerControls.containsKey(adMediaControllerId)))
                {
                    currentMediaPlayerControl = adMediaPlayerControls.get(adMediaControllerId);
                }
                else
                {
                    currentMediaPlayerControl = standbyMediaPlayerControl;
                }
            break;
            case STANDBY:
                currentMediaPlayerControl = standbyMediaPlayerControl;
                break;
        }
    }

    @Override
    public void setAdMediaControllerId(String id)
    {
        this.adMediaControllerId = id;
    }

    @Override
    public HasValueChangeHandlers<CustomerMediaControllerRequest> getCustomerMediaControllerRequestHandler()
    {
        // The same handler instance serves for the life of the proxy; handlers added to it receive
        // the events fired by start, pause and seekTo.
        return customerMediaControllerRequestHandler;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    /**
     * Shows which underlying controller calls are currently routed to.
     */
    public HasMediaPlayerControl getCurrentMediaPlayerControl() {
        return currentMediaPlayerControl;
    }

    @Override public PlaybackMetrics getPlaybackMetrics()
    {
        // The proxy is its own PlaybackMetrics, returned as this.
        return this;
    }
}
