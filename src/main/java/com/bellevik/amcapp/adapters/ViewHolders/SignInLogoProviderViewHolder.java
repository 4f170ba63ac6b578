/*
 * Holds the logo ImageView of a sign-in list row, found by id once at construction so binding code
 * can set the image. A layout without the id leaves the field null.
 */
package com.bellevik.amcapp.adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bellevik.amcapp.R;

public class SignInLogoProviderViewHolder extends RecyclerView.ViewHolder

{
    private ImageView logoImageView;
    public SignInLogoProviderViewHolder(View itemView)
    {
        super(itemView);
        logoImageView = (ImageView) itemView.findViewById(R.id.logoImageView);
    }

    public ImageView getLogoImageView() {
        return logoImageView;
    }
}
