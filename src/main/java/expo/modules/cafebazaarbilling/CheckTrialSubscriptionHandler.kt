/*
 * Checks through a Payment whether a trial subscription is available, and settles the given
 * promise once the library calls back: rejected with ERR_TRIAL on failure, resolved with a map on
 * success.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise
import ir.cafebazaar.poolakey.Payment

class CheckTrialSubscriptionHandler(private val promise: Promise) : (Payment) -> Unit {
  override fun invoke(payment: Payment) {
    payment.checkTrialSubscription { callback ->
      callback.checkTrialSubscriptionFailed { error ->
        promise.reject("ERR_TRIAL", error.message ?: "Check trial subscription failed", error)
      }
      // The resolved map copies isAvailable and trialPeriodDays from the returned info.
      callback.checkTrialSubscriptionSucceed { info ->
        promise.resolve(
            mapOf(
                "isAvailable" to info.isAvailable,
                "trialPeriodDays" to info.trialPeriodDays,
            ))
      }
    }
  }
}
