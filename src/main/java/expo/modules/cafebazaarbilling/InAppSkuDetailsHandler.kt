/*
 * Fetches in-app SKU details for the given product ids through a Payment, rejecting the promise
 * with ERR_SKU on failure or resolving it with converted details.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise
import ir.cafebazaar.poolakey.Payment

class InAppSkuDetailsHandler(private val productIds: List<String>, private val promise: Promise, private val module: CafeBazaarBillingModule) :
    (Payment) -> Unit {
  override fun invoke(payment: Payment) {
    payment.getInAppSkuDetails(productIds) { callback ->
      callback.getSkuDetailsFailed { error ->
        promise.reject("ERR_SKU", error.message ?: "Get SKU failed", error)
      }
      callback.getSkuDetailsSucceed { skuDetails ->
        val jsonArray = skuDetails.joinToString(",", "[", "]") { sd -> module.skuDetailsToJson(sd) }
        promise.resolve(skuDetailsListToMaps(jsonArray))
      }
    }
  }
}
