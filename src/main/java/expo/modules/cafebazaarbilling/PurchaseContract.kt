/*
 * Carries a purchase request from the module into a separate activity and carries its outcome
 * back. PurchaseContract puts the PurchaseInput into the intent as a Serializable extra. On return
 * it turns RESULT_OK into a Success with the purchase JSON and any other code into a Failure.
 * PurchaseActivity runs the Poolakey flow on the Payment shared through
 * CafeBazaarBillingModule.currentPayment and finishes with the extra keys the contract reads.
 */
package expo.modules.cafebazaarbilling

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import expo.modules.kotlin.activityresult.AppContextActivityResultContract
import ir.cafebazaar.poolakey.PurchaseRequest
import ir.cafebazaar.poolakey.callback.PurchaseCallback

/** Starts PurchaseActivity with the input and reads what it finished with. */
class PurchaseContract : AppContextActivityResultContract<PurchaseInput, BillingResult> {
  override fun createIntent(context: Context, input: PurchaseInput): Intent =
      Intent(context, PurchaseActivity::class.java).putExtra("input", input)

  /**
   * A cancel finishes the activity with no result, which Android reports as RESULT_CANCELED with a
   * null intent, so the result is Failure("Canceled"). A success without the extra gives an empty
   * JSON string.
   */
  override fun parseResult(input: PurchaseInput, resultCode: Int, intent: Intent?): BillingResult =
      if (resultCode == Activity.RESULT_OK) BillingResult.Success(intent?.getStringExtra("purchaseJson") ?: "")
      else BillingResult.Failure(intent?.getStringExtra("message") ?: "Canceled")
}

/** Runs Poolakey's purchase or subscription flow on the shared Payment and finishes with its outcome. */
class PurchaseActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val input = intent.getSerializableExtra("input") as PurchaseInput
    // With no connected Payment the activity finishes at once, and the contract reads this the
    // same way as a cancel.
    val payment = CafeBazaarBillingModule.currentPayment ?: return finish()
    val request = PurchaseRequest(input.productId, input.payload, input.dynamicPriceToken)
    // Only a failure sets a message extra; a canceled purchase finishes bare.
    val callback: (PurchaseCallback) -> Unit = { callback ->
      callback.purchaseSucceed { purchase -> finishWith(RESULT_OK, "purchaseJson", purchase.originalJson) }
      callback.purchaseFailed { error -> finishWith(RESULT_CANCELED, "message", error.message) }
      callback.purchaseCanceled { finish() }
    }
    // The subscribe flag picks the flow. Both flows are given this activity's own result registry.
    if (input.subscribe) payment.subscribeProduct(activityResultRegistry, request, callback)
    else payment.purchaseProduct(activityResultRegistry, request, callback)
  }

  private fun finishWith(resultCode: Int, key: String, value: String?) {
    setResult(resultCode, Intent().putExtra(key, value))
    finish()
  }
}
