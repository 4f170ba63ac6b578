// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; the mini controller: while a session is up it shows the cast media's title and a play/pause button slot on the session's media client, following the sessions that start and end while it shows; hidden while no media is cast.
package com.google.android.gms.cast.framework.media.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

public class MiniControllerFragment extends Fragment {
    private final RemoteMediaClient.Callback callback = new RemoteMediaClient.Callback() {
        @Override public void onStatusUpdated() { bind(); }
        @Override public void onMetadataUpdated() { bind(); }
    };
    private final CastStateListener castState = state -> follow();
    private CastContext castContext;
    private UIMediaController uiMediaController;
    private LinearLayout root;
    private TextView title;
    private ImageView playPause;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new LinearLayout(inflater.getContext());
        root.setBackgroundColor(Color.DKGRAY);
        title = new TextView(inflater.getContext());
        title.setTextColor(Color.WHITE);
        root.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        playPause = new ImageView(inflater.getContext());
        int size = (int) (48 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.addView(playPause, new LinearLayout.LayoutParams(size, size));
        playPause.setOnClickListener(v -> {
            RemoteMediaClient client = uiMediaController == null ? null : uiMediaController.getRemoteMediaClient();
            if (client != null) {
                client.togglePlayback();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        castContext = CastContext.getSharedInstance(requireContext());
        castContext.addCastStateListener(castState);
        follow();
    }

    @Override
    public void onPause() {
        castContext.removeCastStateListener(castState);
        if (uiMediaController != null) {
            uiMediaController.getRemoteMediaClient().unregisterCallback(callback);
        }
        super.onPause();
    }

    /** Follows the current session's media client, or none. */
    private void follow() {
        if (uiMediaController != null) {
            uiMediaController.getRemoteMediaClient().unregisterCallback(callback);
        }
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        RemoteMediaClient client = session == null ? null : session.getRemoteMediaClient();
        uiMediaController = client == null ? null : new UIMediaController(client);
        if (client != null) {
            client.registerCallback(callback);
        }
        bind();
    }

    public UIMediaController getUIMediaController() { return uiMediaController; }

    public int getButtonSlotCount() { return 1; }

    public ImageView getButtonImageViewAt(int slotIndex) { return playPause; }

    private void bind() {
        RemoteMediaClient client = uiMediaController == null ? null : uiMediaController.getRemoteMediaClient();
        MediaInfo info = client == null ? null : client.getMediaInfo();
        root.setVisibility(info == null ? View.GONE : View.VISIBLE);
        MediaMetadata metadata = info == null ? null : info.getMetadata();
        title.setText(metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE));
        boolean playing = client != null && client.isPlaying();
        // a plain shape for each state: pause (orange) while it plays, play (green) while it doesn't
        playPause.setImageDrawable(new ColorDrawable(playing ? Color.rgb(230, 120, 20) : Color.rgb(40, 160, 60)));
        playPause.setContentDescription(playing ? "Pause" : "Play");
    }
}
