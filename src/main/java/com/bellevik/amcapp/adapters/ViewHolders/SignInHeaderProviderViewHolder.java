/*
 * Holds the header TextView of a sign-in list row, looked up once at construction so binding code
 * can reuse it. A layout without that id leaves the field null.
 */
package com.bellevik.amcapp.adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellevik.amcapp.R;

public class SignInHeaderProviderViewHolder  extends RecyclerView.ViewHolder
{
    private TextView signInHeaderTV;
    public SignInHeaderProviderViewHolder(View itemView)
    {
        super(itemView);
        signInHeaderTV = (TextView) itemView.findViewById(R.id.signInHeaderTV);
    }

    public TextView getSignInHeaderTV() {
        return signInHeaderTV;
    }
}
