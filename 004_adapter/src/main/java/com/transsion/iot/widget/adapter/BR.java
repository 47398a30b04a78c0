/*
 * Ids for the variables set on the adapter's bindings; 0 is kept for _all.
 */
package com.transsion.iot.widget.adapter;

/**
 * The binding variable ids of this part's layouts, as the data binding compiler numbers them.
 */
public class BR {
  public static final int _all = 0;

  public static final int baseItem = 1;

  public static final int clickListener = 2;
}
