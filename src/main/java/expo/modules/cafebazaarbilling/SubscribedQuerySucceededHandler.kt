/*
 * Resolves the query promise with maps parsed from one JSON array built by joining each
 * subscription's originalJson; two entries give [s1,s2], none gives [].
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise

import ir.cafebazaar.poolakey.entity.PurchaseInfo

class SubscribedQuerySucceededHandler(
    private val promise: Promise,
) : Function1<List<PurchaseInfo>, Unit> {
    override fun invoke(purchases: List<PurchaseInfo>) {
        val json = purchases.joinToString(prefix = "[", postfix = "]", separator = ",") { it.originalJson }
        promise.resolve(purchaseJsonListToMaps(json))
    }
}
