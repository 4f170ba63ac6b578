/*
 * Shows a list of recently watched episodes and movies, one row each, and lets the user expand a
 * single row to reach its resume, restart and details buttons. getItemViewType picks the type with
 * an Episode instanceof check, and onBindViewHolder runs the type-specific binder before the
 * shared bindContentItem. One shared listener per action is attached to every holder. Each
 * clickable view is tagged with its holder, so a listener reads the adapter position at click time
 * and passes it to the callback. The selected index, mSelectedPosition, decides on every bind
 * whether a row's action panel is shown.
 */
package com.bellevik.amcapp.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.ContentItem;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.Movie;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Recently watched adapter
 */
public class RecentlyWatchedCollectionAdapter extends RecyclerView.Adapter<RecentlyWatchedCollectionAdapter.ViewHolder> {
    /**
     * View types returned by getItemViewType; onBindViewHolder casts the item to Episode or Movie
     * based on this value.
     */
    private static final int EPISODE_TYPE = 0;
    private static final int MOVIE_TYPE = 1;

    private ArrayList<ContentItem> mDataset;
    private RecentlyWatchedCollectionAdapterCallback mCallback;
    /**
     * Index of the single expanded row, or NO_POSITION when none is expanded; compared against
     * each row's position in setViewVisibility.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    /**
     * Toggles selection. Tapping the expanded row collapses it. Tapping another row expands it,
     * reports it to the callback and refreshes it. The previously selected row is refreshed in
     * both cases so its panel is hidden again. Example: with row 2 selected, tapping row 5 sets
     * the selection to 5, calls onItemSelected(5), and refreshes rows 5 and 2. Tapping row 5 again
     * clears the selection and refreshes only row 5; the callback is not told about a collapse.
     */
    View.OnClickListener mOnItemSelected = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // getAdapterPosition gives the row's index at click time, so rows that moved since
            // binding still report where they are now.
            int selectedPosition = holder.getAdapterPosition();
            int previousSelectedPosition = mSelectedPosition;
            if (selectedPosition == mSelectedPosition) {
                mSelectedPosition = RecyclerView.NO_POSITION;
            } else {
                mSelectedPosition = selectedPosition;
                if (mCallback != null) {
                    mCallback.onItemSelected(selectedPosition);
                }
                notifyItemChanged(mSelectedPosition);
            }
            notifyItemChanged(previousSelectedPosition);
        }
    };

    /**
     * Resume, restart and details listeners all work the same way: they map the clicked button to
     * its row position and forward it, and they do nothing when no callback is set.
     */
    private View.OnClickListener mOnResumeClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            int position = holder.getAdapterPosition();
            if (mCallback != null) {
                mCallback.onItemResumed(position);
            }
        }
    };

    private View.OnClickListener mOnRestartClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            int position = holder.getAdapterPosition();
            if (mCallback != null) {
                mCallback.onItemRestarted(position);
            }
        }
    };

    private View.OnClickListener mOnDetailsClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            int position = holder.getAdapterPosition();
            if (mCallback != null) {
                mCallback.onItemDetails(position);
            }
        }
    };

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up on the next bind.
     */
    public RecentlyWatchedCollectionAdapter(ArrayList<ContentItem> myDataset) {
        mDataset = myDataset;
    }

    public void setCallback(RecentlyWatchedCollectionAdapterCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Swaps the list without notifying the RecyclerView or clearing the selection; the caller has
     * to trigger a refresh.
     */
    public void setDataset(ArrayList<ContentItem> dataset) {
        this.mDataset = dataset;
    }

    @Override
    public RecentlyWatchedCollectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same row layout; they differ only in how the row is bound.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_recently_watched, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        // Tagging the row and each button with the holder is what lets the shared listeners above
        // find which row was clicked.
        viewHolder.itemView.setTag(viewHolder);
        viewHolder.itemView.setOnClickListener(mOnItemSelected);

        viewHolder.resumeButton.setTag(viewHolder);
        viewHolder.resumeButton.setOnClickListener(mOnResumeClicked);

        viewHolder.restartButton.setTag(viewHolder);
        viewHolder.restartButton.setOnClickListener(mOnRestartClicked);

        viewHolder.episodeDetailsButton.setTag(viewHolder);
        viewHolder.episodeDetailsButton.setOnClickListener(mOnDetailsClicked);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The casts below depend on getItemViewType having chosen the type from this same item.
        final ContentItem contentItem = mDataset.get(position);
        switch (holder.getItemViewType()) {
            case EPISODE_TYPE:
                bindEpisode((Episode) contentItem, holder);
                break;
            case MOVIE_TYPE:
                bindMovie((Movie) contentItem, holder);
                break;
        }

         // Runs after the type-specific binding so title, time, panel visibility and progress are
         // set on every row, whatever its type.
         bindContentItem(contentItem, holder);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not an Episode is reported as MOVIE_TYPE and cast to Movie when bound,
        // so the list is expected to hold only these two kinds.
        ContentItem contentItem = mDataset.get(position);

        if (contentItem instanceof Episode) {
            return EPISODE_TYPE;
        }

        return MOVIE_TYPE;

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the callback on detach makes any later clicks no-ops and releases the adapter's
        // reference to the callback's owner.
        mCallback = null;
    }

    /**
     * Episodes show the wide feature image, the show name and a combined season and episode line.
     */
    private void bindEpisode(Episode episode, ViewHolder holder) {
        bindImage(episode.getFeatureImage().getWide(holder.itemView.getContext()), holder);
        holder.showTextView.setText(episode.getShow());

        String seasonAndEpisode = episode.getSeasonTitle(holder.itemView.getContext().getString(R.string.show_season_place_holder));
        // For example, an episode number of 3 appends ", Episode 3" to the season title.
        seasonAndEpisode += String.format(", Episode %1$s", episode.getEpisodeNo());
        holder.episodeNumberTextView.setText(seasonAndEpisode);

        holder.textNotAvailable.setText(R.string.text_recently_watched_no_available);
        holder.episodeDetailsButton.setText(R.string.recently_watched_episode_details);
    }

    /**
     * Movies use the wide promo image and movie-specific wording for the not-available text and
     * the details button.
     */
    private void bindMovie(Movie movie, ViewHolder holder) {
        bindImage(movie.getImage().getPromoWide(), holder);
        holder.textNotAvailable.setText(R.string.movie_recently_watched_no_available);
        holder.episodeDetailsButton.setText(R.string.recently_watched_movie_details);
    }

    private void bindContentItem(ContentItem contentItem, ViewHolder holder) {
        holder.episodeTitleTextView.setText(contentItem.getTitle());
        holder.timeLeftTextView.setText(contentItem.getAvailableTime());

        // Movies are always treated as available.
        if (!contentItem.isAvailable() && !(contentItem instanceof Movie)) {
            // Unavailable episodes use the not-available panel, and every other item uses the
            // resume panel. In both cases the panel is shown only when this row is the selected
            // one.
            setViewVisibility(holder.getAdapterPosition(), holder.fullVersionNotAvailableView);
        } else {
            setViewVisibility(holder.getAdapterPosition(), holder.resumeView);
        }

        bindProgressBar(contentItem, holder);
    }

    /**
     * Loads the image scaled to fit within screen width by row height without cropping, and shows
     * a placeholder until it arrives.
     */
    private void bindImage(String imageUrl, ViewHolder holder) {
        Point imageSize = getImageSize(holder.itemView.getContext());

        Picasso.with(holder.itemView.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.image_placeholder_list)
                .resize(imageSize.x, imageSize.y)
                .centerInside()
                .into(holder.imageView);
    }

    /**
     * The selected row's panel gets full alpha and VISIBLE; any other row's panel gets zero alpha
     * and GONE, so recycled rows do not keep an old expanded state.
     */
    private void setViewVisibility(int position, View view) {
        if (mSelectedPosition == position) {
            view.setAlpha(1.0f);
            view.setVisibility(View.VISIBLE);
        }
        else {
            view.setAlpha(0f);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Draws progress as two zero-width LinearLayout children whose weights split the row between
     * watched and remaining. Example: position 600 and duration 2400 give a fraction of 0.25, so
     * the weights are 0.25 and 0.75 and the text reads "position / duration".
     */
    private void bindProgressBar(ContentItem contentItem, ViewHolder holder) {
        float duration = contentItem.getDuration();
        float widthPercentage = 0;

        // A zero duration leaves the fraction at 0 and avoids dividing by zero.
        if (duration > 0) {
            widthPercentage = (float) contentItem.getPosition() / duration;
        }

        String positionTime = DisplayUtils.videoPositionToTime(contentItem.getPosition());
        // The position prefix is dropped when nothing has been watched, leaving only the total
        // duration.
        String durationParsed = (widthPercentage > 0 ? positionTime + " / " : "")
                + DisplayUtils.videoPositionToTime(contentItem.getDuration());
        holder.durationTextView.setText(durationParsed);

        holder.progressBar.setLayoutParams(new LinearLayout.LayoutParams(0,
                5,
                widthPercentage));
        holder.progressBarBack.setLayoutParams(new LinearLayout.LayoutParams(0,
                5,
                1.0f - widthPercentage));
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView showTextView;
        public TextView episodeNumberTextView;
        public TextView episodeTitleTextView;
        public TextView timeLeftTextView;
        public TextView durationTextView;
        public TextView textNotAvailable;
        public View progressBar;
        public View progressBarBack;
        public ViewGroup resumeView;
        public ViewGroup fullVersionNotAvailableView;
        public Button episodeDetailsButton;
        public Button resumeButton;
        public Button restartButton;
        public View clickView;

        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            showTextView = (TextView) v.findViewById(R.id.showTextView);
            episodeNumberTextView = (TextView) v.findViewById(R.id.episodeNoTextView);
            episodeTitleTextView = (TextView) v.findViewById(R.id.episodeTitleTextView);
            timeLeftTextView = (TextView) v.findViewById(R.id.timeLeftTextView);
            durationTextView = (TextView) v.findViewById(R.id.durationTextView);
            textNotAvailable = (TextView) v.findViewById(R.id.textNotAvailable);
            progressBar = v.findViewById(R.id.progress_bar);
            progressBarBack = v.findViewById(R.id.progressBarBack);
            resumeView = (ViewGroup) v.findViewById(R.id.resumeView);
            fullVersionNotAvailableView = (ViewGroup) v.findViewById(R.id.viewNotAvailable);
            episodeDetailsButton = (Button) v.findViewById(R.id.episodeDetailsButton);
            resumeButton = (Button) v.findViewById(R.id.resumeButton);
            restartButton = (Button) v.findViewById(R.id.restartButton);
            clickView = v.findViewById(R.id.clickView);
        }
    }

    private Point getImageSize(Context context) {
        // getDimension returns pixels as a float; the cast truncates it to whole pixels.
        int imageHeight = (int) context.getResources().getDimension(R.dimen.episode_item_height);

        if (context != null) {
            // Width is the default display's full width in pixels, paired with the row-height
            // dimension.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return new Point(size.x, imageHeight);
        }

        return new Point(800, imageHeight);
    }

    /**
     * Callback interface for the RecyclerView
     */
    public interface RecentlyWatchedCollectionAdapterCallback {
        /**
         * Every method receives the row's adapter position at the time of the click, not the list
         * item itself.
         */
        void onItemSelected(int position);
        void onItemResumed(int position);
        void onItemRestarted(int position);
        void onItemDetails(int position);
    }
}
