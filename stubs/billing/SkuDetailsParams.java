// Stand-in for Google Play Billing: which products (skusList) of which type (skuType) to describe.
package billing;

import java.util.List;

public final class SkuDetailsParams {

    public String skuType;
    public List<String> skusList;

    /** The int is the merged-class variant number the app passes (0); it changes nothing. */
    public SkuDetailsParams(int variant) {
    }
}
