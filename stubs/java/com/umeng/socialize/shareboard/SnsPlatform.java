// Stand-in for the share SDK (com.umeng.socialize), which is not served here. Only the members the
// app uses exist.
package com.umeng.socialize.shareboard;

/**
 * The share board entry for one platform.
 */
public class SnsPlatform {
}
