// Stand-in for Play Billing's ProxyBillingActivity, which would host the purchase screen. There is
// no purchase flow without the Play Store, so it closes at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
