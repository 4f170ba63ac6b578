/*
 * Holds a sign-in provider row's TextView, taken from the layout id signInTitleTV at construction
 * so binding code reuses it instead of searching the row again.
 */
package com.bellevik.amcapp.adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellevik.amcapp.R;

public class SignInProviderViewHolder extends RecyclerView.ViewHolder
{
    private TextView signInProviderTV;
    public SignInProviderViewHolder(View itemView)
    {
        super(itemView);
        signInProviderTV =(TextView) itemView.findViewById(R.id.signInTitleTV);
    }

    public TextView getSignInProviderTV() {
        return signInProviderTV;
    }
}
