package response;

/**
 * The answer to one HTTP request: the body text (or the error body for an error status), the status
 * code (0 when none came back) and the final URL. The setters return this, so they chain.
 */
public class HttpResponse {

    private String body;
    private String errorBody;
    private int code;
    private String url;

    public static HttpResponse create() {
        return new HttpResponse();
    }

    public String getBody() {
        return body;
    }

    public HttpResponse setBody(String body) {
        this.body = body;
        return this;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public HttpResponse setErrorBody(String errorBody) {
        this.errorBody = errorBody;
        return this;
    }

    public int getCode() {
        return code;
    }

    public HttpResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HttpResponse setUrl(String url) {
        this.url = url;
        return this;
    }
}
