/*
 * Supplies the home screen's tab pages. Each tab in the waistband data is mapped by its list type
 * to a content fragment, given its league, and stamped with its position, list type, path and
 * action URL. resetData swaps in new waistband data and notifies the pager, which then calls
 * getItemPosition for each existing fragment. That method compares the fragment's stamps with the
 * tab now at the same position and keeps the page only if they still agree, so changed tabs are
 * rebuilt. Tab titles and the style node come from the same tabs and waistband.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.customtabs.customtabtypes.CustomTabsAdapter;
import com.belravel.nba.mobile.depth.RedesignDepthChartFragment;
import com.belravel.nba.mobile.gamestats.drive.DriveFragment;
import com.belravel.nba.mobile.gamestats.plays.RedesignPlayByPlayFragment;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.WaistbandData;
import com.belravel.nba.mobile.injury.InjuryFragment;
import com.belravel.nba.mobile.media.news.RedesignNewsArticleFragment;
import com.belravel.nba.mobile.roster.RedesignCoachRosterFragment;
import com.belravel.nba.mobile.roster.RedesignSortRosterFragment;
import com.belravel.nba.mobile.roster.RedesignedRosterFragment;
import com.belravel.nba.mobile.standings.fragment.RedesignStandingsFragment;
import com.belravel.nba.mobile.statistics.RedesignTeamStatisticsFragment;
import com.belravel.nfl.vikings.R;

import java.util.List;

/**
 * Pager adapter for the homescreen
 */
public class HomeFragmentPagerAdapter extends CustomTabsAdapter {

    Context context;

    /**
     * Taken from waistband.cardTabs and replaced together with waistband in both the constructor
     * and resetData.
     */
    private List<FilterBarTab> tabs;

    private WaistbandData waistband;

    public HomeFragmentPagerAdapter(FragmentManager fm, WaistbandData waistband) {
        super(fm);
        this.waistband = waistband;
        this.tabs = waistband.cardTabs;
    }

    public void resetData(WaistbandData waistband) {
        this.waistband = waistband;
        this.tabs = waistband.cardTabs;
        // Makes the pager recheck its existing pages through getItemPosition against the new tabs.
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        FilterBarTab tab = tabs.get(position);
        Fragment fragToReturn;

        switch (tab.list_type) {
            case WEBSITE:
                fragToReturn = HomeWebsiteFragment.newInstance(tab.path);
                break;
            case MEDIA:
                fragToReturn = HomeMediaListFragment.newInstance(tab.path);
                break;
            case CARDS:
                // Card, drive, injury, roster, depth, news and play-by-play pages all read their
                // settings from query parameters of the tab's action.
                String majorResource = tab.getAction().getQueryParameter("majorResource");
                String minorResource = tab.getAction().getQueryParameter("minorResource");

                fragToReturn = CardListFragment.newInstance(tab.path, tab.getAction(), majorResource, minorResource);
                break;
            case HIGHLIGHTS:
                fragToReturn = HomeHighlightsFragment.newInstance();
                break;
            case SCHEDULE:
                fragToReturn = HomeGamesFragment.newInstance("HOME", NBAHomeFragment.GAMES_INLINE_ADS_DISABLED);
                break;
            case SCORES:
                fragToReturn = HomeScoreFragment.newInstance("HOME", NBAHomeFragment.GAMES_INLINE_ADS_DISABLED);
                break;
            case LIVE:
            // LIVE and CAMS_LIVE share the same camera fragment.
            case CAMS_LIVE:
                fragToReturn = LiveCamerasFragment.newInstance(tab.path);
                break;
            case EVENTS:
                fragToReturn = EventCardsListFragment.newInstance(tab.path);
                break;
            case DRIVES:
                fragToReturn = DriveFragment.newInstance(tab.getAction().getQueryParameter("gameId"));
                break;
            case AGGREGATE:
                fragToReturn = MixedMediaListFragment.newInstance(tab.mediaPath, tab.card_path);
                break;
            case INJURY:
                fragToReturn = InjuryFragment.createFragment(2, tab.getAction().getQueryParameter("teamID"), true);
                break;
            case STANDINGS:
                fragToReturn = RedesignStandingsFragment.newInstance();
                break;
            case COACHES:
                fragToReturn = RedesignCoachRosterFragment.getInstance(tab.getAction().getQueryParameter("query_string"));
                break;
            case TEAM_STATS:
                fragToReturn = RedesignTeamStatisticsFragment.getInstance();
                break;
            case DEPTH:
                fragToReturn = RedesignDepthChartFragment.getInstance(
                        tab.getAction().getQueryParameter("teamID"),
                        tab.getAction().getQueryParameter("preset")
                        );
                break;
            case PLAYER_CARDS:
                // Defaults to true when the parameter is missing or empty. Otherwise
                // Boolean.parseBoolean applies, so only a case-insensitive true keeps the buttons,
                // and yes turns them off.
                boolean showSortButtons = (!TextUtils.isEmpty(tab.getAction().getQueryParameter("showSortButtons"))) ? Boolean.parseBoolean(tab.getAction().getQueryParameter("showSortButtons")) : true;
                fragToReturn = RedesignSortRosterFragment.getInstance(
                        tab.getAction().getQueryParameter("teamID"),
                        tab.getAction().getQueryParameter("preset"),
                        showSortButtons
                );
                break;
            case NEWS:
                fragToReturn = RedesignNewsArticleFragment.getInstance(tab.getAction().getQueryParameter("GameBoxUrl"));
                break;
            case PLAY_BY_PLAY:
                fragToReturn = RedesignPlayByPlayFragment.newInstance(tab.getAction().getQueryParameter("GamePlaysUrl"));
                break;
            case ROSTER_CAROUSEL:
                fragToReturn = RedesignedRosterFragment.newInstance(
                        tab.getAction().getQueryParameter("majorResource"),
                        tab.getAction().getQueryParameter("minorResource")
                );
                break;
            default:
                fragToReturn = DefaultFragment.newInstance(tab);
                break;
        }

        // The league is added to whatever arguments the factory set, and a new bundle is created
        // only when the factory set none.
        if (tab.league != null) {
            if (fragToReturn.getArguments() != null) {
                fragToReturn.getArguments().putString("loading fragment league param", tab.league);
            } else {
                Bundle args = new Bundle();
                args.putString("loading fragment league param", tab.league);
                fragToReturn.setArguments(args);
            }
        }



        // getItemPosition reads these four stamps back to decide whether this fragment still
        // matches the tab at its position.
        fragToReturn.getArguments().putInt("ADAPTER_POSITION", position);
        fragToReturn.getArguments().putString("ADAPTER_LIST_TYPE", tab.list_type.name());
        fragToReturn.getArguments().putString("ADAPTER_PATH", tab.path);
        fragToReturn.getArguments().putString("ADAPTER_YCURL", tab.getAction().toStringUrl());

        return fragToReturn;
    }

    @Override
    public int getItemPosition(Object object) {
        // Objects that are not fragments are always reported unchanged.
        if (object instanceof Fragment) {
            Bundle args = ((Fragment) object).getArguments();
            int position = args.getInt("ADAPTER_POSITION", -1);
            // A fragment with no stamped position, or whose position lies past the end of the
            // current list, is dropped.
            if (position == -1 || position >= tabs.size() || tabs.size() == 0) {
                return POSITION_NONE;
            } else {
                FilterBarTab tab = tabs.get(position);
                // Each check treats a null value on the current tab as a match, and any mismatch
                // in list type, path or action URL gives POSITION_NONE. Example: if the path of
                // the tab at position 1 changes from a to b, the old fragment at 1 is replaced.
                if (tab.list_type == null || tab.list_type.name().equals(args.getString("ADAPTER_LIST_TYPE"))) {
                    if (tab.path == null || tab.path.equals(args.getString("ADAPTER_PATH"))) {
                        if (tab.getAction() == null || tab.getAction().toStringUrl().equals(args.getString("ADAPTER_YCURL")))
                            return POSITION_UNCHANGED;
                        else
                            return POSITION_NONE;
                    }
                    else
                        return POSITION_NONE;
                } else {
                    return POSITION_NONE;
                }
            }
        } else return POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        // A null tab list yields zero pages; the title and node lookups assume a position within
        // the list.
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public Node getStyleNode() {
        return waistband.styleNode;
    }

    @Override
    public Node getTabNode(int position) {
        return tabs.get(position).node;
    }

    /**
     * A placeholder page for list types with no case above; it shows only the tab's title.
     */
    public static class DefaultFragment extends YinzSupportFragment {

        TextView textView;

        public static DefaultFragment newInstance(FilterBarTab tab) {
            DefaultFragment dfb = new DefaultFragment();
            Bundle args = new Bundle();
            args.putString("tab", tab.title);
            dfb.setArguments(args);
            return dfb;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The inherited view must contain test_text_view, which receives the title stored by
            // newInstance.
            View v = super.onCreateView(inflater, container, savedInstanceState);

            textView = v.findViewById(R.id.test_text_view);

            textView.setText(getArguments().getString("tab"));

            return v;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.aahome_test_frag;
        }
    }
}
