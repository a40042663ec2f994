/*
 * Shows one image from a URL in a zoomable TouchImageView. newInstance stores the URL in the
 * fragment arguments, and onCreate reads it back and caches the hosting ImageViewActivity.
 * onResume then loads the image with Glide at the screen width. getFileName and getScreenWidth use
 * fields set in onCreate, so they work only after it has run.
 */
package app.news;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ortiz.touchview.TouchImageView;

import ff.gg.hong.kong.news.newspaper.R;
import ff.gg.news.ImageViewActivity;

import app.newsdata.JsonCacheManager;

import com.bumptech.glide.RequestManager;

import logging.Logger;


public class ImageViewFragment extends Fragment {
    private String imageLink;
    private Handler handler = new Handler();
    private ImageViewActivity activity;
    @Nullable
    private RequestManager imageLoader;
    private TouchImageView imageView;

    /**
     * Passing the URL through arguments instead of a field lets it survive the system recreating
     * the fragment.
     */
    public static ImageViewFragment newInstance(String imageLink) {
        Bundle arguments = new Bundle();
        arguments.putString("KEY_URL", imageLink);
        ImageViewFragment fragment = new ImageViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public String getImageLink() {
        return this.imageLink;
    }

    /**
     * For a link ending in "/img/photo.large.jpg", the last segment is "photo.large.jpg", and the
     * part before the final dot, "photo.large", is sanitized and returned. A segment with no dot
     * yields null.
     */
    public String getFileName() {
        // get the last url path without its extension
        String fileName = null;
        String lastUrlPath = Uri.parse(imageLink).getLastPathSegment();
        int dotIndex;
        if (!TextUtils.isEmpty(lastUrlPath) && (dotIndex = lastUrlPath.lastIndexOf(".")) >= 0) {
            fileName = lastUrlPath.substring(0, dotIndex);
        }
        if (fileName == null) return null;
        fileName = JsonCacheManager.sanitizeFileName(fileName);
        return fileName;
    }

    public float getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (float) metrics.widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an ImageViewActivity; any other host throws
        // ClassCastException.
        activity = (ImageViewActivity) getActivity();
        imageLoader = Glide.with(activity);
        imageLink = getArguments().getString("KEY_URL");
        Logger.log("onCreate imageLink: %s", imageLink);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_view, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("ImageViewFragment Background Clicked!");
            }
        });
        imageView = (TouchImageView) view.findViewById(R.id.touchimageview);
        // Nothing is loaded here; the image itself is loaded in onResume.
        if (imageLink != null) {
            Logger.log("glide load into");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.log("glide load into imageLink: %s", imageLink);
        if (imageLink != null) {
            // load the image scaled to the screen width
            Glide.with(activity).asBitmap().load(imageLink).override(Math.round(getScreenWidth())).into(imageView);
        }
    }
}
