package net

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import response.HttpResponse
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * Fetches the newspapers' pages with OkHttp. siteUrl is where every site request (here and in
 * HttpDownloader) gets its address.
 */
class HttpClient private constructor() {

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** The body of a successful answer; an error status throws IOException. */
    @Throws(IOException::class)
    fun get(url: String?, headers: Headers): String {
        val response = fetch(url, headers)
        if (response.code !in 200..299) {
            throw IOException("HTTP ${response.code} for $url")
        }
        return response.body
    }

    /** The answer with its status code; the body of an error status goes to errorBody. */
    @Throws(IOException::class)
    fun fetch(url: String?, headers: Headers?): HttpResponse {
        val builder = Request.Builder().url(siteUrl(url!!)!!)
        if (headers != null) builder.headers(headers)
        client.newCall(builder.build()).execute().use { response ->
            val text = response.body()?.string()
            val result = HttpResponse.create().setCode(response.code()).setUrl(response.request().url().toString())
            return if (response.isSuccessful) result.setBody(text) else result.setErrorBody(text)
        }
    }

    companion object {
        /**
         * The sites' stand-in host, e.g. "127.0.0.1:8091", from the system property
         * "newspaper.sites". Unset (the default), addresses stay as the feeds give them.
         */
        const val SITES_PROPERTY = "newspaper.sites"

        private val instance = HttpClient()

        @JvmStatic
        fun getInstance(): HttpClient = instance

        /**
         * With the stand-in host set, "https://host/path?q" becomes "http://standin/host/path?q";
         * otherwise the address comes back unchanged.
         */
        @JvmStatic
        fun siteUrl(url: String?): String? {
            val standIn = System.getProperty(SITES_PROPERTY)
            if (url == null || standIn.isNullOrEmpty()) return url
            val uri = try {
                URI(url)
            } catch (e: Exception) {
                return url
            }
            if (uri.rawAuthority == null) return url
            return "http://" + standIn + "/" + uri.rawAuthority + (uri.rawPath ?: "") +
                    (if (uri.rawQuery != null) "?" + uri.rawQuery else "")
        }
    }
}
