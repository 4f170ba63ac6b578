/*
 * Shows VideoData search results, with an optional loading row at the end for paging. A loading
 * row is a VideoData titled "footer" in the last slot; it is added by setLoadingFooter and removed
 * by removeFooter. Tapping a result asks the callback whether the item was recently watched. If it
 * was, that row's resume panel expands (only one row at a time). If not, the callback opens the
 * item and any expanded row collapses. Resume and restart buttons forward the row's VideoData.
 * setData and clear reset the selection.
 */
package com.bellevik.amcapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.adapters.ViewHolders.SearchViewHolder;
import com.bellevik.amcapp.models.VideoData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Search Results Adapter
 */
public class SearchResultsCollectionAdapter extends RecyclerView.Adapter<SearchViewHolder> {
    /**
     * The footer is recognised only by this title in the last position. The Short view types are
     * unboxed to int wherever they are compared or returned.
     */
    private final static String FOOTER_TITLE = "footer";
    private final static Short FOOTER = 1;
    private final static Short ROW = 0;

    private List<VideoData> mDataSet;
    private SearchResultsCallback mCallback;
    /**
     * Index of the row whose resume panel is shown; setData and clear set it to NO_POSITION.
     */
    private int mSelectedPosition;

    /**
     * Callback interface for the RecyclerView
     */
    public interface SearchResultsCallback {
        boolean isRecentlyWatched(VideoData videoData);

        void goToEpisode(VideoData videoData);

        void resumeEpisode(VideoData videoData);

        void restartEpisode(VideoData videoData);
    }

    public SearchResultsCollectionAdapter(SearchResultsCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Keeps the caller's list by reference and does not notify the RecyclerView; the caller
     * refreshes.
     */
    public void setData(List<VideoData> data) {
        this.mDataSet = data;
        this.mSelectedPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Removes the last item only if its title fully matches "footer"; a null or empty list is left
     * alone. No change notification is sent.
     */
    public void removeFooter(){
        if (mDataSet != null && mDataSet.size() > 0) {
            VideoData data = mDataSet.get(mDataSet.size() - 1);
            if (data.getTitle().matches(FOOTER_TITLE)) {
                mDataSet.remove(data);
            }
        }
    }

    /**
     * Appends the loading row; setData must have supplied a list first. No change notification is
     * sent.
     */
    public void setLoadingFooter(){
        VideoData data = new VideoData();
        data.setTitle(FOOTER_TITLE);
        mDataSet.add(data);
    }

    public List<VideoData> getItems() {
        return mDataSet;
    }

    /**
     * Empties the list in place, so the list passed to setData or returned by getItems is emptied
     * too.
     */
    public void clear() {
        if (mDataSet != null) {
            mDataSet.clear();
            notifyDataSetChanged();
        }
        mSelectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchViewHolder viewHolder;
        // The loading row uses its own layout with no listeners, and onBindViewHolder leaves it
        // unbound.
        if (viewType == FOOTER) {
            viewHolder = new SearchViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_loading, parent, false));
        } else {
            viewHolder = createSearchHolder(parent);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, final int position) {
        VideoData data = mDataSet.get(position);
        if (holder.getItemViewType() == ROW) {
            bindSearchItem(holder, data, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with five items whose last is titled "footer", position 4 is FOOTER and
        // positions 0 to 3 are ROW. An item titled "footer" anywhere else is an ordinary row.
        return (position == getItemCount() - 1 && mDataSet.get(position).getTitle().matches(FOOTER_TITLE)) ? FOOTER : ROW;
    }

    private SearchViewHolder createSearchHolder(ViewGroup parent) {
        SearchViewHolder viewHolder = new SearchViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_search_results, parent, false));
        viewHolder.getClickView().setTag(viewHolder);
        viewHolder.getClickView().setOnClickListener(mViewClickListener);
        viewHolder.getResumeButton().setTag(viewHolder);
        viewHolder.getResumeButton().setOnClickListener(mResumeClickListener);
        viewHolder.getRestartButton().setTag(viewHolder);
        viewHolder.getRestartButton().setOnClickListener(mRestartClickListener);
        return viewHolder;
    }

    /**
     * For a recently watched item, the first tap on a row expands it and refreshes both the old
     * and new rows; tapping the already expanded row does nothing. For any other item, the
     * callback navigates to it and the previously expanded row is collapsed.
     */
    public View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchViewHolder viewHolder = (SearchViewHolder) v.getTag();
            if (mCallback != null) {
                VideoData videoData = mDataSet.get(viewHolder.getAdapterPosition());
                if (mCallback.isRecentlyWatched(videoData)) {
                    if (mSelectedPosition != viewHolder.getAdapterPosition()) {
                        int itemChanged = mSelectedPosition;
                        mSelectedPosition = viewHolder.getAdapterPosition();
                        notifyItemChanged(itemChanged);
                        notifyItemChanged(mSelectedPosition);
                    }
                } else {
                    mCallback.goToEpisode(videoData);
                    int itemChanged = mSelectedPosition;
                    mSelectedPosition = RecyclerView.NO_POSITION;
                    notifyItemChanged(itemChanged);
                }
            }
        }
    };

    public View.OnClickListener mResumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                SearchViewHolder viewHolder = (SearchViewHolder) v.getTag();
                VideoData videoData = mDataSet.get(viewHolder.getAdapterPosition());
                mCallback.resumeEpisode(videoData);
            }
        }
    };

    public View.OnClickListener mRestartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                SearchViewHolder viewHolder = (SearchViewHolder) v.getTag();
                VideoData videoData = mDataSet.get(viewHolder.getAdapterPosition());
                mCallback.restartEpisode(videoData);
            }
        }
    };

    /**
     * Loads the image center-cropped to 800 by 600 and sets the title. Show, expiry and episode
     * lines are each hidden when their data is absent: the show line when the show is null, the
     * expiry line for extras, and the episode line unless both season and episode are non-empty.
     */
    private void bindSearchItem(SearchViewHolder holder, VideoData videoData, int position) {
        Picasso.with(holder.itemView.getContext())
                .load(videoData.getImageUrl())
                .placeholder(R.drawable.image_placeholder_list)
                .resize(800, 600)
                .centerCrop()
                .into(holder.getImageView());

        holder.getEpisodeTitleTextView().setText(videoData.getTitle());

        if (videoData.getShow() != null) {
            holder.getShowTextView().setText(videoData.getShow());
            holder.getShowTextView().setVisibility(View.VISIBLE);
        } else {
            holder.getShowTextView().setVisibility(View.GONE);
        }

        if (videoData.isExtra()) {
            holder.getExpirationTextView().setVisibility(View.GONE);
        } else {
            holder.getExpirationTextView().setVisibility(View.VISIBLE);
            // Example: a day difference of 3 shows "3 Days left".
            holder.getExpirationTextView().setText(videoData.getCurrentDaysDiff() + " Days left");
        }

        if (videoData.getEpisode() != null && !TextUtils.isEmpty(videoData.getSeason()) && !TextUtils.isEmpty(videoData.getEpisode())) {
            holder.getEpisodeNumberTextView().setText(String.format("Season %1$s, Episode %2$s", videoData.getSeason(), videoData.getEpisode()));
            holder.getEpisodeNumberTextView().setVisibility(View.VISIBLE);
        } else {
            holder.getEpisodeNumberTextView().setVisibility(View.GONE);
        }

        // Uses the position passed to bind, so only the selected row's resume panel is visible
        // after a refresh.
        if (mSelectedPosition == position) {
            holder.getResumeView().setVisibility(View.VISIBLE);
        } else {
            holder.getResumeView().setVisibility(View.GONE);
        }
    }
}
