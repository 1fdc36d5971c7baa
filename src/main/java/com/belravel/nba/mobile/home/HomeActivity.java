package com.belravel.nba.mobile.home;

import com.belravel.common.android.location.GeoFencedVenueActivity;

/**
 * The home screen of the apps whose home is not made of cards.
 */
public class HomeActivity extends GeoFencedVenueActivity {
}
