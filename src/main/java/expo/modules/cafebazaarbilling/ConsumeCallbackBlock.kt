/*
 * Registers consume-outcome handlers on a Poolakey ConsumeCallback, both bound to one promise, so
 * whichever outcome is reported resolves or rejects it.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise

import ir.cafebazaar.poolakey.callback.ConsumeCallback

class ConsumeCallbackBlock(
    private val promise: Promise,
) : Function1<ConsumeCallback, Unit> {
    override fun invoke(callback: ConsumeCallback) {
        callback.consumeFailed(ConsumeFailedHandler(promise))
        callback.consumeSucceed(ConsumeSucceededHandler(promise))
    }
}
