// Stand-in for Play Billing's Purchase: only the parsed purchase JSON. The billing stand-in never
// creates one, because a device without the Play Store has nothing to sell.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final JSONObject parsedJson;

    /**
     * The signature is dropped; Play Billing's Purchase keeps it for getSignature.
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        this.parsedJson = new JSONObject(originalJson);
    }
}
