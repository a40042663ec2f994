package json

import com.google.gson.reflect.TypeToken

/** Gson's type for a list of strings, such as the stored newspaper order. */
class ListTypeToken : TypeToken<List<String>>()
