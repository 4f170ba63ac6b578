/*
 * Feeds a RecyclerView of extras for an episode, with a run of header placeholder cells in front
 * of the items. The header count comes from a column-count integer resource and is doubled for
 * full episodes. Every index calculation offsets by that count. setHeaderHeight later resizes the
 * placeholder cells and rebinds everything. The placeholder layout depends on whether the episode
 * is a full episode, and each item cell shows a cropped feature image with its title.
 */
package com.bellevik.amcapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.Extra;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExtraCollectionAdapter extends RecyclerView.Adapter<ExtraCollectionAdapter.ViewHolder> {

    private ArrayList<Extra> mDataset;
    private final Context mContext;
    private int mHeaderHeight;
    private boolean mIsFullEpisode;
    /**
     * Holds the number of leading header cells, not the resource's column count itself. For
     * example, a resource value of 2 gives 4 headers for a full episode and 2 otherwise.
     */
    private int mNumOfColumns;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    private static final String TAG = ExtraCollectionAdapter.class.getSimpleName();

    /**
     * isFullEpisode is auto-unboxed here, so passing null throws a NullPointerException.
     */
    public ExtraCollectionAdapter(Context context, ArrayList<Extra> myDataset, Boolean isFullEpisode) {
        mContext = context;
        mDataset = myDataset;
        mIsFullEpisode = isFullEpisode;

        if (mDataset == null) {
            mDataset = new ArrayList<>();
        }

        mNumOfColumns = getNumberOfHeaderItems();
    }

    public void setHeaderHeight(int headerHeight){
        mHeaderHeight = headerHeight;
        // Rebinds every row so header holders already on screen pick up the new height.
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = null;
        switch (viewType) {
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_extra, parent, false);
                break;
            case TYPE_HEADER:
                // Full episodes get the extras placeholder layout, and other episodes get the
                // not-available layout.
                if (mIsFullEpisode) {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_placeholder_extras, parent, false);
                }else{
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_placeholder_not_available, parent, false);
                }
                break;
        }

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:
                // Skips the header cells. With 4 headers, position 4 maps to list index 0.
                Extra extra = mDataset.get(position - mNumOfColumns);
                Picasso.with(mContext)
                        .load(extra.getFeatureImage())
                        .placeholder(R.drawable.image_placeholder_list_ultra_wide)
                        .resize(800, 400)
                        .centerCrop()
                        .into(holder.imageView);
                holder.episodeTitleTextView.setText(extra.getTitle());
                break;
            case TYPE_HEADER:
                if (mHeaderHeight > 0) {
                    // Full episodes split the height in half across their doubled header cells, so
                    // a height of 600 sets each to 300. A height of 0 or less leaves the layout's
                    // own height untouched.
                    holder.placeholderView.getLayoutParams().height = mIsFullEpisode ? mHeaderHeight / 2 : mHeaderHeight;
                    holder.placeholderView.requestLayout();
                }
                break;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size() + mNumOfColumns;
    }

    @Override
    public long getItemId(int position) {
        // Header positions get negative ids, and items get their list index.
        return position - mNumOfColumns;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private int getNumberOfHeaderItems() {
        int numberOfHeaderItems = mContext.getResources().getInteger(R.integer.extras_list_columns);
        return mIsFullEpisode ? numberOfHeaderItems * 2 : numberOfHeaderItems;
    }

    private boolean isHeader(int position) {
        return mNumOfColumns > position;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView episodeTitleTextView;
        public View placeholderView;

        public ViewHolder(View v) {
            super(v);
            // Item cells are recognised by a FrameLayout root. Any other root is treated as a
            // placeholder, and its item fields stay null.
            if (v instanceof FrameLayout) {
                imageView = (ImageView) v.findViewById(R.id.imageView);
                episodeTitleTextView = (TextView) v.findViewById(R.id.episodeTitleTextView);
            } else {
                placeholderView = v.findViewById(R.id.placeholderView);
            }
        }
    }
}
