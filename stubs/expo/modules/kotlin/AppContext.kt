// Stand-in for Expo's host (expo-modules-core), which runs only in a React Native app: the members called.
// AppContext loads a module as Expo does.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import expo.modules.kotlin.activityresult.*
import expo.modules.kotlin.modules.*
import java.io.Serializable

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, cause: Throwable?)
}

class AppContext(val reactContext: Context?, val currentActivity: Activity?) {
  fun load(module: Module): ModuleDefinitionBuilder {
    module.appContext = this
    return module.definition().also { it.activityContracts(this) }
  }

  fun <I : Serializable, O> registerForActivityResult(
      contract: AppContextActivityResultContract<I, O>,
      fallbackCallback: AppContextActivityResultFallbackCallback<I, O>,
  ) = AppContextActivityResultLauncher(this, contract)
}
