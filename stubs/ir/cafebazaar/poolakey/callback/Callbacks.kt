// Stand-in for Poolakey's callbacks (see ../Payment.kt): each keeps the handlers that the caller registers.
package ir.cafebazaar.poolakey.callback

import ir.cafebazaar.poolakey.entity.*

open class Handlers<T> {
  var onSucceed: (T) -> Unit = {}
  var onFailed: (Throwable) -> Unit = {}
}

class ConnectionCallback : Handlers<Unit>() {
  var onDisconnected: () -> Unit = {}
  fun connectionSucceed(block: () -> Unit) { onSucceed = { block() } }
  fun connectionFailed(block: (Throwable) -> Unit) { onFailed = block }
  fun disconnected(block: () -> Unit) { onDisconnected = block }
}

class ConsumeCallback : Handlers<Unit>() {
  fun consumeSucceed(block: () -> Unit) { onSucceed = { block() } }
  fun consumeFailed(block: (Throwable) -> Unit) { onFailed = block }
}

class PurchaseQueryCallback : Handlers<List<PurchaseInfo>>() {
  fun querySucceed(block: (List<PurchaseInfo>) -> Unit) { onSucceed = block }
  fun queryFailed(block: (Throwable) -> Unit) { onFailed = block }
}

class GetSkuDetailsCallback : Handlers<List<SkuDetails>>() {
  fun getSkuDetailsSucceed(block: (List<SkuDetails>) -> Unit) { onSucceed = block }
  fun getSkuDetailsFailed(block: (Throwable) -> Unit) { onFailed = block }
}

class CheckTrialSubscriptionCallback : Handlers<TrialSubscriptionInfo>() {
  fun checkTrialSubscriptionSucceed(block: (TrialSubscriptionInfo) -> Unit) { onSucceed = block }
  fun checkTrialSubscriptionFailed(block: (Throwable) -> Unit) { onFailed = block }
}

class PurchaseCallback : Handlers<PurchaseInfo>() {
  var onCanceled: () -> Unit = {}
  fun purchaseSucceed(block: (PurchaseInfo) -> Unit) { onSucceed = block }
  fun purchaseCanceled(block: () -> Unit) { onCanceled = block }
  fun purchaseFailed(block: (Throwable) -> Unit) { onFailed = block }
}
