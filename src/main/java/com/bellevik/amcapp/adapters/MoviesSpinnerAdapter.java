/*
 * Backs a Spinner that lists movie category names. Both the closed view and the dropdown rows
 * inflate a fresh copy of the same layout on every call and set the category text. Only the closed
 * view gets a dropdown arrow tinted with the movies colour. getPosition maps a category name back
 * to its index so the caller can preselect it.
 */
package com.bellevik.amcapp.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bellevik.amcapp.R;

import java.util.ArrayList;

public class MoviesSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * Not null-checked, so a null list makes getCount and every other lookup throw.
     */
    private ArrayList<String> mCategories;
    private Context mContext;

    public MoviesSpinnerAdapter(Context context, ArrayList<String> categories) {
        mContext = context;
        mCategories = categories;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public String getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and are not stable, matching hasStableIds returning false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new view.
        return bindData(parent, position, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindData(parent, position, true);
    }

    public int getPosition(String value) {
        // Returns -1 when the name is not in the list, following List.indexOf, and finds only the
        // first match when a name appears twice.
        return mCategories.indexOf(value);
    }

    private View bindData(ViewGroup parent, int position, boolean isDropDownView) {
        String category = mCategories.get(position);

        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_movies_categories_spinner, parent, false);
        TextView titleSpinner = (TextView) view.findViewById(R.id.titleSpinner);
        titleSpinner.setText(category);

        // Dropdown rows leave out the arrow, which appears only on the closed spinner.
        if (!isDropDownView) {
            setSpinnerArrow(view);
        }

        return view;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mCategories.isEmpty();
    }

    public void setSpinnerArrow(View view) {
        TextView textViewTitleSeason = (TextView) view.findViewById(R.id.titleSpinner);
        // Does nothing if the view has no titleSpinner text view.
        if (textViewTitleSeason != null) {
            textViewTitleSeason.setCompoundDrawablePadding(view.getContext().getResources().getDimensionPixelSize(R.dimen.season_spinner_arrow_padding));
            Drawable arrow = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_spinner_dropdown_arrow);
            // MULTIPLY tints the arrow drawable with movies_color before it is placed on the right
            // side of the title.
            arrow.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(view.getContext(), R.color.movies_color), PorterDuff.Mode.MULTIPLY));
            textViewTitleSeason.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        }
    }
}
