/*
 * Attaches the failure and success handlers for a purchased-products query to a Poolakey
 * PurchaseQueryCallback; both are bound to the same promise, so either outcome settles it.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise

import ir.cafebazaar.poolakey.callback.PurchaseQueryCallback

class PurchasedQueryCallbackBlock(
    private val promise: Promise,
) : Function1<PurchaseQueryCallback, Unit> {
    override fun invoke(callback: PurchaseQueryCallback) {
        callback.queryFailed(PurchasedQueryFailedHandler(promise))
        callback.querySucceed(PurchasedQuerySucceededHandler(promise))
    }
}
