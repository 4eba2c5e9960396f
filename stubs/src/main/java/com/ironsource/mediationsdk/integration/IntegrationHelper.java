// Stand-in for IronSource (ad mediation): the integration check, which here only logs that there is nothing to check.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "stand-in ad service: no adapters to validate for " + activity.getClass().getName());
    }
}
