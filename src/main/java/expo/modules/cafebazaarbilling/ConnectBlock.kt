/*
 * Wires a Poolakey ConnectionCallback: the success and failure handlers share the same settled
 * flag and connect promise, while the disconnect handler only clears the module's payment state.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise

import ir.cafebazaar.poolakey.callback.ConnectionCallback

import kotlin.jvm.internal.Ref

class ConnectBlock(
    private val connectPromiseSettled: Ref.BooleanRef,
    private val promise: Promise,
    private val module: CafeBazaarBillingModule,
) : Function1<ConnectionCallback, Unit> {
    override fun invoke(callback: ConnectionCallback) {
        callback.connectionSucceed(ConnectionSucceededHandler(connectPromiseSettled, promise))
        callback.connectionFailed(ConnectionFailedHandler(module, connectPromiseSettled, promise))
        callback.disconnected(DisconnectedHandler(module))
    }
}
