/*
 * Gives Gson the full List<String> type that erasure would otherwise lose.
 */
package gsontypes

import com.google.gson.reflect.TypeToken

class ListStringTypeToken : TypeToken<List<String>>()
