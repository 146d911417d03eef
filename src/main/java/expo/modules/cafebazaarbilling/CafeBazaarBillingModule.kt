/*
 * Exposes Cafe Bazaar billing to JavaScript as an Expo module of async functions, each of which
 * settles the promise it is given. connect builds a Payment from the RSA key and stores it both on
 * the module and in the companion's currentPayment, where PurchaseActivity picks it up. Every
 * other function except disconnect goes through withPayment, which rejects with ERR_NOT_CONNECTED
 * while payment is null. Purchases and subscriptions start PurchaseActivity through the launcher
 * set up in RegisterActivityContracts, so that block must run before either is called.
 * settleConnectOnce guards each connect promise with a shared flag so it settles at most once.
 */
package expo.modules.cafebazaarbilling

import androidx.activity.result.ActivityResultCallback
import expo.modules.kotlin.Promise
import expo.modules.kotlin.activityresult.AppContextActivityResultLauncher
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
  /**
   * Set by connect. When it is null, withPayment rejects instead of running its job.
   */
  var payment: Payment? = null
  /**
   * The handle that disconnect closes. The ?. there means a disconnect before any connect skips
   * the call and still resolves null.
   */
  var paymentConnection: Connection? = null
  /**
   * Assigned only when Expo runs the RegisterActivityContracts block. A purchase launched before
   * that throws UninitializedPropertyAccessException.
   */
  private lateinit var purchaseLauncher: AppContextActivityResultLauncher<PurchaseInput, BillingResult>

  override fun definition() = ModuleDefinition {
    Name("CafeBazaarBilling")

    RegisterActivityContracts {
      purchaseLauncher = registerForActivityResult(PurchaseContract(), PurchaseResultFallbackCallback)
    }

    // Each connect call gets a fresh Ref.BooleanRef, which starts false, so each call's promise
    // has its own settled flag. The .also assigns payment and currentPayment before connect is
    // invoked on the new Payment.
    AsyncFunction("connect") { rsaPublicKey: String, promise: Promise ->
      paymentConnection =
          Payment(requireNotNull(appContext.reactContext), PaymentConfiguration(SecurityCheck.Enable(rsaPublicKey)))
              .also { payment = it; currentPayment = it }
              .connect(ConnectBlock(Ref.BooleanRef(), promise, this@CafeBazaarBillingModule))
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

    AsyncFunction("purchaseProduct") { productId: String, payload: String?, dynamicPriceToken: String?, promise: Promise ->
      launchPurchase(promise, PurchaseInput(productId, payload, dynamicPriceToken, subscribe = false), PurchaseResultCallback(promise))
    }

    AsyncFunction("subscribeProduct") { productId: String, payload: String?, dynamicPriceToken: String?, promise: Promise ->
      launchPurchase(promise, PurchaseInput(productId, payload, dynamicPriceToken, subscribe = true), SubscribeResultCallback(promise))
    }
  }

  /**
   * Builds a JSON object string from the five SkuDetails fields. JSONObject.toString escapes
   * quotes, so a description such as A "big" bag comes back intact when the string is parsed into
   * a map again.
   */
  fun skuDetailsToJson(skuDetails: SkuDetails): String =
      JSONObject()
          .put("sku", skuDetails.sku)
          .put("type", skuDetails.type)
          .put("price", skuDetails.price)
          .put("title", skuDetails.title)
          .put("description", skuDetails.description)
          .toString()

  private fun withPayment(promise: Promise, job: (Payment) -> Unit) {
    // This is an elvis with return: when payment is null the promise is rejected and job never
    // runs; otherwise job receives the non-null Payment.
    job(payment ?: return promise.reject("ERR_NOT_CONNECTED", "Call connect first", null))
  }

  /**
   * The job ignores its Payment argument because PurchaseActivity reads currentPayment itself.
   * This method only uses withPayment for the connected check, then hands the parsed result to the
   * given callback.
   */
  private fun launchPurchase(promise: Promise, input: PurchaseInput, callback: ActivityResultCallback<BillingResult?>) =
      withPayment(promise) { _ -> purchaseLauncher.launch(input) { result -> callback.onActivityResult(result) } }

  companion object {
    /** The connected Payment, shared with the purchase activity. */
    var currentPayment: Payment? = null

    /**
     * The first call with a given flag resolves with true, or rejects with code, message and
     * cause; code, message and cause are ignored when resolving. Every later call with the same
     * flag returns at once. For example, a success followed by a late failure leaves only true.
     */
    fun settleConnectOnce(
        connectPromiseSettled: Ref.BooleanRef,
        promise: Promise,
        resolve: Boolean,
        code: String,
        message: String,
        cause: Throwable?,
    ) {
      if (connectPromiseSettled.element) return
      // The flag is marked before the promise is settled.
      connectPromiseSettled.element = true
      if (resolve) promise.resolve(true) else promise.reject(code, message, cause)
    }
  }
}
