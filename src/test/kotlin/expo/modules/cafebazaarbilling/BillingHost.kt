package expo.modules.cafebazaarbilling

import android.app.Activity
import android.content.pm.PackageInfo
import androidx.activity.ComponentActivity
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf

/** Keeps each value that resolves it and, as "rejected CODE: message", each rejection. */
class SettledPromise : Promise {
  val settled = mutableListOf<Any?>()

  override fun resolve(value: Any?) { settled += value }

  override fun reject(code: String, message: String?, cause: Throwable?) { settled += "rejected $code: $message" }
}

/** The host's part: a device, the app's activity, and the module loaded into Expo. */
class BillingHost(bazaarInstalled: Boolean = true) {
  private val activity = buildActivity(ComponentActivity::class.java).setup().get()
  private val module = AppContext(activity, activity).load(CafeBazaarBillingModule())

  init {
    if (bazaarInstalled) shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.farsitel.bazaar" })
  }

  /** Calls a function as the app's JS would, runs what it starts as Android would; tells what settled. */
  fun call(name: String, vararg args: Any?): List<Any?> {
    val promise = SettledPromise()
    module.call(name, args.toList(), promise)
    shadowOf(activity).nextStartedActivityForResult?.let { started ->
      val component = Class.forName(started.intent.component!!.className).asSubclass(Activity::class.java)
      val finished = shadowOf(buildActivity(component, started.intent).setup().get())
      shadowOf(activity).receiveResult(started.intent, finished.resultCode, finished.resultIntent)
    }
    return promise.settled
  }
}
