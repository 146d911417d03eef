/*
 * Acts as a fallback activity-result callback for purchases and does nothing with the
 * PurchaseInput or BillingResult it receives.
 */
package expo.modules.cafebazaarbilling

import expo.modules.kotlin.activityresult.AppContextActivityResultFallbackCallback

internal object PurchaseResultFallbackCallback : AppContextActivityResultFallbackCallback<PurchaseInput, BillingResult> {
  override fun onActivityResult(
    input: PurchaseInput,
    result: BillingResult
  ) {
    // Intentionally empty.
  }
}
