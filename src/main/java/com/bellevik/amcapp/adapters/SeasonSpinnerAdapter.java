/*
 * Binds a show's seasons to a spinner. The closed spinner and its drop-down rows both go through
 * bind, which reuses or inflates season_spinner_item. It fills in the season title, plus a second
 * line with the webisode title only for webisode seasons.
 */
package com.bellevik.amcapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.Season;
import com.bellevik.amcapp.models.Show;

import java.util.List;

/**
 * The seasons of a show in its season spinner; a webisode season also shows its webisode title.
 */
public class SeasonSpinnerAdapter extends ArrayAdapter<Season> {

    private final Show mShow;

    public SeasonSpinnerAdapter(Context context, List<Season> seasons, Show show) {
        super(context, R.layout.season_spinner_item, seasons);
        mShow = show;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    private View bind(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a missing one is inflated. attachToRoot is
        // false because the parent adds the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.season_spinner_item, parent, false);
        Season season = getItem(position);
        TextView title = (TextView) view.findViewById(R.id.titleSpinner);
        TextView webisodeTitle = (TextView) view.findViewById(R.id.title_webisode);
        title.setText(season.getSeasonTitle(getContext().getString(R.string.show_season_place_holder)));
        // Text and visibility are both set for every season, because a recycled row may still
        // carry a webisode line from an earlier position.
        webisodeTitle.setText(season.isWebisode ? season.getTitleWebSeason() : null);
        webisodeTitle.setVisibility(season.isWebisode ? View.VISIBLE : View.GONE);
        return view;
    }
}
