/*
 * Debug screen for checking newspaper feeds. onCreate configures the shared NewspaperRegistry,
 * starts a pool of 30 workers and lists every registered newspaper. Each row shows an icon decoded
 * off the main thread and cached, and tapping a row launches a feed check on the least busy
 * worker. Buttons log every worker's state or run checks for all newspapers or the app's own. A
 * sample HTML link is rewritten to open in WebViewActivity, and onDestroy quits each worker.
 */
package ff.gg.news;

import worker.WorkerPool;
import worker.WorkerThread2;
import worker.WorkerFactory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ff.gg.hong.kong.news.newspaper.R;

import app.newsdata.NewspaperRegistry;

import app.rating.AppUtils;

import app.news2.WorkerThreadManager;

import newsfeed.FeedConfig;

import launcher.FeedLauncher;

import network.NetworkStatus;

import drawables.WrapperDrawable;

import logging.Logger;

public class TestingActivity extends AppCompatActivity {
    FeedLauncher checker;
    WebView webView;
    Button startButton;
    NewspaperRegistry newspaperStore;
    /**
     * Created in onCreate with 30 workers and shared by the button handlers, the row clicks and
     * onDestroy.
     */
    private WorkerPool workerPool;
    ListView listView;
    NewspaperAdapter adapter;

    private void replaceUrlSpans(SpannableStringBuilder spans) {
        // All URL spans over the whole text are collected into an array first, since spans are
        // removed and added while looping.
        URLSpan[] spans2 = spans.getSpans(0, spans.length(), URLSpan.class);

        for (final URLSpan urlSpan : spans2) {
            Logger.debug("Remove UrlSpan: %s", urlSpan.getURL());
            // Position and flags are copied before removeSpan, because after removal the span no
            // longer has a position in the text.
            int spanStart = spans.getSpanStart(urlSpan);
            int spanEnd = spans.getSpanEnd(urlSpan);
            int flags = spans.getSpanFlags(urlSpan);
            final String url = urlSpan.getURL();

            spans.removeSpan(urlSpan);

            // The replacement keeps the same range and flags. A click opens WebViewActivity with
            // the URL in the KEY_URL extra, which that activity reads, instead of the URLSpan's
            // default handling.
            spans.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Logger.debug("OnClickNewUrlSpan");
                    Intent intent = new Intent(TestingActivity.this, WebViewActivity.class);
                    intent.putExtra("KEY_URL", url);
                    startActivity(intent);

                }
            }, spanStart, spanEnd, flags);
        }
    }


    public Bitmap decodeSampledBitmap(int resId, int reqWidth, int reqHeight, String title) {
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        // The first pass only reads the image dimensions into options. The bitmap it returns is
        // null and is overwritten below.
        options.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId,
                options);
        int originalHeight,originalWidth;
        int inSampleSize;
        // The second pass decodes for real, reduced by the sample size that AppUtils computes from
        // the requested size and the bounds just read.
        options.inJustDecodeBounds = false;
        originalHeight = options.outHeight;
        originalWidth = options.outWidth;
        inSampleSize = AppUtils.calculateInSampleSize(reqWidth, reqHeight,
                options);
        options.inSampleSize = inSampleSize;
        // With density scaling off, the output is the source size divided by the sample size. For
        // example, a 400x200 image with inSampleSize 4 decodes to 100x50.
        options.inScaled = false;
        bitmap = BitmapFactory.decodeResource(getResources(), resId,
                options);
        Logger.debug(title+" Original height: " + originalHeight + " OriginalWidth: " + originalWidth +"\n inSampleSize: " + inSampleSize + "reqHeight: " + reqHeight + "\n options.outHeight: " + options.outHeight + " options.outWidth: "+ options.outWidth + "\n bitmap.Height(): " + bitmap.getHeight()
                + " bitmapWidth: " + bitmap.getWidth());
        // title is used only in the log line above.
        return bitmap;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registry setup and the worker pool come before the layout, because the adapter and the
        // handlers created below read both.
        NewspaperRegistry.getInstance().configure(true,"whatthefuck",null);
        workerPool = new WorkerPool(WorkerFactory.createWorkers(30), null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_v);
        webView = (WebView)findViewById(R.id.webview_test);
        startButton = (Button)findViewById(R.id.button_start);
       checker = new FeedLauncher();
        newspaperStore = NewspaperRegistry.getInstance();
        listView = (ListView)findViewById(R.id.listview_test);
        // The adapter asks NewspaperRegistry on every call, so the row count follows the
        // registry's current list.
        NewspaperAdapter baseAdapter = adapter = new NewspaperAdapter(TestingActivity.this);
        listView.setAdapter(baseAdapter);

        final Button button = (Button)findViewById(R.id.button_check_all_workers_state);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the name, thread state, liveness and queue size of every worker at error
                // level.
                for(int i = 0; i < workerPool.getWorkerCount(); i++){
                    WorkerThread2 workerThread2 = workerPool.getWorker(i);
                    Logger.error("uncaughtException name: %s state: %s isAlive: %b queueSize: %d",workerThread2.getName(),workerThread2.getState(),workerThread2.isAlive(),workerThread2.getQueueSize());
                }
            }
        });
        Button button1 = (Button)findViewById(R.id.button_check_this_app_newspaper);
        Logger.debug("Workers size: %d",workerPool.getWorkerCount());

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each app newspaper goes to whichever worker is least busy at that moment, which
                // spreads the checks across the pool.
                for(int i = 0; i < newspaperStore.getAppNewspapers().size(); i++){
                    checker.launch(workerPool.getLeastBusyWorker(),newspaperStore.getAppNewspapers().get(i),TestingActivity.this);
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as above, but for every registered newspaper.
                for(int i = 0; i < newspaperStore.getNewspapers().size(); i++){
                    checker.launch(workerPool.getLeastBusyWorker(),newspaperStore.getNewspapers().get(i),TestingActivity.this);
                }
            }
        });




        final TextView textView = (TextView)findViewById(R.id.textview_test);
        // LinkMovementMethod is what lets the ClickableSpans set below receive taps.
        textView.setMovementMethod(new LinkMovementMethod());
        String s = "<html><head></haed><body><a href=\"http://www.google.com\">google</a></body></html>";
        // The cast relies on Html.fromHtml returning a SpannableStringBuilder, which
        // replaceUrlSpans then edits in place.
        SpannableStringBuilder spans = (SpannableStringBuilder) Html.fromHtml(s);
        replaceUrlSpans(spans);
        textView.setText(spans);








    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_testing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Each worker in the pool is told to quit before the screen is destroyed.
        for (int i = 0; i < workerPool.getWorkerCount(); i++) {
            workerPool.getWorker(i).quit();
        }
        super.onDestroy();
    }

    /**
     * Adapter over the registry's full newspaper list. Each row shows the title and a downscaled
     * icon, and a click launches that newspaper's feed check.
     */
    public class NewspaperAdapter extends BaseAdapter
    {
        private NewspaperRegistry newspapers;
        private LayoutInflater inflater;
        private NetworkStatus imageCache;
        private Resources resources;
        public NewspaperAdapter(Context context){
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newspapers = NewspaperRegistry.getInstance();
            imageCache = NetworkStatus.getInstance(context);
            resources = context.getResources();
        }
        @Override
        public int getCount() {
            return newspapers.getNewspapers().size();
        }

        @Override
        public Object getItem(int position) {
            return newspapers.getNewspapers().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {

            final FeedConfig feed = newspapers.getNewspapers().get(position);
            // A new row is inflated on every call, and the recycled view passed in is not used.
            final View itemView = inflater.inflate(R.layout.list_item_newspaper_v2, parent, false);

            final  Button button = (Button) itemView.findViewById(R.id.button_newspaper);
            // Measuring with no constraints gives the row's natural height, which is used below as
            // the icon's target height.
            itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);


            Logger.debug("Newspaper view width: "+ itemView.getMeasuredWidth() + " height: "+ itemView.getMeasuredHeight() + "\n Parent Width: " + parent.getWidth());

            button.setText(feed.getTitle());



            // The cache key joins a fixed prefix with the drawable id, so each newspaper has one
            // resized entry.
            Bitmap bitmap = imageCache.getBitmapCache().getBitmap("drawable_resized" + feed.getDrawableId());
            if(bitmap != null){
                WrapperDrawable wrapperDrawable = new WrapperDrawable();
                Drawable drawable = new BitmapDrawable(resources,bitmap);
                // setCompoundDrawables draws with bounds that are already set, so both drawables
                // are sized to the bitmap first.
                drawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
                wrapperDrawable.setDrawable(drawable);
                wrapperDrawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());

                button.setCompoundDrawables(wrapperDrawable,null,null,null);
            }else {
                // On a cache miss, the icon is decoded on a worker thread and the drawable is
                // handed to the main thread, the only thread that may touch the button.
                WorkerThreadManager.getInstance().postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        // The target width is a third of the list width, so 900 px gives 300. The
                        // target height is the row's measured height.
                        Bitmap bitmap = decodeSampledBitmap(feed.getDrawableId(), parent.getWidth()/3, itemView.getMeasuredHeight(),feed.getTitle());
                        WrapperDrawable wrapperDrawable = new WrapperDrawable();
                        Drawable drawable = new BitmapDrawable(resources,bitmap);
                        drawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
                        wrapperDrawable.setDrawable(drawable);
                        wrapperDrawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
                        WorkerThreadManager.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                button.setCompoundDrawables(wrapperDrawable, null, null, null);
                            }
                        });
                        // The bitmap is cached after the post, so later rows for this newspaper
                        // take the cached path.
                        imageCache.getBitmapCache().putBitmap("drawable_resized" + feed.getDrawableId(), bitmap);
                    }
                });
            }



            // A row tap runs a check for that row's newspaper, using a new FeedLauncher on the
            // least busy worker.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    (new FeedLauncher()).launch(workerPool.getLeastBusyWorker(),feed,TestingActivity.this);
                }
            });
            return itemView;
        }
    }
}
