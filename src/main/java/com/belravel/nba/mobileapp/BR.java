/*
 * Holds one integer id per bindable variable name: _all is 0 and the other names follow
 * alphabetically from 1.
 */
package com.belravel.nba.mobileapp;

public class BR {
    public static final int _all = 0;

    public static final int customTab = 1;

    public static final int item = 2;

    public static final int page = 3;

    public static final int player = 4;

    public static final int slide = 5;

    public static final int style = 6;

    public static final int tab = 7;

}
