/*
 * Rejects the consume promise with ERR_CONSUME, using "Consume failed" when the error has no
 * message.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise

class ConsumeFailedHandler(
    private val promise: Promise,
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        promise.reject("ERR_CONSUME", error.message ?: "Consume failed", error)
    }
}
