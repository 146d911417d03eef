/*
 * Turns the activity result of a purchase flow into a promise outcome: a success resolves with its
 * purchase JSON parsed to a map, while a failure or a null result rejects with ERR_PURCHASE.
 */
package expo.modules.cafebazaarbilling

import androidx.activity.result.ActivityResultCallback

import expo.modules.kotlin.Promise

class PurchaseResultCallback(
    private val promise: Promise,
) : ActivityResultCallback<BillingResult?> {
    override fun onActivityResult(result: BillingResult?) {
        if (result is BillingResult.Success) {
            try {
                promise.resolve(jsonStringToMap(result.purchaseJson))
            } catch (e: Exception) {
                promise.reject("ERR_PARSE", "Failed to parse purchase", e)
            }
        } else if (result is BillingResult.Failure) {
            promise.reject("ERR_PURCHASE", result.message, null)
        } else if (result == null) {
            promise.reject("ERR_PURCHASE", "Purchase was canceled or failed", null)
        }
    }
}
