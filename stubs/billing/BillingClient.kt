// Stand-in for Google Play Billing (the billing library is not served here): nothing can be
// bought, so a query answers "not purchased, not pending" unless a test set another answer.
package billing

object BillingClient {
    private var purchased = false
    private var pending = false

    /** For tests only: the answer later queries give. */
    fun setTestState(purchased: Boolean, pending: Boolean) {
        this.purchased = purchased
        this.pending = pending
    }

    /** Answers at once with the remove-ads purchase state. */
    fun queryPurchase(callback: (purchased: Boolean, pending: Boolean) -> Unit) {
        callback(purchased, pending)
    }
}
