package com.bellevik.amcapp.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.Movie;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists movies after one leading placeholder row in portrait or two in landscape, as the episode
 * list does.
 */
public class MoviesCollectionAdapter extends RecyclerView.Adapter<MoviesCollectionAdapter.ViewHolder> {

    private List<Movie> mDataset;
    private final Context mContext;

    private boolean mIsLandscape;
    private Point mImageSize;

    public List<Movie> getData() {
        return mDataset;
    }

    /**
     * Swaps the list without notifying observers, so callers must notify before it redraws.
     */
    public void updateAdapter(List<Movie> movies) {
        this.mDataset = movies;
    }

    public MoviesCollectionAdapter(Context context, List<Movie> myDataset) {
        mContext = context;
        mDataset = myDataset;

        if (mDataset == null) {
            mDataset = new ArrayList<>();
        }

        // Orientation and image size are read once, so the placeholder count stays fixed for this
        // adapter.
        mIsLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mImageSize = getImageSize();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_movie, parent, false);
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
            // Example: position 2 in landscape or position 1 in portrait maps to movie 0.
            Movie movie = mDataset.get(position - (mIsLandscape ? 2 : 1));
            bindMovie(movie, holder);
        }
    }

    private void bindMovie(Movie movie, final ViewHolder holder) {

        //Set movie name text
        holder.movieTitleTextView.setText(movie.getTitle());

        //Set no login required label
        if (movie.isLoginRequired()) {
            holder.noLoginRequiredText.setVisibility(View.GONE);
        }else{
            holder.noLoginRequiredText.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty covers both null and empty ratings.
        if(TextUtils.isEmpty(movie.getRating())){
            holder.rankingTextView.setVisibility(View.GONE);
        }else{
            holder.rankingTextView.setText(movie.getRating());
            holder.rankingTextView.setVisibility(View.VISIBLE);
        }

        //Set image
        Picasso.with(holder.imageView.getContext())
                .load(movie.getImage().getStandardHero())
                .resize(mImageSize.x, mImageSize.y)
                .centerInside()
                .into(holder.imageView);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Example: 8 movies give 9 rows in portrait and 10 in landscape.
        return mDataset.size() + (mIsLandscape ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // In landscape, positions 0, 1 and 2 give ids -1, 0 and 1.
        return mIsLandscape ? position - 1 : position;
    }

    private boolean isHeader(int position) {
        // Positions 0 and 1 are placeholders in landscape; only 0 is in portrait.
        return mIsLandscape ? position <= 1 : position == 0;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView movieTitleTextView;
        public TextView rankingTextView;
        public View placeholderView;
        public TextView noLoginRequiredText;

        public ViewHolder(View v) {
            super(v);
            // A FrameLayout root marks a movie row; placeholder rows only fill placeholderView.
            if (v instanceof FrameLayout) {
                imageView = (ImageView) v.findViewById(R.id.imageView);
                movieTitleTextView = (TextView) v.findViewById(R.id.movieTitleTextView);
                rankingTextView = (TextView) v.findViewById(R.id.rankingTextView);
                noLoginRequiredText = (TextView) v.findViewById(R.id.noLoginRequiredText);
            } else {
                placeholderView = v.findViewById(R.id.placeholderView);
            }
        }
    }

    private Point getImageSize() {
        return DisplayUtils.getImageSize(mContext, (int) mContext.getResources().getDimension(R.dimen.episode_item_height));
    }
}
