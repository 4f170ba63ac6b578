/*
 * Shows sign-in providers as logos beneath a single header row at position 0, with adapter
 * position p showing provider p − 1. Each provider row loads the provider's picker logo through
 * Picasso. The logo is scaled to fit without cropping inside a size from
 * DisplayUtils.getImageSize, built around the configured logo height. The size is recomputed on
 * each bind and kept in mImageSize. A view type other than the two constants logs a warning and
 * produces a null holder.
 */
package com.bellevik.amcapp.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.adapters.ViewHolders.SignInHeaderProviderViewHolder;
import com.bellevik.amcapp.adapters.ViewHolders.SignInLogoProviderViewHolder;
import com.bellevik.amcapp.models.MVPDProvider;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Sign In Provider with logo Adapter
 */
public class SignInProviderLogoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_PROVIDER = 1;

    private ArrayList<MVPDProvider> mProviderSet;
    /**
     * Last computed logo target size; it is overwritten on every provider bind and not read
     * anywhere else.
     */
    private Point mImageSize;

    public SignInProviderLogoAdapter(ArrayList<MVPDProvider> providerSet) {
        this.mProviderSet = providerSet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new SignInHeaderProviderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_signin_header, parent, false));
                break;
            case VIEW_TYPE_PROVIDER:
                holder = new SignInLogoProviderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_signin_logo_provider, parent, false));
                break;
            default:
                holder = null;
                Timber.w("Incorrect view type!");
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row needs no data, so only provider rows are bound.
        if (holder.getItemViewType() == VIEW_TYPE_PROVIDER) {
            SignInLogoProviderViewHolder viewHolder = (SignInLogoProviderViewHolder) holder;
            // The minus one skips the header: adapter position 1 shows provider 0.
            MVPDProvider provider = mProviderSet.get(position - 1);
            mImageSize = getImageSize(holder.itemView.getContext(),
                    (int) DisplayUtils.getLogoImageHeight(holder.itemView.getContext()));
            // centerInside keeps the whole logo visible within the target size, scaling it down
            // without cropping.
            Picasso.with(holder.itemView.getContext())
                    .load(provider.getPickerLogo())
                    .resize(mImageSize.x, mImageSize.y)
                    .centerInside()
                    .into(viewHolder.getLogoImageView());
        }
    }

    @Override
    public int getItemCount() {
        // Counts one header row plus one row per provider.
        return mProviderSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_PROVIDER;
    }

    /**
     * Delegates to DisplayUtils, passing the logo height in whole pixels.
     */
    private Point getImageSize(Context context, int imageHeight) {
        return DisplayUtils.getImageSize(context, imageHeight);
    }
}
