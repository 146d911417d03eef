/*
 * Resolves the consume promise with null, because a successful consume carries no data.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise

class ConsumeSucceededHandler(
    private val promise: Promise,
) : Function0<Unit> {
    override fun invoke() {
        promise.resolve(null)
    }
}
