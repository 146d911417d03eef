// Stand-in for Expo's Module and its definition (see ../AppContext.kt).
package expo.modules.kotlin.modules

import expo.modules.kotlin.*

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionBuilder
}

fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

@Suppress("UNCHECKED_CAST")
class ModuleDefinitionBuilder {
  var name = ""
  var activityContracts: AppContext.() -> Unit = {}
  private val asyncFunctions = mutableMapOf<String, (List<Any?>, Promise) -> Unit>()

  fun Name(name: String) { this.name = name }

  fun AsyncFunction(name: String, body: (Promise) -> Unit) {
    asyncFunctions[name] = { _, promise -> body(promise) }
  }

  fun <P0> AsyncFunction(name: String, body: (P0, Promise) -> Unit) {
    // Arguments are cast unchecked here. Expo converts each JS value to the declared parameter
    // type and rejects one that does not fit.
    asyncFunctions[name] = { args, promise -> body(args[0] as P0, promise) }
  }

  fun <P0, P1, P2> AsyncFunction(name: String, body: (P0, P1, P2, Promise) -> Unit) {
    asyncFunctions[name] = { args, promise -> body(args[0] as P0, args[1] as P1, args[2] as P2, promise) }
  }

  fun RegisterActivityContracts(body: AppContext.() -> Unit) { activityContracts = body }

  /** Calls an async function as JS does. */
  fun call(name: String, args: List<Any?>, promise: Promise) = asyncFunctions.getValue(name)(args, promise)
}
