/*
 * Rejects a subscribed-products query with ERR_QUERY, using "Query failed" when the error has no
 * message.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise

class SubscribedQueryFailedHandler(
    private val promise: Promise,
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        promise.reject("ERR_QUERY", error.message ?: "Query failed", error)
    }
}
