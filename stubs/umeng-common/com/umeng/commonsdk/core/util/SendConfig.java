/*
 * Stand-in for an internal part of the Umeng common SDK that the served 9.5.6 doesn't have: the
 * limits for keeping unsent data, read by the app's work dispatcher (event.dispatch). 0 means no
 * limit is set; no analytics service is rebuilt.
 */
package com.umeng.commonsdk.core.util;

public class SendConfig {
    /** How long unsent data is kept, in ms. */
    public static long saveTimeLimit;
    /** How many unsent packs are kept. */
    public static long savePackLimit;
}
