/*
 * Rejects a product query promise with ERR_QUERY, falling back to "Query failed" when the error
 * has no message.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise

class ProductQueryFailedHandler(
    private val promise: Promise,
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        promise.reject("ERR_QUERY", error.message ?: "Query failed", error)
    }
}
