package interceptor;

import java.net.HttpURLConnection;

/** Changes a request (its headers, for example) just before it is sent. */
public interface RequestInterceptor {
    void intercept(HttpURLConnection connection);
}
