/*
 * Each constant is a fixed int id. The named ids run 1 to 17, alphabetical up to viewModel at 16,
 * with recording after it at 17.
 */
package com.evrizo.mobile.android;

/** The data-binding variable ids of the app's bindings, one set for all of them. */
public class BR {
  /**
   * Id 0 is kept for _all, which data binding uses to mean every property at once.
   */
  public static final int _all = 0;
  public static final int agent = 1;
  public static final int call = 2;
  public static final int callController = 3;
  public static final int callHandler = 4;
  public static final int callSession = 5;
  public static final int contact = 6;
  public static final int contactInfo = 7;
  public static final int controller = 8;
  public static final int event = 9;
  public static final int fragment = 10;
  public static final int participant = 11;
  public static final int presenter = 12;
  public static final int qualityIndicator = 13;
  public static final int sipInfo = 14;
  public static final int user = 15;
  public static final int viewModel = 16;
  public static final int recording = 17;
}
