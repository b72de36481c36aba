// Stand-in for the Play Billing library (not served): a purchase read from its JSON, e.g.
// {"productId":"vip_1month","purchaseTime":1600000000000,"purchaseState":1,
//  "purchaseToken":"t1","acknowledged":false}. Only test code makes one; the stand-in client never does.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
    }

    private final String json;
    private final String signature;
    private final JSONObject fields;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.fields = new JSONObject(json);
    }

    public String getSku() {
        return fields.optString("productId");
    }

    public long getPurchaseTime() {
        return fields.optLong("purchaseTime");
    }

    /**
     * Returns the raw purchaseState number, or 0 when it is absent, whereas the library answers
     * PURCHASED unless the JSON marks the purchase pending.
     */
    public int getPurchaseState() {
        return fields.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public String getPurchaseToken() {
        return fields.optString("purchaseToken", null);
    }

    public boolean isAcknowledged() {
        return fields.optBoolean("acknowledged");
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase " + json;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
