// Stand-in for Expo's activity results (see ../AppContext.kt).
package expo.modules.kotlin.activityresult

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import expo.modules.kotlin.AppContext
import java.io.Serializable

interface AppContextActivityResultContract<I : Serializable, O> {
  fun createIntent(context: Context, input: I): Intent

  fun parseResult(input: I, resultCode: Int, intent: Intent?): O
}

fun interface AppContextActivityResultFallbackCallback<I : Serializable, O> {
  fun onActivityResult(input: I, result: O)
}

/** Starts the contract's intent from the current activity and hands the callback its parsed result. */
class AppContextActivityResultLauncher<I : Serializable, O>(
    private val appContext: AppContext,
    private val contract: AppContextActivityResultContract<I, O>,
) {
  /**
   * Results reach only this callback. Expo also sends results that outlive a recreated activity to
   * the fallback callback, which is dropped here.
   */
  fun launch(input: I, callback: ActivityResultCallback<O>) {
    val activity = appContext.currentActivity as ComponentActivity
    activity.activityResultRegistry
        .register(contract.javaClass.name, StartActivityForResult()) { result ->
          callback.onActivityResult(contract.parseResult(input, result.resultCode, result.data))
        }
        .launch(contract.createIntent(activity, input))
  }
}
