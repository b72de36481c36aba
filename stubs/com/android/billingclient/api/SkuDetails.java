// Stand-in for the Play Billing library (not served): product details read from their JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final JSONObject fields;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.fields = new JSONObject(json);
    }

    public String getSku() {
        return fields.optString("productId");
    }

    public String getType() {
        return fields.optString("type");
    }

    public String getTitle() {
        return fields.optString("title");
    }

    public String getPrice() {
        return fields.optString("price");
    }

    @Override
    public String toString() {
        return "SkuDetails " + json;
    }
}
