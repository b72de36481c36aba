/*
 * Integer ids for bindable properties; DataBinderMapperImpl maps each id back to its name, and
 * ItemMessageBindingImpl compares against them.
 */
package com.fenvitix;

public class BR {
  public static final int _all=0;

  public static final int adBody=1;

  public static final int adCallAction=2;

  public static final int adHeadline=3;

  public static final int extended=4;

  public static final int loading=5;

  public static final int message=6;

  public static final int showDividers=7;
}
