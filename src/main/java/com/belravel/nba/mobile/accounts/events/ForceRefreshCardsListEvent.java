package com.belravel.nba.mobile.accounts.events;

/**
 * Posted on the RxBus when the cards lists must reload, e.g. when what the user may watch changed.
 */
public class ForceRefreshCardsListEvent {
}
