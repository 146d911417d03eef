/*
 * Resolves the connect promise after a successful connection by calling settleConnectOnce with the
 * BooleanRef it was given.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise
import kotlin.jvm.internal.Ref

internal class ConnectionSucceededHandler(
    private val connectPromiseSettled: Ref.BooleanRef,
    private val promise: Promise,
) : () -> Unit {
  override fun invoke() {
    // Code, message and cause are left empty because this path resolves.
    CafeBazaarBillingModule.settleConnectOnce(
        connectPromiseSettled = connectPromiseSettled,
        promise = promise,
        resolve = true,
        code = "",
        message = "",
        cause = null,
    )
  }
}
