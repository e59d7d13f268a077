// Stand-in for Play Billing's SKU query entry: one product id.
package x2;

public final class o_2 {
    public final String a;

    public o_2(String sku) {
        this.a = sku;
    }
}
