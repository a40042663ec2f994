/*
 * Fetches a URL with an HttpURLConnection GET and returns the body, status code and final URL as
 * an HttpResponse, or reads one entry out of a zip stream instead of plain text. The public
 * download methods are overloads that fill in defaults and all end in downloadWithRetry. That
 * method calls the private fetch up to four times, changing user agent and header settings while
 * the body stays shorter than five characters. fetch turns the exceptions it catches into an
 * HttpResponse, filling the error body from the connection's error stream directly or through
 * readErrorResponse. Retries happen only while isAvailable reports the shared NetworkStatus as
 * available.
 */
package app.net;

import android.text.TextUtils;

import androidx.core.util.Pair;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import app.news2.WorkerThreadManager;
import interceptor.RequestInterceptor;
import logging.Logger;
import status.NetworkStatus;
import exceptions.StatusException;
import response.HttpResponse;

public class HttpDownloader {

    /**
     * These are read once, when this class is initialized; the download methods read
     * WorkerThreadManager directly at call time instead of using these constants.
     */
    public static final int DEFAULT_READ_TIMEOUT = WorkerThreadManager.readTimeout;
    public static final int DEFAULT_CONNECT_TIMEOUT = WorkerThreadManager.connectTimeout;

    /**
     * Downloads text with the mobile user agent, decoded as UTF-8.
     *
     * @param urlAddress
     * @return
     */
    public static HttpResponse downloadText(String urlAddress) {
        // Like every overload here this ends in downloadWithRetry, so a single call can send up to
        // three requests: mobile, then system agent, then no default headers.
        return downloadWithCharset(urlAddress, false, true, null);
    }

    /**
     * Downloads text decoded with the given charset (UTF-8 when null).
     *
     * @param urlAddress
     * @param trustAll
     * @param mobile
     * @param charSet
     * @return
     */
    public static HttpResponse downloadWithCharset(String urlAddress, boolean trustAll, boolean mobile, String charSet) {
        // Browser-like default headers stay on and sideloading stays off.
        return downloadWithFlags(urlAddress, trustAll, mobile, false, false, charSet);
    }

    public static HttpResponse downloadWithFlags(String urlAddress, boolean trustAll, boolean isMobile, boolean isRequestHeadersDisabled, boolean isSideloading, String charSet) {
        // Timeouts are read from WorkerThreadManager at call time; the response is not unzipped
        // and no extra headers or interceptors are added.
        return downloadWithOptions(urlAddress, WorkerThreadManager.readTimeout, WorkerThreadManager.connectTimeout, trustAll, isMobile, isRequestHeadersDisabled, isSideloading, charSet, false, null);
    }


    public static HttpResponse downloadWithOptions(String urlAddress, int readTimeout, int connectTimeout, boolean trustAll, boolean isMobile, boolean isRequestHeadersDisabled, boolean isSideloading, String charsetName, boolean isZip, String fileNames) {

        // the default timeouts are used regardless of the given ones
        return downloadWithRetry(urlAddress, WorkerThreadManager.readTimeout, WorkerThreadManager.connectTimeout, trustAll, isMobile, isRequestHeadersDisabled, isSideloading, charsetName, isZip, fileNames, null, null);
    }

    /**
     * Same as downloadWithOptions, but forwards extra headers, which fetch sets after its own
     * defaults.
     */
    public static HttpResponse downloadWithHeaders(String urlAddress, int readTimeout, int connectTimeout, boolean trustAll, boolean isMobile, boolean isRequestHeadersDisabled, boolean isSideloading, String charsetName, boolean isZip, String fileNames, List<Pair<String, String>> headers) {

        // the default timeouts are used regardless of the given ones
        return downloadWithRetry(urlAddress, WorkerThreadManager.readTimeout, WorkerThreadManager.connectTimeout, trustAll, isMobile, isRequestHeadersDisabled, isSideloading, charsetName, isZip, fileNames, headers, null);
    }


    /**
     * When the status check passes and the body is shorter than 5 characters,
     * the request is sent again with other user agent and header settings.
     */
    public static HttpResponse downloadWithRetry(String urlAddress,
                                                 int readTimeout,
                                                 int connectTimeout,
                                                 boolean trustAll,
                                                 boolean isMobile,
                                                 boolean isRequestHeadersDisabled,
                                                 boolean isSideloading,
                                                 String charsetName, boolean isZip, String fileNames, List<Pair<String, String>> headers, List<RequestInterceptor> interceptors) {
        // The first attempt uses exactly the caller's flags; everything after this is fallback.
        final HttpResponse response = fetch(urlAddress, readTimeout, connectTimeout, trustAll, isMobile, isRequestHeadersDisabled, isSideloading, charsetName, isZip, fileNames, headers, interceptors);

        // Without an available network no retries are made, and the first result, possibly an
        // empty response, is returned as it is.
        if (!isAvailable()) {
            return response;
        }
        HttpResponse newResponse;
        boolean newIsMobile;
        boolean newIsRequestHeadersDisabled;

        // Caller sent default headers: try the mobile user agent, then the system agent, then no
        // default headers.
        if (!isRequestHeadersDisabled) {
            if (!isMobile) {
                // TextUtils.isEmpty also covers a null body, as in the bare HttpResponse returned
                // on failures, and short-circuits before length() is called.
                if (TextUtils.isEmpty(response.getBody()) || response.getBody().length() < 5) {
                    // A desktop request that returned too little is retried with the mobile user
                    // agent.
                    newResponse = fetch(urlAddress, readTimeout, connectTimeout, trustAll, true, false, false, charsetName, isZip, fileNames, headers, interceptors);
                } else {
                    newResponse = response;
                }
            } else {
                newResponse = response;
            }

            // Skipped when the caller asked for sideloading; otherwise the next attempt sends the
            // system http.agent as the user agent.
            if (!isSideloading) {
                if (TextUtils.isEmpty(newResponse.getBody()) || newResponse.getBody().length() < 5) {
                    newResponse = fetch(urlAddress, readTimeout, connectTimeout, trustAll, true, false, true, charsetName, isZip, fileNames, headers, interceptors);
                }
            }

            // Still short, so the last attempt below drops the default headers; its
            // isSideloading=true then has no effect, because fetch sets the user agent only when
            // headers are enabled.
            if (TextUtils.isEmpty(newResponse.getBody()) || newResponse.getBody().length() < 5) {
                newIsMobile = true;
                newIsRequestHeadersDisabled = true;
            } else {
                return newResponse;
            }
        } else {
            // Caller sent no default headers: the first retry turns them on with the same kind of
            // user agent.
            if (TextUtils.isEmpty(response.getBody()) || response.getBody().length() < 5) {
                newResponse = fetch(urlAddress, readTimeout, connectTimeout, trustAll, isMobile, false, false, charsetName, isZip, fileNames, headers, interceptors);
            } else {
                newResponse = response;
            }

            if (TextUtils.isEmpty(newResponse.getBody()) || newResponse.getBody().length() < 5) {

                // Same again with the other kind of user agent, e.g. mobile becomes desktop.
                newResponse = fetch(urlAddress, readTimeout, connectTimeout, trustAll, !isMobile, false, false, charsetName, isZip, fileNames, headers, interceptors);
            }

            if (TextUtils.isEmpty(newResponse.getBody()) || newResponse.getBody().length() < 5) {

                // Last attempt: desktop flag, headers on and sideloading on, so the system
                // http.agent is sent as the user agent.
                newIsMobile = false;
                newIsRequestHeadersDisabled = false;
            } else {
                return newResponse;
            }
        }

        // Its result is returned whatever its body. Example: downloadText getting an empty body
        // every time sends three requests (mobile, system agent, no headers); a desktop caller
        // with headers sends four.
        newResponse = fetch(urlAddress, readTimeout, connectTimeout, trustAll, newIsMobile, newIsRequestHeadersDisabled, true, charsetName, isZip, fileNames, headers, interceptors);

        return newResponse;
    }
    /**
     * Sends a single GET request and reads the response as text.
     *
     * @param urlAddress
     * @param trustAll use a separate TLS context with the platform's certificate validation
     * @param isMobile use the mobile user agent
     * @param isRequestHeadersDisabled send no browser-like request headers
     * @param isSideloading use the system http.agent as user agent
     * @return
     */

    private static HttpResponse fetch(String urlAddress, int readTimeout, int connectTimeout, boolean trustAll, boolean isMobile, boolean isRequestHeadersDisabled, boolean isSideloading, String charsetName, boolean isZip, String fileNames, List<Pair<String, String>> headers, List<RequestInterceptor> interceptors) {
        HttpResponse hrs;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        String currentLine;
        StringBuilder builder = new StringBuilder();

        try {
            // The address passes through net.HttpClient.siteUrl before parsing; if it is
            // malformed, conn stays null and readErrorResponse returns an empty response.
            URL url = new URL(net.HttpClient.siteUrl(urlAddress));
            conn = (HttpURLConnection) url.openConnection();
            // For a plain http URL the cast fails; the exception is printed and the request goes
            // on with the default socket factory.
            if (trustAll) {
                // trustAllSocketFactory declares Exception, so any failure other than the cast
                // escapes to the outer catch (Exception) and yields an empty HttpResponse.
                try {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(trustAllSocketFactory());
                } catch (ClassCastException ex) {
                    ex.printStackTrace();
                }
            }
            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(connectTimeout);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // The User-Agent chosen here is a mobile or desktop browser string, depending on
            // isMobile.
            if (!isRequestHeadersDisabled) {
                conn.setRequestProperty("Accept-Language", "zh-TW,zh;q=0.8,en-US;q=0.6,en;q=0.4");
                conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                conn.setRequestProperty("User-Agent", isMobile ? "Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16" :
                        "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.107 Safari/537.36");

                // Sideloading replaces the browser string with the system http.agent, and only
                // while default headers are on.
                if (isSideloading) {
                    conn.setRequestProperty("User-Agent", System.getProperty("http.agent"));
                }
            }

            // Caller headers are set after the defaults, so one with the same name, e.g.
            // User-Agent, replaces the default value.
            if (headers != null) {
                for (Pair<String, String> header : headers) {
                    conn.setRequestProperty(header.first, header.second);
                }
            }

            // Interceptors run last, with every header already set and before connect, so they can
            // still change the request.
            if (interceptors != null) {
                for (RequestInterceptor interceptor : interceptors) {
                    interceptor.intercept(conn);
                }
            }

            conn.connect();
            // For HTTP error statuses HttpURLConnection throws an IOException here, which the
            // IOException clause below handles by reading the error stream.
            inputStream = conn.getInputStream();
            if (isZip) {
                BufferedReader bufferedReader;
                ZipInputStream inZip = new ZipInputStream(inputStream);
                ZipEntry zipEntity = null;
                // Entries are scanned in order; the first whose name equals fileNames is read, or
                // the very first entry when fileNames is null.
                while ((zipEntity = inZip.getNextEntry()) != null) {
                    if (zipEntity.getName().equals(fileNames) || fileNames == null) {
                        // Decoded with the platform default charset, since charsetName is not used
                        // in zip mode, and lines are joined with no separators.
                        bufferedReader = new BufferedReader(new InputStreamReader(inZip));
                        while ((currentLine = bufferedReader.readLine()) != null) {
                            builder.append(currentLine);
                        }
                        inputStream.close();
                        hrs = new HttpResponse().setBody(builder.toString())
                                .setCode(conn.getResponseCode())
                                .setUrl(conn.getURL().toString());
                        return hrs;
                    }
                }
                // No entry matched, so the response has no body, code or URL, which
                // downloadWithRetry treats as too short.
                return new HttpResponse();
            } else {
                // An unknown charset name throws UnsupportedEncodingException, an IOException, and
                // so ends in the error-stream clause below.
                if (charsetName == null) {
                    charsetName = "utf-8";
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charsetName), 1024);
                while ((currentLine = bufferedReader.readLine()) != null) {
                    // Each line keeps a trailing \n, so a one-line body "ok" becomes "ok\n", three
                    // characters and still below the retry limit of five.
                    builder.append(currentLine + "\n");
                }

                hrs = new HttpResponse().setBody(builder.toString())
                        .setCode(conn.getResponseCode())
                        .setUrl(conn.getURL().toString());
                return hrs;
            }


        } catch (EOFException | SocketException | SocketTimeoutException | MalformedURLException | UnknownHostException e) {
            WorkerThreadManager.getInstance();
            // These IOException subclasses must come before the plain IOException clause, because
            // Java uses the first matching catch; a malformed URL is logged with its address, and
            // the rest are only printed.
            if (e instanceof MalformedURLException) {
                Logger.log("MalformedUrl Exception msg: %s url: %s", ((MalformedURLException) e).getMessage(), urlAddress);
            } else {
                e.printStackTrace();
            }
            hrs = readErrorResponse(conn);
            return hrs;

        } catch (IOException e) {
            // Any other IOException, including an HTTP error status, keeps the status code and the
            // error body text.
            Logger.logException(e, "downloadText Catch IOException");
            // Stays the result if reading the error details below throws.
            hrs = new HttpResponse();
            if (conn != null) {
                StringBuilder stringBuilder = new StringBuilder();
                InputStream currentError = null;
                try {
                    currentError = conn.getErrorStream();
                    if (currentError != null) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(currentError));
                        while ((currentLine = bufferedReader.readLine()) != null) {
                            stringBuilder.append(currentLine);
                        }
                        currentError.close();
                    }
                    // getResponseCode can throw again; hrs then stays the empty response created
                    // above.
                    hrs = HttpResponse.create().setErrorBody(stringBuilder.toString())
                            .setUrl(conn.getURL().toString())
                            .setCode(conn.getResponseCode());
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    if (currentError != null) {
                        try {
                            currentError.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                }
            }
            return hrs;

        } catch (Exception e) {
            // Anything else, such as a failure to build the socket factory, yields an empty
            // response with no code.
            Logger.logException(e, "downloadText Catch");
            HttpResponse httpResponse = new HttpResponse();
            return httpResponse;
        } finally {
            // Closes the body stream on every path, including the returns inside the try.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Builds an error HttpResponse from the connection's error stream, URL and status code; a null
     * conn, or a getResponseCode that throws, gives a bare HttpResponse.create() instead.
     */
    public static HttpResponse readErrorResponse(HttpURLConnection conn) {
        StringBuilder stringBuilder = new StringBuilder();
        String currentLine;
        if (conn != null) {
            // When this is null the error body is left empty, but the code and URL are still set
            // below.
            InputStream currentError = conn.getErrorStream();
            try {
                if (currentError != null) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(currentError));
                    while ((currentLine = bufferedReader.readLine()) != null) {
                        // Lines are joined without separators, unlike the \n-terminated lines of a
                        // normal text body.
                        stringBuilder.append(currentLine);
                    }
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } finally {
                if (currentError != null) {
                    try {
                        currentError.close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
            }
            try {
                return HttpResponse.create().setErrorBody(stringBuilder.toString())
                        .setUrl(conn.getURL().toString())
                        .setCode(conn.getResponseCode());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return HttpResponse.create();
    }

    /**
     * Socket factory that validates server certificates with the platform's default trust managers.
     */
    private static SSLSocketFactory trustAllSocketFactory() throws Exception {
        // A new context is built on every call, so each request with trustAll set gets its own
        // factory.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    /**
     * True only when a NetworkStatus instance exists and reports available; a missing instance or
     * a StatusException counts as unavailable, which makes downloadWithRetry skip its retries.
     */
    public static boolean isAvailable() {
        NetworkStatus lastStatus = NetworkStatus.getInstance(null);
        boolean isAvailable = false;
        if (lastStatus != null) {
            try {
                if (lastStatus.isAvailable()) {
                    isAvailable = true;
                }
            } catch (StatusException e) {
                e.printStackTrace();
            }
        }
        return isAvailable;
    }

}
