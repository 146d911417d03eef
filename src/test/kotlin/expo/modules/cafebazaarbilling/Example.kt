package expo.modules.cafebazaarbilling

import ir.cafebazaar.poolakey.BazaarStore
import ir.cafebazaar.poolakey.entity.SkuDetails
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: the module loaded as an app hosts it, on a device with Bazaar and two products in its catalog.
 * Calls each job as the app's JS would and prints what settled its promise. `mvn -q test -Dtest=Example`
 */
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test
  fun run() {
    BazaarStore.inAppSkus += SkuDetails("coins_100", "inapp", "12,000 Rial", "100 coins", "A bag of 100 coins")
    BazaarStore.subscriptionSkus += SkuDetails("gold_monthly", "subs", "49,000 Rial", "Gold", "Gold membership, monthly")
    val host = BillingHost()
    listOf(
            listOf("connect", "MIHNMA0GCSqGSIb3DQEBAQUAA4G7ADCBtwKBrwDdmJ0fYf"),
            listOf("getInAppSkuDetails", listOf("coins_100", "coins_500")),
            listOf("getSubscriptionSkuDetails", listOf("gold_monthly")),
            listOf("getPurchasedProducts"),
            listOf("getSubscribedProducts"),
            listOf("querySubscribedProduct", "gold_monthly"),
            listOf("checkTrialSubscription"),
            listOf("consumeProduct", "token-1"),
            listOf("disconnect"),
            listOf("getPurchasedProducts"),
        )
        .forEach { call ->
          val args = call.drop(1)
          println("${call[0]}(${args.joinToString()}) settled ${host.call(call[0] as String, *args.toTypedArray())}")
        }
  }
}
