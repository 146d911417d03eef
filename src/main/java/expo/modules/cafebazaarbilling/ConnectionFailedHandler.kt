/*
 * Handles a failed connection by dropping both the shared static payment and the module's own
 * payment, so neither points at a connection that never opened.
 */
package expo.modules.cafebazaarbilling

import expo.modules.cafebazaarbilling.CafeBazaarBillingModule.Companion.settleConnectOnce
import expo.modules.kotlin.Promise

import kotlin.jvm.internal.Ref

class ConnectionFailedHandler(
    private val module: CafeBazaarBillingModule,
    private val connectPromiseSettled: Ref.BooleanRef,
    private val promise: Promise,
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        CafeBazaarBillingModule.currentPayment = null
        module.payment = null
        // The settled flag goes to settleConnectOnce together with code ERR_CONNECT; a null error
        // message falls back to "Connection failed".
        settleConnectOnce(
            connectPromiseSettled,
            promise,
            false,
            "ERR_CONNECT",
            error.message ?: "Connection failed",
            error,
        )
    }
}
