/*
 * Prints each module function, called in a typical app's order, with its arguments and what its
 * promise settled with, against a store holding one in-app product and one subscription. coins_500
 * is not in the catalog and is dropped from the SKU details. BazaarStore.payment is never set, so
 * the purchase and subscription reject as canceled, and consumeProduct finds no token-1. The last
 * call shows the not-connected rejection after disconnect.
 */
package expo.modules.cafebazaarbilling

import ir.cafebazaar.poolakey.BazaarStore
import ir.cafebazaar.poolakey.entity.SkuDetails
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On a device with Bazaar and two products in its catalog, calls each function as the app's JS would. */
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test
  fun run() {
    BazaarStore.inAppSkus += SkuDetails("coins_100", "inapp", "12,000 Rial", "100 coins", "A bag of 100 coins")
    BazaarStore.subscriptionSkus += SkuDetails("gold_monthly", "subs", "49,000 Rial", "Gold", "Gold, monthly")
    val host = BillingHost()
    fun js(name: String, vararg args: Any?) = println("$name${args.toList()} settled ${host.call(name, *args)}")
    js("connect", "rsa-public-key")
    js("getInAppSkuDetails", listOf("coins_100", "coins_500"))
    js("getSubscriptionSkuDetails", listOf("gold_monthly"))
    js("getPurchasedProducts")
    js("getSubscribedProducts")
    js("querySubscribedProduct", "gold_monthly")
    js("checkTrialSubscription")
    js("purchaseProduct", "coins_100", "order-42", null)
    js("subscribeProduct", "gold_monthly", "order-43", null)
    js("consumeProduct", "token-1")
    js("disconnect")
    js("getPurchasedProducts")
  }
}
