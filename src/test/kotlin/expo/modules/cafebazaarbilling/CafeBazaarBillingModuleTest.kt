/*
 * Checks each async function of the module end to end. BillingHost calls a function as JavaScript
 * would and returns the list of values its promise settled with. BazaarStore holds the catalog,
 * owned purchases, trial and payment behaviour that Payment answers from. Because BazaarStore is a
 * global object, emptyStore resets it before every test; each test then fills it, connects and
 * compares settled lists, where a rejection appears as the string rejected CODE: message.
 */
package expo.modules.cafebazaarbilling

import ir.cafebazaar.poolakey.BazaarStore
import ir.cafebazaar.poolakey.entity.*
import java.util.UUID
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CafeBazaarBillingModuleTest {
  /**
   * This is withPayment's rejection as SettledPromise records it.
   */
  private val notConnected = "rejected ERR_NOT_CONNECTED: Call connect first"

  /**
   * BazaarStore outlives each test, so without this reset one test's purchases or payment would
   * carry into the next.
   */
  @Before
  fun emptyStore() {
    with(BazaarStore) {
      listOf(inAppSkus, subscriptionSkus, purchases, subscriptions).forEach { it.clear() }
      trial = TrialSubscriptionInfo(isAvailable = false, trialPeriodDays = 0)
      payment = null
    }
  }

  /**
   * The key's value does not matter to these tests.
   */
  private fun connected() = BillingHost().apply { call("connect", "rsa-key") }

  @Test
  fun connectResolvesTrueAndDisconnectDropsThePayment() {
    val host = BillingHost()
    assertEquals(listOf(true), host.call("connect", "rsa-key"))
    // disconnect itself resolves null; afterwards the functions reject as not connected again.
    assertEquals(listOf(null), host.call("disconnect"))
    assertEquals(listOf(notConnected), host.call("getPurchasedProducts"))
  }

  @Test
  fun connectWithoutBazaarRejectsAndLeavesNoPayment() {
    val host = BillingHost(bazaarInstalled = false)
    // The message is that of the exception the connection failure carries.
    assertEquals(listOf("rejected ERR_CONNECT: Bazaar is not installed"), host.call("connect", "rsa-key"))
    assertEquals(listOf(notConnected), host.call("checkTrialSubscription"))
  }

  @Test
  fun connectPromiseSettlesOnlyOnce() {
    val promise = SettledPromise()
    val connectPromiseSettled = Ref.BooleanRef()
    // Both calls share one flag, so the second call, a rejection, is dropped and only true is
    // recorded.
    CafeBazaarBillingModule.settleConnectOnce(connectPromiseSettled, promise, true, "", "", null)
    CafeBazaarBillingModule.settleConnectOnce(connectPromiseSettled, promise, false, "ERR_CONNECT", "lost", null)
    assertEquals(listOf(true), promise.settled)
  }

  @Test
  fun skuDetailsListTheAskedProductsOfEachCatalog() {
    // Asking for coins and gems yields only coins, since unknown ids are dropped. The escaped
    // quotes in the description survive the JSON round trip.
    BazaarStore.inAppSkus += SkuDetails("coins", "inapp", "1000", "Coins", "A \"big\" bag")
    BazaarStore.subscriptionSkus += SkuDetails("gold", "subs", "5000", "Gold", "Monthly")
    val host = connected()
    assertEquals(
        "[[{sku=coins, type=inapp, price=1000, title=Coins, description=A \"big\" bag}]]",
        host.call("getInAppSkuDetails", listOf("coins", "gems")).toString())
    // Only subscription SKUs are searched here, so coins, an in-app product, is absent although it
    // was asked for.
    assertEquals("[[{sku=gold, type=subs, price=5000, title=Gold, description=Monthly}]]", host.call("getSubscriptionSkuDetails", listOf("gold", "coins")).toString())
  }

  @Test
  fun ownedProductsAreListedAndASubscriptionIsFoundById() {
    BazaarStore.purchases += PurchaseInfo("t1", "coins", """{"productId":"coins"}""")
    BazaarStore.subscriptions += PurchaseInfo("t2", "gold", """{"productId":"gold","developerPayload":null}""")
    // A JSON null in the purchase comes back as a Kotlin null in the map, not as JSONObject.NULL.
    val gold = mapOf("productId" to "gold", "developerPayload" to null)
    val host = connected()
    assertEquals(listOf(listOf(mapOf("productId" to "coins"))), host.call("getPurchasedProducts"))
    assertEquals(listOf(listOf(gold)), host.call("getSubscribedProducts"))
    assertEquals(listOf(gold), host.call("querySubscribedProduct", "gold"))
    // A product that is not among the subscriptions resolves null rather than rejecting.
    assertEquals(listOf(null), host.call("querySubscribedProduct", "coins"))
  }

  @Test
  fun consumeDropsTheOwnedPurchaseAndRejectsATokenNotOwned() {
    BazaarStore.purchases += PurchaseInfo("t1", "coins", "{}")
    val host = connected()
    assertEquals(listOf(null), host.call("consumeProduct", "t1"))
    // The first consume removed the purchase with token t1, so the second finds none and rejects
    // with ERR_CONSUME.
    assertEquals(listOf("rejected ERR_CONSUME: No purchase with token t1"), host.call("consumeProduct", "t1"))
  }

  @Test
  fun checkTrialSubscriptionResolvesTheTrial() {
    BazaarStore.trial = TrialSubscriptionInfo(isAvailable = true, trialPeriodDays = 7)
    assertEquals(listOf(mapOf("isAvailable" to true, "trialPeriodDays" to 7)), connected().call("checkTrialSubscription"))
  }

  @Test
  fun paidPurchaseAndSubscriptionResolveAndAreThenOwned() {
    // Each payment gets a random token, so the purchase and the later subscription differ. The
    // payload is echoed into the JSON so the test can see it was passed through.
    BazaarStore.payment = { request ->
      val token = UUID.randomUUID().toString()
      PurchaseInfo(token, request.productId, """{"productId":"${request.productId}","purchaseToken":"$token","payload":"${request.payload}"}""")
    }
    val host = connected()
    // single() also asserts that the promise settled exactly once.
    val purchase = host.call("purchaseProduct", "coins", "order-1", null).single() as Map<*, *>
    assertEquals("order-1", purchase["payload"])
    assertEquals(listOf(listOf(purchase)), host.call("getPurchasedProducts"))
    assertEquals(listOf(null), host.call("consumeProduct", purchase["purchaseToken"]))
    // Arguments are evaluated left to right, so the subscription happens first, and its resolved
    // value must match what the query then finds.
    assertEquals(host.call("subscribeProduct", "gold", null, "price-token"), host.call("querySubscribedProduct", "gold"))
  }

  @Test
  fun unpaidPurchaseAndSubscriptionReject() {
    val host = connected()
    // With BazaarStore.payment left null, both flows cancel, and the activity's bare finish is
    // read as Failure("Canceled").
    assertEquals(listOf("rejected ERR_PURCHASE: Canceled"), host.call("purchaseProduct", "coins", null, null))
    assertEquals(listOf("rejected ERR_SUBSCRIBE: Canceled"), host.call("subscribeProduct", "gold", null, null))
  }

  @Test
  fun malformedPurchaseRejectsErrParse() {
    // The text is not JSON, so parsing fails and the promise rejects with ERR_PARSE instead of
    // resolving.
    BazaarStore.payment = { request -> PurchaseInfo("t1", request.productId, "not json") }
    assertEquals(listOf("rejected ERR_PARSE: Failed to parse purchase"), connected().call("purchaseProduct", "coins", null, null))
  }
}
