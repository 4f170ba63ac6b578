/*
 * Caches references to the child views of one search result row, so an adapter can fill in episode
 * details and wire up the resume, restart and click targets without searching the layout on every
 * bind. All lookups happen once in the constructor, and the getters only hand back those stored
 * references.
 */
package com.bellevik.amcapp.adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.amcapp.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView episodeNumberTextView;
    private TextView episodeTitleTextView;
    private TextView showTextView;
    private TextView expirationTextView;
    private ViewGroup resumeView;
    private Button resumeButton;
    private Button restartButton;
    private View clickView;

    /**
     * Expects itemView to be inflated from a layout that contains these ids. A missing id leaves
     * its field null, and a view of another type under the same id makes its cast throw
     * ClassCastException.
     */
    public SearchViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        episodeNumberTextView = (TextView) itemView.findViewById(R.id.episodeNumberTextView);
        episodeTitleTextView = (TextView) itemView.findViewById(R.id.episodeTitleTextView);
        showTextView = (TextView) itemView.findViewById(R.id.showTextView);
        expirationTextView = (TextView) itemView.findViewById(R.id.expirationTextView);

        resumeView = (ViewGroup) itemView.findViewById(R.id.resumeView);
        resumeButton = (Button) itemView.findViewById(R.id.resumeButton);
        restartButton = (Button) itemView.findViewById(R.id.restartButton);
        // Not cast, so clickView may be any kind of View in the layout.
        clickView = itemView.findViewById(R.id.clickView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getEpisodeNumberTextView() {
        return episodeNumberTextView;
    }

    public TextView getEpisodeTitleTextView() {
        return episodeTitleTextView;
    }

    public TextView getExpirationTextView() {
        return expirationTextView;
    }

    public TextView getShowTextView() {
        return showTextView;
    }

    public ViewGroup getResumeView() {
        return resumeView;
    }

    public Button getResumeButton() {
        return resumeButton;
    }

    public Button getRestartButton() {
        return restartButton;
    }

    public View getClickView() {
        return clickView;
    }
}
