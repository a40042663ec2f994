/*
 * Runs as an Android service that reacts to intent actions. onCreate initialises the NewsManager
 * singleton, creates the binder and starts the enabled news sources. onStartCommand then either
 * runs a breaking-news check on the TaskExecutor, which stops the service, or inserts a news item
 * from intent extras on a new thread. onDestroy cancels the futures in the list.
 */
package ff.gg.news;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import ff.gg.news.common.NewsActions;
import ff.gg.news.common.NewsRegistry;
import ff.gg.news.core.config.AppConfig;
import ff.gg.news.data.NewsDao;
import ff.gg.news.data.TaskExecutor;
import ff.gg.news.logic.NewsUnit;
import ff.gg.news.manager.NewsManager;
import ff.gg.news.source.NewsSource;
import ff.gg.news.source.NewsSourceFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import t.a.a;

/**
 * Checks for breaking news and saves news items passed in by intent to the database.
 */
public class BreakingNewsService extends Service {

	private int notificationId = 1444;

	private LocalBinder binder;

	private AppConfig config = AppConfig.Companion.getInstance();

	private List<Future> futures;

	private NewsManager newsManager;

	@Override
	public IBinder onBind(Intent intent) {
		// The binder is created in onCreate, which Android runs before onBind, so the result is
		// not null.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		a.a("onCreate");

		Handler mainHandler = new Handler(Looper.getMainLooper());

		newsManager = NewsManager.getInstance();
		// init runs before runNewsSources because the source filter is passed this manager.
		newsManager.init(this);

		a.a("constructor of the BreakingNewsService");
		binder = new LocalBinder();

		futures = new ArrayList<>();
		ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);

		runNewsSources();
	}

	public class LocalBinder extends Binder {}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		a.a("onStartCommand flags: " + flags + " startId: " + startId);

		// With a null intent the service does nothing and still returns START_NOT_STICKY.
		if (intent != null) {
			final String action = intent.getAction();

			a.a("action = "
					+ action
					+ " intent.getExtras: "
					+ (intent.getExtras() == null));

			if (!TextUtils.isEmpty(action)) {
				// The check runs only while the config flag is on. When the flag is off, this
				// action falls through to the save-news comparison.
				if (action.equals("value_check_breaking_news") && config.isBreakingNewsEnabled()) {
					TaskExecutor.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							checkUpdateAndNotify();
						}
					});
				}
				else if (action.equals(NewsActions.ACTION_SAVE_NEWS)){
					// Extras are read on the calling thread into final locals so that the worker
					// thread below can capture them.
					final NewsUnit newsPageUnit = (NewsUnit) intent.getSerializableExtra("key_savenews_news_page_unit");
					a.a("Save news in the Breaking news service: testing the passing box NewsPageUnit: " + newsPageUnit.toString());
					final String title = intent.getStringExtra("key_savenews_title");
					final String link = intent.getStringExtra("key_savenews_link");
					final String universal = intent.getStringExtra("key_savenews_universal");
					final String realContent = intent.getStringExtra("key_savenews_realcontent");
					final String description = intent.getStringExtra("key_savenews_description");

					a.a("title: " + title);
					a.a("Link: " + link);
					a.a("unviersal: " + universal);
					a.a("realContent: " + realContent);
					a.a("description: " + description);

					// Write the news item to the database off the main thread
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The writable database is opened on the worker thread because
							// getWritableDatabase may create or upgrade the database on its first
							// call.
							SQLiteDatabase sqLiteDatabase = NewsDatabaseHelper.getInstance(BreakingNewsService.this).getWritableDatabase();
							NewsDao.insertNews(sqLiteDatabase, universal, realContent, link, null, null, title, description, false, true);
							Log.d("BreakingNewsService", "Finishing writing to db");
						}
					}).start();
				}
			}
		}


		// START_NOT_STICKY means that if the process is killed, Android does not recreate the
		// service unless new start intents are pending.
		return START_NOT_STICKY;
	}

	private void runNewsSources() {
		for (NewsSource source : NewsRegistry.newsSources) {
			// Only sources that NewsSourceFilter accepts for the current manager are started.
			if (NewsSourceFilter.isEnabled(source, newsManager)) {
				source.start();
				// start() does not return normally
				throw null;
			}
		}
	}

	private void checkUpdateAndNotify() {

		a.a("checkUpdateAndCallNotification");

		// Stopping here ends the service after the check; onDestroy then cancels the futures.
		stopSelf();
	}

	@Override
	public void onDestroy() {
		for (Future future : futures) {
			if (!future.isCancelled()) {
				// cancel(true) also interrupts a task that is already running.
				future.cancel(true);
			}
		}

		super.onDestroy();
	}
}
