/*
 * Runs against a connected Payment: it consumes the purchase named by the stored token, and
 * ConsumeCallbackBlock reports the outcome to the promise.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise

import ir.cafebazaar.poolakey.Payment

class ConsumeProductBlock(
    private val purchaseToken: String,
    private val promise: Promise,
) : Function1<Payment, Unit> {
    override fun invoke(payment: Payment) {
        payment.consumeProduct(purchaseToken, ConsumeCallbackBlock(promise))
    }
}
