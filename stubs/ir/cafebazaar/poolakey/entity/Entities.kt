// Stand-in for Poolakey's entities (see ../Payment.kt): the fields that are read.
package ir.cafebazaar.poolakey.entity

data class PurchaseInfo(val purchaseToken: String, val productId: String, val originalJson: String)

data class SkuDetails(val sku: String, val type: String, val price: String, val title: String, val description: String)

data class TrialSubscriptionInfo(val isAvailable: Boolean, val trialPeriodDays: Int)
