/*
 * Empty activity that only inherits the mContext field from ActivityBase.
 */
package com.brivezo.app;

public class HomepagerActivity extends ActivityBase {
}
