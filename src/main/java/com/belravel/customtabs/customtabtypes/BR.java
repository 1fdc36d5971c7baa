package com.belravel.customtabs.customtabtypes;

/**
 * A convenience class to access generated constants in library modules.
 */
public class BR {
  /**
   * Binding ids for data-bound variables; layouts refer to these numbers, so each must stay fixed.
   */
  public static final int _all = 0;

  public static final int customTab = 1;

  public static final int item = 2;

  public static final int page = 3;

  public static final int player = 4;

  public static final int slide = 5;

  public static final int style = 6;

  public static final int tab = 7;
}
