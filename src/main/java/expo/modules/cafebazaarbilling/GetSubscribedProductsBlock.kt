/*
 * Given a connected Payment, it queries subscribed products and passes the promise to
 * SubscribedQueryCallbackBlock, which settles it.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise

import ir.cafebazaar.poolakey.Payment

class GetSubscribedProductsBlock(
    private val promise: Promise,
) : Function1<Payment, Unit> {
    override fun invoke(payment: Payment) {
        payment.getSubscribedProducts(SubscribedQueryCallbackBlock(promise))
    }
}
