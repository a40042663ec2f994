/*
 * Static helpers for toasts, bitmap sizing, storage paths, share text and URL resolution, with no
 * state shared between them. Toasts are posted through WorkerThreadManager.mainHandler, so any
 * thread can call them. buildShareText joins optional article parts into one message, and
 * resolveUrl rebuilds a possibly relative link against a base URL one component at a time.
 */
package app.rating;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import app.news2.WorkerThreadManager;
import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public static void showStringResToast(int msgRes, Context context) {
        // Resource lookup failures are printed and swallowed, so no toast appears.
        try {
            String msg = context.getResources().getString(msgRes);
            showToast(msg, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(final String msg, final Context context) {
        // Posting to the main handler keeps Toast creation on the UI thread, whatever thread calls
        // this.
        WorkerThreadManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * calculates inSampleSize
     *
     * @param reqWidth  bitmap width decode into
     * @param reqHeight bitmap height decode into
     * @param options   options returned from decodeStream with "inJustDecodeBounds" = true
     * @return inSampleSize value
     */
    public static int calculateInSampleSize(int reqWidth,
                                            int reqHeight, BitmapFactory.Options options) {
        final int halfHeight = options.outHeight;
        final int halfWidth = options.outWidth;
        int inSampleSize = 1;
        // Raises the divisor by one until both integer-divided dimensions fit. For example,
        // 4000x3000 with 1000x1000 requested: a divisor of 3 still gives 1333 wide, while 4 gives
        // 1000x750, so 4 is returned. The result can be any integer, not only a power of two.
        while (halfHeight / inSampleSize > reqHeight
                || halfWidth / inSampleSize > reqWidth) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    public static File getPicturesDirectory() {
        // The mkdirs result is not checked, so the returned folder may not exist.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Hong Kong News");
        folder.mkdirs();
        return folder;
    }

    public static boolean isExternalStorageMounted() {

        String state = Environment.getExternalStorageState();
        if ("mounted".equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    public static String buildShareText(String title, String body, String description,
                                        String url, String source) {

        // Records whether an earlier part was written, which decides whether the next part needs a
        // separator.
        boolean newLineFlag = false;

        StringBuilder resultBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            resultBuilder.append(title).append("\n");
            newLineFlag = true;
        }
        if (!TextUtils.isEmpty(description)) {
            resultBuilder.append(newLineFlag ? "\n" : "");
            // Strips U+FFFC object replacement characters, which stand in for embedded objects
            // such as images in Spanned text.
            resultBuilder.append(description.replaceAll("\ufffc", ""));
            newLineFlag = true;
        }
        if (!TextUtils.isEmpty(body)) {
            // The title already ends with a newline, so one more makes a blank line; after a
            // description two are added. For example, title T, description D, body B, url U and
            // source S give "T\n\nD\n\nB\nU: S", and title plus body alone give "T\n\nB".
            boolean referenceNewLineFlag = resultBuilder.length() > 0
                    && resultBuilder.charAt(resultBuilder.length() - 1) == '\n';
            if (referenceNewLineFlag && newLineFlag) resultBuilder.append("\n");
            else if (newLineFlag) resultBuilder.append("\n\n");
            resultBuilder.append(body);
            newLineFlag = true;
        }
        if (!TextUtils.isEmpty(url)) {
            resultBuilder.append(newLineFlag ? "\n" : "").append(url);
        }
        // The ": " prefix is added even when every other part is empty, giving ": S".
        if (!TextUtils.isEmpty(source))
            resultBuilder.append(": ").append(source);
        return resultBuilder.toString();
    }


    public static String resolveUrl(String urlInput,String baseUrl) {
        // Null inputs, and a base with no authority, return the input unchanged, so the link stays
        // relative.
        if (baseUrl == null || urlInput == null) {
            return urlInput;
        }
        Logger.log("urlInput: %s BaseUrl: %s", urlInput, baseUrl);
        Uri baseUri = Uri.parse(baseUrl);
        if (baseUri.getAuthority() == null) {
            return urlInput;
        }
        Uri urlUri = Uri.parse(urlInput);

        StringBuilder result = new StringBuilder();

        //SCHEME
        if (urlUri.getScheme() != null) {
            result.append(urlUri.getScheme());
        } else {
            if (baseUri.getScheme() != null) {
                result.append(baseUri.getScheme());
            } else {
                result.append("http");
            }
        }
        result.append("://");

        //AUTHORITY
        if (urlUri.getAuthority() != null) {
            result.append(urlUri.getAuthority());
        } else {
            result.append(baseUri.getAuthority());
        }

        //PATH

        List<String> urlSegments = urlUri.getPathSegments();
        List<String> baseSegments = baseUri.getPathSegments();
        String urlPath = urlUri.getPath();
        // Merges only a relative path that has no host of its own. The base's directory (its
        // segments minus the last, unless the base path ends in "/") receives the input's
        // segments; "." is dropped and ".." pops one level, never past the root. For example, base
        // path /news/2020/a.html with input ../pic/x.jpg gives /news/pic/x.jpg.
        if (urlUri.getAuthority() == null && !TextUtils.isEmpty(urlPath) && !urlPath.startsWith("/")) {
            List<String> merged = new ArrayList<>();
            String basePath = baseUri.getPath();
            int dirCount = baseSegments.size();
            if (dirCount > 0 && basePath != null && !basePath.endsWith("/")) {
                dirCount--;
            }
            merged.addAll(baseSegments.subList(0, dirCount));
            for (String segment : urlSegments) {
                if (segment.equals("..")) {
                    if (!merged.isEmpty()) {
                        merged.remove(merged.size() - 1);
                    }
                } else if (!segment.equals(".")) {
                    merged.add(segment);
                }
            }
            urlSegments = merged;
        }
        // Any ".." left here comes from an unmerged path. The first is dropped, and the k-th (k of
        // 2 or more) is replaced by base segment k-2 when that segment exists, otherwise it is
        // dropped too.
        int tokenized = 0;
        for (int i = 0; i < urlSegments.size(); i++) {
            String segment = urlSegments.get(i);
            if (!segment.equals("..")) {
                result.append("/");
            } else {
                tokenized ++;
                if (tokenized > 1 && baseSegments.size() > (tokenized - 2)) {
                    result.append("/");
                    segment = baseSegments.get(tokenized - 2);
                } else {
                    continue;
                }
            }
            // getPathSegments returns decoded segments, so each is re-encoded here; a space
            // becomes %20.
            result.append(Uri.encode(segment));
        }

        //SEARCH
        if (urlUri.getQuery() != null) {
            result.append("?");
            result.append(urlUri.getEncodedQuery());
        }
        //HASH
        if (urlUri.getFragment() != null) {
            result.append("#");
            result.append(urlUri.getEncodedFragment());
        }
        return result.toString();

    }
}
