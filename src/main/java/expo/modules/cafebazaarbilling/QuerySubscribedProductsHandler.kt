/*
 * Lists subscribed products through a Payment, rejecting the promise with ERR_QUERY on failure or
 * resolving it with the entry for productId.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise
import ir.cafebazaar.poolakey.Payment

class QuerySubscribedProductsHandler(private val promise: Promise, private val productId: String) :
    (Payment) -> Unit {
  override fun invoke(payment: Payment) {
    payment.getSubscribedProducts { callback ->
      callback.queryFailed { error ->
        promise.reject("ERR_QUERY", error.message ?: "Query failed", error)
      }
      callback.querySucceed { productList ->
        val found = productList.find { it.productId == productId }
        // Resolves null when nothing matches or originalJson is null, and otherwise resolves the
        // map built from that JSON.
        promise.resolve(found?.originalJson?.let { json -> jsonStringToMap(json) })
      }
    }
  }
}
