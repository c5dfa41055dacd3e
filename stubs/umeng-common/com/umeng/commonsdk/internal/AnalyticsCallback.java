/*
 * Stand-in for an internal part of the Umeng common SDK that the served 9.5.6 doesn't have in this
 * form: the SDK's internal module callback (UMInternalDataProtocol there), as the app's work
 * dispatcher (event.dispatch) registers it, under that dispatcher's EventCallback type. It carries
 * the context the internal events run with; no analytics service is rebuilt.
 */
package com.umeng.commonsdk.internal;

import android.content.Context;

import event.dispatch.EventCallback;

public class AnalyticsCallback implements EventCallback {
    public Context context;
}
