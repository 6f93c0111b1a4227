// Stand-in for the Play billing library (the remove-ads purchase); not the real library.
// It answers unpaid: every purchase fails. Only a test's own call to setPaidForTest(true)
// makes purchases succeed.
package app.billing.stub;

public final class BillingStandIn {

    public interface PurchaseListener {
        /** purchased: whether the item is now paid for. */
        void onPurchaseResult(boolean purchased);
    }

    private static boolean paid;

    private BillingStandIn() {
    }

    /** For tests only. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Tries to buy the item; the listener is called at once. */
    public static void purchase(String sku, PurchaseListener listener) {
        listener.onPurchaseResult(paid);
    }
}
