/*
 * Feeds the home screen's RecyclerView with one card per show, where the first card is inflated
 * with a taller height than the rest. Each bind loads the show's feature image and logo through
 * Picasso, using the ultra-wide image on tablets and the square one elsewhere. It then fills the
 * promo text and an episode and extras summary line, showing or hiding each view on every bind so
 * recycled cards never keep stale visibility. The image resize target is computed once in the
 * constructor from the screen width and a height resource.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.Show;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeCollectionAdapter extends RecyclerView.Adapter<HomeCollectionAdapter.ViewHolder> {

    private ArrayList<Show> mDataset;
    private final Context mContext;
    private Point mImageSize;

    public HomeCollectionAdapter(Context context, ArrayList<Show> myDataset) {
        mContext = context;
        mDataset = myDataset;

        // A null list is replaced with an empty one, so the adapter shows nothing instead of
        // failing on size().
        if (myDataset == null) {
            mDataset = new ArrayList<>();
        }

        mImageSize = getImageSize();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Check if view is first item in list, if so change its height
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_home, parent, false);
        // Only position 0 gets view type 0, so only that holder is given the taller first-item
        // height. Holders of type 1 are never reused for it, which keeps the height from leaking
        // into other rows.
        if (viewType == 0) {
            FrameLayout rootContainer = (FrameLayout) v.findViewById(R.id.rootContainer);
            rootContainer.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.home_item_height_first);
            rootContainer.requestLayout();
        }
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        Show show = mDataset.get(position);

        String url_image;
        if (DisplayUtils.isTablet(mContext)) {
            // Assumes every show has a feature image, since getFeatureImage() is dereferenced
            // without a null check.
            url_image = show.getFeatureImage().getUltraWide(mContext);
        } else {
            url_image = show.getFeatureImage().getSquare(mContext);
        }

        int drawable_placeholder;
        if (DisplayUtils.isTablet(mContext)) {
            drawable_placeholder = R.drawable.image_placeholder_list_ultra_wide;
        } else {
            drawable_placeholder = R.drawable.image_placeholder_list;
        }

        Picasso.with(mContext).load(url_image).placeholder(drawable_placeholder).resize(mImageSize.x, mImageSize.y).centerInside().into(holder.imageView);
        Picasso.with(mContext).load(show.getLogoImageUrl()).into(holder.logoImageView);

        // Null or empty promo text hides the view.
        if (show.getPromotionalText() != null && show.getPromotionalText().length() > 0) {
            holder.promoTextView.setText(show.getPromotionalText());
            holder.promoTextView.setVisibility(View.VISIBLE);
        } else {
            holder.promoTextView.setVisibility(View.GONE);
        }

        //num of episodes and num of extras
        if (show.getRecentVideoSeasonCount() > 0) {
            // Chooses singular or plural, giving for example "1 Full Episode" or "3 Full
            // Episodes".
            if (show.getRecentVideoSeasonCount() == 1) {
                holder.numOfEpisodesTextView.setText(String.format("%1$s Full Episode", show.getRecentVideoSeasonCount()));
            } else {
                holder.numOfEpisodesTextView.setText(String.format("%1$s Full Episodes", show.getRecentVideoSeasonCount()));
            }

            // Continues the episode count on the same line, as in " from Season 4, 12 Extras".
            // Without recent episodes, the text is just "12 Extras".
            holder.numOfExtrasTextView.setText(String.format(" from Season %1$s", show.getRecentVideoSeason()) + String.format(", %1$s Extras", show.getNumOfExtrasLimitedString()));

            holder.numOfEpisodesTextView.setVisibility(View.VISIBLE);
        } else {
            holder.numOfExtrasTextView.setText(String.format("%1$s Extras", show.getNumOfExtrasLimitedString()));
            holder.numOfEpisodesTextView.setVisibility(View.GONE);
        }
        // Visibility follows the raw extras count, regardless of which text was set above.
        if (show.getNumOfExtras() > 0) {
            holder.numOfExtrasTextView.setVisibility(View.VISIBLE);
        } else {
            holder.numOfExtrasTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView logoImageView;
        public TextView numOfExtrasTextView;
        public TextView numOfEpisodesTextView;
        public TextView promoTextView;

        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            logoImageView = (ImageView) v.findViewById(R.id.logoImageView);
            numOfEpisodesTextView = (TextView) v.findViewById(R.id.numOfEpisodesTextView);
            numOfExtrasTextView = (TextView) v.findViewById(R.id.numOfExtrasTextView);
            promoTextView = (TextView) v.findViewById(R.id.promoTextView);
        }
    }

    /**
     * Returns the full screen width paired with the home_item_height dimension, used as Picasso's
     * resize target.
     */
    private Point getImageSize() {
        if (mContext == null) {
            // A null context gives a fixed width of 1000 and a height of 0.
            return new Point(1000, 0);
        }
        int desiredImageHeight = (int) mContext.getResources().getDimension(R.dimen.home_item_height);
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);

            size.y = desiredImageHeight;
            return size;
        } catch (Exception e) {
            // If reading the display fails for any reason, this falls back to a width of 1000 with
            // the resource height.
            return new Point(1000, desiredImageHeight);
        }
    }
}
