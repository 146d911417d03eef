package expo.modules.cafebazaarbilling

import java.io.Serializable

/** What the purchase activity hands back: the purchase's JSON, or why there is none. */
sealed class BillingResult {
  data class Success(val purchaseJson: String) : BillingResult()

  data class Failure(val message: String) : BillingResult()
}

data class PurchaseInput(
    val productId: String,
    val payload: String?,
    val dynamicPriceToken: String?,
    val subscribe: Boolean,
) : Serializable
