/*
 * Stand-in for an internal part of the Umeng common SDK that the served 9.5.6 doesn't have: the
 * report of pending analytics data. It asks the served SDK's analytics module for it, within the
 * SDK's data space limit.
 */
package com.umeng.commonsdk.core;

import android.content.Context;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.framework.UMLogDataProtocol;
import com.umeng.commonsdk.framework.UMModuleRegister;

import org.json.JSONObject;

public class ReportBuilder {

    /**
     * Null when the analytics module isn't registered (Umeng analytics not started) or has nothing.
     */
    public static JSONObject build(Context context) {
        UMLogDataProtocol analytics = UMModuleRegister.getCallbackFromModuleName(UMModuleRegister.ANALYTICS);
        return analytics == null ? null : analytics.setupReportData(UMEnvelopeBuild.maxDataSpace(context));
    }
}
