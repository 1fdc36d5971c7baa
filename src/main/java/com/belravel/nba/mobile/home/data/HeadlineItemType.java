package com.belravel.nba.mobile.home.data;

/**
 * What a headline shows: a game's score box, or media (an image or video).
 */
public enum HeadlineItemType { BOXSCORE, MEDIA }
