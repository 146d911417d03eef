/*
 * On disconnect, clears the static payment, the module's payment and the module's payment
 * connection.
 */
package expo.modules.cafebazaarbilling

class DisconnectedHandler(
    private val module: CafeBazaarBillingModule,
) : Function0<Unit> {
    override fun invoke() {
        CafeBazaarBillingModule.currentPayment = null
        module.payment = null
        module.paymentConnection = null
    }
}
