// Stand-in for Poolakey, Cafe Bazaar's billing library, which no registry here serves. Payment connects only
// where Bazaar is installed and answers from BazaarStore; a purchase or subscription answers unpaid.
package ir.cafebazaar.poolakey

import android.content.Context
import android.content.pm.PackageManager.NameNotFoundException
import androidx.activity.result.ActivityResultRegistry
import ir.cafebazaar.poolakey.callback.*
import ir.cafebazaar.poolakey.entity.*

object BazaarStore {
  val inAppSkus = mutableListOf<SkuDetails>()
  val subscriptionSkus = mutableListOf<SkuDetails>()
  val purchases = mutableListOf<PurchaseInfo>()
  val subscriptions = mutableListOf<PurchaseInfo>()
  var trial = TrialSubscriptionInfo(isAvailable = false, trialPeriodDays = 0)
  /** Pays for a request; null, unpaid. */
  var payment: ((PurchaseRequest) -> PurchaseInfo)? = null
}

class PaymentConfiguration(val localSecurityCheck: SecurityCheck)

sealed class SecurityCheck {
  class Enable(val rsaPublicKey: String) : SecurityCheck()
}

class PurchaseRequest(val productId: String, val payload: String?, val dynamicPriceToken: String?)

fun interface Connection {
  fun disconnect()
}

/**
 * The configuration, and with it the RSA key, is ignored here. Poolakey uses the key to verify
 * purchase signatures.
 */
class Payment(private val context: Context, config: PaymentConfiguration) {
  fun connect(callback: (ConnectionCallback) -> Unit): Connection {
    val handlers = ConnectionCallback().also(callback)
    try {
      context.packageManager.getPackageInfo("com.farsitel.bazaar", 0)
      // Success is reported synchronously inside connect, before the Connection is returned.
      // Poolakey binds to Bazaar's service and reports the outcome later.
      handlers.onSucceed(Unit)
    } catch (e: NameNotFoundException) {
      handlers.onFailed(IllegalStateException("Bazaar is not installed"))
    }
    return Connection { handlers.onDisconnected() }
  }

  fun getInAppSkuDetails(skuIds: List<String>, callback: (GetSkuDetailsCallback) -> Unit) =
      GetSkuDetailsCallback().also(callback).onSucceed(BazaarStore.inAppSkus.filter { it.sku in skuIds })

  fun getSubscriptionSkuDetails(skuIds: List<String>, callback: (GetSkuDetailsCallback) -> Unit) =
      GetSkuDetailsCallback().also(callback).onSucceed(BazaarStore.subscriptionSkus.filter { it.sku in skuIds })

  fun getPurchasedProducts(callback: (PurchaseQueryCallback) -> Unit) =
      PurchaseQueryCallback().also(callback).onSucceed(BazaarStore.purchases.toList())

  fun getSubscribedProducts(callback: (PurchaseQueryCallback) -> Unit) =
      PurchaseQueryCallback().also(callback).onSucceed(BazaarStore.subscriptions.toList())

  fun checkTrialSubscription(callback: (CheckTrialSubscriptionCallback) -> Unit) =
      CheckTrialSubscriptionCallback().also(callback).onSucceed(BazaarStore.trial)

  fun consumeProduct(purchaseToken: String, callback: (ConsumeCallback) -> Unit) {
    val handlers = ConsumeCallback().also(callback)
    if (BazaarStore.purchases.removeIf { it.purchaseToken == purchaseToken }) handlers.onSucceed(Unit)
    else handlers.onFailed(IllegalArgumentException("No purchase with token $purchaseToken"))
  }

  /**
   * The registry goes unused: no Bazaar screen opens, and the result comes at once from
   * BazaarStore.payment.
   */
  fun purchaseProduct(registry: ActivityResultRegistry, request: PurchaseRequest, callback: (PurchaseCallback) -> Unit) =
      checkout(request, BazaarStore.purchases, PurchaseCallback().also(callback))

  fun subscribeProduct(registry: ActivityResultRegistry, request: PurchaseRequest, callback: (PurchaseCallback) -> Unit) =
      checkout(request, BazaarStore.subscriptions, PurchaseCallback().also(callback))

  private fun checkout(request: PurchaseRequest, owned: MutableList<PurchaseInfo>, handlers: PurchaseCallback) {
    val purchase = BazaarStore.payment?.invoke(request) ?: return handlers.onCanceled()
    owned += purchase
    handlers.onSucceed(purchase)
  }
}
