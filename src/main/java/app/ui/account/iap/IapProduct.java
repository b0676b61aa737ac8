/*
 * Holds one product for display: a name and a price string for the list row, plus a SkuDetails
 * object from the Play Billing library. Each value is set through its own setter.
 */
package app.ui.account.iap;

import com.android.billingclient.api.SkuDetails;

public class IapProduct {
    private String name;
    private String price;

    private SkuDetails skuDetails;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setSku(String sku) {

    }
}
