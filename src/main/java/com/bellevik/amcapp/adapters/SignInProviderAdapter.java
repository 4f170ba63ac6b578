/*
 * Lists sign-in providers by display name beneath a single header row at position 0. Adapter
 * position p maps to list index p − 1, and the item count is the list size plus one, so the header
 * appears even when the list is empty. The header is inflated but never bound. A view type other
 * than the two constants logs a warning and produces a null holder.
 */
package com.bellevik.amcapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.adapters.ViewHolders.SignInHeaderProviderViewHolder;
import com.bellevik.amcapp.adapters.ViewHolders.SignInProviderViewHolder;
import com.bellevik.amcapp.models.MVPDProvider;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Sign In Provider Adapter
 */
public class SignInProviderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_PROVIDER = 1;

    private ArrayList<MVPDProvider> mProviderSet;

    /**
     * The provider list is held by reference; later changes to it show on the next bind.
     */
    public SignInProviderAdapter(ArrayList<MVPDProvider> mProviderSet) {
        this.mProviderSet = mProviderSet;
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
                holder = new SignInProviderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_signin_provider, parent, false));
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
        if (holder.getItemViewType() == VIEW_TYPE_PROVIDER) {
            SignInProviderViewHolder viewHolder = (SignInProviderViewHolder) holder;
            // Subtracting one skips the header: adapter position 1 shows list item 0.
            viewHolder.getSignInProviderTV().setText(mProviderSet.get(position - 1).getMvpd().getDisplayName());
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header row.
        return mProviderSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_PROVIDER;
    }
}
