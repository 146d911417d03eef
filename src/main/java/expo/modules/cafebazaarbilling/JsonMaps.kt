package expo.modules.cafebazaarbilling

import org.json.JSONArray
import org.json.JSONObject

/** A JSON object to a map; JSON null becomes null. */
fun jsonStringToMap(json: String): Map<String, Any?> = JSONObject(json).toMap()

/** A JSON array of objects to a list of maps. */
fun purchaseJsonListToMaps(json: String): List<Map<String, Any?>> =
    JSONArray(json).let { array -> List(array.length()) { array.getJSONObject(it).toMap() } }

fun skuDetailsListToMaps(json: String): List<Map<String, Any?>> = purchaseJsonListToMaps(json)

private fun JSONObject.toMap(): Map<String, Any?> =
    keys().asSequence().associateWith { key -> opt(key).takeUnless { it == JSONObject.NULL } }
