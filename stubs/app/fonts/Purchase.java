package app.fonts;

/**
 * Stand-in for the in-app billing helper's Purchase: an owned product (SKU) and the developer
 * payload it was bought with.
 */
public class Purchase {

    private final String sku;
    private final String payload;

    public Purchase(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    public String getSku() {
        return sku;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", payload=" + payload + "}";
    }
}
