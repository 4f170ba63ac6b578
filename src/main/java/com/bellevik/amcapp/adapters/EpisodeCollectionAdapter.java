/*
 * Feeds a RecyclerView of episode cards for one season, with leading placeholder slots before the
 * first episode: one in portrait and two in landscape. The constructor reads the orientation and
 * the target image size once, and every position calculation depends on that orientation flag.
 * Placeholder positions get a bare placeholder view with view type 1. Every other position maps
 * back to a list index and is bound either as a regular episode or as exclusive content such as a
 * webisode or promo video. View holders fill only the fields that match the layout they were
 * created with.
 */
package com.bellevik.amcapp.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.FeatureImage;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EpisodeCollectionAdapter extends RecyclerView.Adapter<EpisodeCollectionAdapter.ViewHolder> {

    /**
     * Never null after construction, because the constructor swaps a null list for an empty one.
     * updateAdapter can still store a null list.
     */
    private List<Episode> mDataset;
    private final Context mContext;
    /**
     * A colour value, painted behind the full-episode banner of each card that shows it.
     */
    private final int mShowColor;
    /**
     * Prefixed to every episode number label, so changing seasons needs updateAdapter to keep
     * labels in step with the list.
     */
    private String mSeasonTitle;

    /**
     * Fixed at construction; a rotation only takes effect through a new adapter instance.
     */
    private boolean mIsLandscape;
    private Point mImageSize;

    public List<Episode> getData() {
        return mDataset;
    }

    /**
     * Replaces the list and season title but makes no notify call here, so rows already on screen
     * keep their old content until observers are notified.
     */
    public void updateAdapter(List<Episode> episodes, String seasonTitle) {
        this.mDataset = episodes;
        mSeasonTitle = seasonTitle;
    }

    public EpisodeCollectionAdapter(Context context, List<Episode> myDataset, int showColor, String seasonTitle) {
        mContext = context;
        mDataset = myDataset;
        mShowColor = showColor;
        mSeasonTitle = seasonTitle;

        // Keeps getItemCount and binding working when no list is supplied; the adapter then shows
        // only its placeholder slots.
        if (mDataset == null) {
            mDataset = new ArrayList<>();
        }

        mIsLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mImageSize = getImageSize();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 0 marks an episode row and anything else a placeholder, matching
        // getItemViewType.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_episode, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_placeholder, parent, false);
        }
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (!isHeader(position)) {
            // Subtracts the placeholder count to get the list index. For example, in landscape
            // position 2 maps to index 0, and in portrait position 1 maps to index 0.
            Episode episode = mDataset.get(position - (mIsLandscape ? 2 : 1));
            // Group webisodes and anything that is neither a webisode nor a promo video get the
            // full episode card.
            if (episode.isGroupWebisode() || (!episode.isWebisode() && !episode.isPromoVideo())) {
                populateUIWithEpisode(episode, holder);
            } else {
                // This branch is reached only by a webisode or promo video that is not a group
                // webisode.
                if (episode.isPromoVideo() || episode.isWebisode()) {
                    populateUIWithExclusiveContent(episode, holder);
                }
            }
        }
    }

    private void populateUIWithExclusiveContent(Episode episode, final ViewHolder holder) {
        // Recycled holders may still show these views from an earlier full-episode bind, so each
        // one is hidden explicitly.
        holder.fullEpisodeBox.setVisibility(View.GONE);
        holder.episodeNumberTextView.setVisibility(View.GONE);
        holder.numOfExtrasTextView.setVisibility(View.GONE);
        holder.noLoginRequiredText.setVisibility(View.GONE);

        // Clears the previous row's bitmap so it is not shown while Picasso loads the new image.
        holder.imageView.setImageBitmap(null);

        holder.episodeTitleTextView.setText(episode.getTitle());
        Picasso.with(holder.imageView.getContext())
                .load(episode.getPromoVideoImage())
                .resize(mImageSize.x, mImageSize.y)
                .centerInside()
                .into(holder.imageView);
    }

    private void populateUIWithEpisode(Episode episode, final ViewHolder holder) {
        //Set image
        if (episode.getFeatureImage() != null) {
            // Prefers the feature image and falls back to the promo image. If neither exists, any
            // pending load is cancelled so a late request cannot drop an old image into this
            // recycled view.
            String imageUrl = getUrlForDeviceAndOrientation(episode.getFeatureImage());
            Picasso.with(holder.imageView.getContext())
                    .load(imageUrl)
                    .resize(mImageSize.x, mImageSize.y)
                    .centerInside()
                    .into(holder.imageView);
        }else if(episode.getPromoVideoImage() != null){
            Picasso.with(holder.imageView.getContext())
                    .load(episode.getPromoVideoImage())
                    .resize(mImageSize.x, mImageSize.y)
                    .centerInside()
                    .into(holder.imageView);
        } else {
            Picasso.with(holder.imageView.getContext()).cancelRequest(holder.imageView);
            holder.imageView.setImageBitmap(null);
        }


        //Set episode number text
        if (episode.getEpisodeNo() != null) {
            // Builds labels such as "Season 2 Episode 5" from a season title of "Season 2" and an
            // episode number of 5.
            String episodeNo = mSeasonTitle;
            episodeNo += String.format(" Episode %1$s", episode.getEpisodeNo());
            holder.episodeNumberTextView.setText(episodeNo);
            holder.episodeNumberTextView.setVisibility(View.VISIBLE);
        } else {
            holder.episodeNumberTextView.setVisibility(View.GONE);
        }

        //Set episode name text
        holder.episodeTitleTextView.setText(episode.getTitle());

        //Set full episode banner
        if (episode.isFullEpisode()) {
            holder.fullEpisodeBox.setVisibility(View.VISIBLE);
            holder.fullEpisodeBox.setBackgroundColor(mShowColor);
        } else {
            holder.fullEpisodeBox.setVisibility(View.GONE);
        }

        //Set number of extras
        if (episode.getNumOfExtras() > 0) {
            // With 3 extras this shows "3 Extras"; a count of zero or less hides the label.
            String title = String.format("%1$s Extras", episode.getNumOfExtras());
            holder.numOfExtrasTextView.setText(title);
            holder.numOfExtrasTextView.setVisibility(View.VISIBLE);
        } else {
            holder.numOfExtrasTextView.setVisibility(View.GONE);
        }

        if(episode.isFullEpisode()){
            // The no-login label appears only for a full episode whose category equals
            // "tve-unauth" ignoring case; every other case hides it, so recycled views never keep
            // it by mistake.
            if (episode.getFullEpisodeCategory() != null && episode.getFullEpisodeCategory().equalsIgnoreCase("tve-unauth")) {
                holder.noLoginRequiredText.setVisibility(View.VISIBLE);
                holder.noLoginRequiredText.setText("No Login Required");
            }else{
                holder.noLoginRequiredText.setVisibility(View.GONE);
            }
        }else{
            holder.noLoginRequiredText.setVisibility(View.GONE);
        }
    }

    /**
     * The choice depends only on whether the device is a tablet, never on orientation: tablets get
     * the ultra-wide image and other devices the square one.
     */
    private String getUrlForDeviceAndOrientation(FeatureImage featureImage) {
        String url = featureImage.getUltraWide(mContext);
        if (!DisplayUtils.isTablet(mContext)) {
            url = featureImage.getSquare(mContext);
        }
        return url;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Adds the placeholder slots to the list size, so 10 episodes give 11 rows in portrait and
        // 12 in landscape.
        return mDataset.size() + (mIsLandscape ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return mIsLandscape ? position - 1 : position;
    }

    private boolean isHeader(int position) {
        // Positions 0 and 1 are placeholders in landscape, and only position 0 in portrait.
        return mIsLandscape ? position <= 1 : position == 0;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public FrameLayout fullEpisodeBox;
        public TextView episodeNumberTextView;
        public TextView episodeTitleTextView;
        public TextView numOfExtrasTextView;
        public View placeholderView;
        public TextView noLoginRequiredText;

        public ViewHolder(View v) {
            super(v);
            // Assumes the episode layout's root is a FrameLayout and the placeholder layout's root
            // is not. Only the fields for the matching kind are set, and the rest stay null.
            if (v instanceof FrameLayout) {
                imageView = (ImageView) v.findViewById(R.id.imageView);
                fullEpisodeBox = (FrameLayout) v.findViewById(R.id.fullEpisodeBox);
                episodeNumberTextView = (TextView) v.findViewById(R.id.episodeNumberTextView);
                episodeTitleTextView = (TextView) v.findViewById(R.id.episodeTitleTextView);
                numOfExtrasTextView = (TextView) v.findViewById(R.id.numOfExtrasTextView);
                noLoginRequiredText = (TextView) v.findViewById(R.id.noLoginRequiredText);
            } else {
                placeholderView = v.findViewById(R.id.placeholderView);
            }
        }
    }

    private Point getImageSize() {
        // The episode_item_height dimension, truncated to whole pixels, is passed to DisplayUtils
        // to work out the width and height that Picasso resizes to.
        return DisplayUtils.getImageSize(mContext, (int) mContext.getResources().getDimension(R.dimen.episode_item_height));
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }
}
