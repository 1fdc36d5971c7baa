/*
 * Volley tags naming the kind of each tickets API request.
 */
package com.dranotix.tickets.network;

public enum RequestTag {
    GET_EVENTS,
    GET_MEMBER_INFO,
    GET_INVITES,
    GET_TERMS_OF_USE,
    ACCEPT_TERMS_OF_USE,
    ACCOUNT_LINK
}
