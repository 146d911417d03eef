package expo.modules.cafebazaarbilling

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import ir.cafebazaar.poolakey.Connection
import ir.cafebazaar.poolakey.Payment
import ir.cafebazaar.poolakey.PaymentConfiguration
import ir.cafebazaar.poolakey.SecurityCheck
import ir.cafebazaar.poolakey.entity.SkuDetails
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class CafeBazaarBillingModule : Module() {
  var payment: Payment? = null
  var paymentConnection: Connection? = null

  override fun definition() = ModuleDefinition {
    Name("CafeBazaarBilling")

    AsyncFunction("connect") { rsaPublicKey: String, promise: Promise ->
      val newPayment =
          Payment(
              context = requireNotNull(appContext.reactContext),
              config = PaymentConfiguration(localSecurityCheck = SecurityCheck.Enable(rsaPublicKey = rsaPublicKey)))
      payment = newPayment
      currentPayment = newPayment
      paymentConnection = newPayment.connect(ConnectBlock(Ref.BooleanRef(), promise, this@CafeBazaarBillingModule))
    }

    AsyncFunction("disconnect") { promise: Promise ->
      paymentConnection?.disconnect()
      promise.resolve(null)
    }

    AsyncFunction("getInAppSkuDetails") { productIds: List<String>, promise: Promise ->
      withPayment(promise, InAppSkuDetailsHandler(productIds, promise, this@CafeBazaarBillingModule))
    }

    AsyncFunction("getSubscriptionSkuDetails") { productIds: List<String>, promise: Promise ->
      withPayment(promise, SubscriptionSkuDetailsHandler(productIds, promise, this@CafeBazaarBillingModule))
    }

    AsyncFunction("getPurchasedProducts") { promise: Promise -> withPayment(promise, GetPurchasedProductsBlock(promise)) }

    AsyncFunction("getSubscribedProducts") { promise: Promise -> withPayment(promise, GetSubscribedProductsBlock(promise)) }

    AsyncFunction("querySubscribedProduct") { productId: String, promise: Promise ->
      withPayment(promise, QuerySubscribedProductsHandler(promise, productId))
    }

    AsyncFunction("consumeProduct") { purchaseToken: String, promise: Promise ->
      withPayment(promise, ConsumeProductBlock(purchaseToken, promise))
    }

    AsyncFunction("checkTrialSubscription") { promise: Promise -> withPayment(promise, CheckTrialSubscriptionHandler(promise)) }
  }

  fun skuDetailsToJson(skuDetails: SkuDetails): String =
      JSONObject()
          .put("sku", skuDetails.sku)
          .put("type", skuDetails.type)
          .put("price", skuDetails.price)
          .put("title", skuDetails.title)
          .put("description", skuDetails.description)
          .toString()

  private fun withPayment(promise: Promise, job: (Payment) -> Unit) {
    job(payment ?: return promise.reject("ERR_NOT_CONNECTED", "Not connected to Bazaar; call connect first", null))
  }

  companion object {
    /** The connected Payment, shared with the purchase activity. */
    var currentPayment: Payment? = null

    fun settleConnectOnce(
        connectPromiseSettled: Ref.BooleanRef,
        promise: Promise,
        resolve: Boolean,
        code: String,
        message: String,
        cause: Throwable?,
    ) {
      if (connectPromiseSettled.element) return
      connectPromiseSettled.element = true
      if (resolve) promise.resolve(true) else promise.reject(code, message, cause)
    }
  }
}
