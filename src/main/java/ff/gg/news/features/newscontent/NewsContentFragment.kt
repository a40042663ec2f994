/*
 * The fragment takes either a newspaper's NewsUnit with its newspaper id or a backend FFNewsUnit
 * through its arguments and copies it into its NewsContentViewModel. The view model may then
 * download and parse the article. LiveData observers draw whichever unit or parsed result arrives.
 * A NewsUnit shows as HTML text until a parsed result replaces it, and that result's render
 * instruction can switch the page to a web view. An FFNewsUnit is drawn from its own render
 * instruction. The fragment reports bookmark and failure results as toasts.
 */
package ff.gg.news.features.newscontent

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseActivity
import app.activity.PermissionFragment
import app.di.ActivityModule
import app.di.AppComponent
import app.news.ui.AdBlockWebViewClient
import app.news.ui.HtmlImageGetter
import app.news.ui.NewsMediaAdapter
import app.newsdata.NewspaperRegistry
import app.parse.RenderInstruction
import app.swipe.OnSwipeListener
import app.swipe.SwipeWebView
import app.ui.extensions.ToastUtils
import app.util.PreferenceStore
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.RENDER_INSTRUCTION_STANDALONE_WEBVIEW
import ff.gg.news.core.model.RENDER_INSTRUCTION_WEBVIEW
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import javax.inject.Inject

/**
 * One page of NewsContentActivity's pager: one article with its images, shown as text or, when
 * its render instruction says so, in a web view whose swipes turn the pager's pages.
 */
class NewsContentFragment : PermissionFragment(), OnSwipeListener {

    companion object {
        /**
         * onCreate reads the "newspaperId" and "newsUnit" keys back, so the keys written here must
         * stay the same as the ones read there.
         */
        fun fromNewsUnit(newspaperId: String?, category: NewspaperCategory?, newsUnit: NewsUnit) =
            NewsContentFragment().apply {
                arguments = Bundle().apply {
                    putString("newspaperId", newspaperId)
                    putParcelable("newspaperCategory", category)
                    putParcelable("newsUnit", newsUnit)
                }
            }

        /**
         * onCreate reads the "ffNewsUnit" key back. This page gets no newspaper id, so
         * viewModel.newspaperId stays null.
         */
        fun fromFFNewsUnit(ffNewsUnit: FFNewsUnit, includeChosen: Boolean) =
            NewsContentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ffNewsUnit", ffNewsUnit)
                    putBoolean("includeChosen", includeChosen)
                }
            }
    }

    /**
     * onCreate sets this, so any use before onCreate throws because the property is lateinit.
     */
    lateinit var viewModel: NewsContentViewModel

    /**
     * injectComponent fills this in. Its text size is used for both the text view and the web
     * view's default font size.
     */
    @Inject
    lateinit var storeManager: PreferenceStore

    override val layoutId: Int = R.layout.fragment_news_content

    /**
     * This is created on first access, which happens in onViewCreated. Later changes to media or
     * images go to this one adapter.
     */
    private val mediaAdapter by lazy { NewsMediaAdapter(navigator) }

    /**
     * The host must be a BaseActivity, or the cast throws. The activity is wrapped in an
     * ActivityModule, turned into the UI injector, and that injector fills this fragment's fields.
     */
    override fun injectComponent(appComponent: AppComponent) {
        (activity as BaseActivity)
            .let(::ActivityModule)
            .let(appComponent::createUiInjector)
            .injectNewsContent(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so each pager page keeps its own state. A
        // view model that is kept keeps its parsed result, and loadNewsUnit then skips downloading
        // again.
        viewModel = ViewModelProvider(this, viewModelFactory)[NewsContentViewModel::class.java]
        val args = requireArguments()
        viewModel.newspaperId = args.getString("newspaperId")
        // Only one of the two units is in the arguments. The getParcelable for the other one
        // returns null, so its LiveData stays empty.
        args.getParcelable<NewsUnit>("newsUnit")?.let { viewModel.newsUnitData.value = it }
        args.getParcelable<FFNewsUnit>("ffNewsUnit")?.let { viewModel.ffNewsUnitData.value = it }
        // This must run after newsUnitData is set, because loadNewsUnit returns at once when there
        // is no unit.
        viewModel.loadNewsUnit(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.news_content_media)!!.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = mediaAdapter
        }
        view.findViewById<TextView>(R.id.news_content_text)!!.textSize = storeManager.getTextSize().toFloat()
        viewModel.newsUnitData.observe(viewLifecycleOwner) {
            // The feed's unit is drawn as text only while no parsed result exists, so a later
            // emission cannot overwrite the downloaded article.
            if (viewModel.parseNewsResponseData.value == null) showNewsUnit(it, RenderInstruction.HTML_STR_TO_TEXT_VIEW)
        }
        viewModel.parseNewsResponseData.observe(viewLifecycleOwner) { showNewsUnit(it.newsUnit, it.renderInstruction) }
        viewModel.ffNewsUnitData.observe(viewLifecycleOwner, ::showFFNewsUnit)
        // The emitted value is ignored, and any emission shows the "saved" toast.
        viewModel.bookmarkResult.observe(viewLifecycleOwner) { ToastUtils.showShortToastRes(context, R.string.saved) }
        viewModel.failureLiveData.observe(viewLifecycleOwner) { ToastUtils.showShortToastRes(context, R.string.cannot_perform_this_action) }
    }

    private fun showHeader(title: String?, date: String?) {
        requireView().findViewById<TextView>(R.id.news_content_title)!!.text = title
        requireView().findViewById<TextView>(R.id.news_content_date)!!.text = date
    }

    /**
     * The body is the blocks' HTML when there are any, otherwise realContent, otherwise
     * description. The base URL is the known newspaper's baseUrl, falling back to the article
     * link.
     */
    private fun showNewsUnit(newsUnit: NewsUnit, renderInstruction: RenderInstruction) {
        showHeader(newsUnit.title, newsUnit.getPubDateDisplay(requireContext()))
        mediaAdapter.media = newsUnit.mediaList
        val html = if (newsUnit.newsBlocks.isNotEmpty()) newsUnit.getHtmlContent() else newsUnit.realContent ?: newsUnit.description
        val baseUrl = NewspaperRegistry.getInstance().newspapers[viewModel.newspaperId]?.baseUrl ?: newsUnit.link
        when (renderInstruction) {
            RenderInstruction.WEBVIEW, RenderInstruction.WEBVIEW_BEST_EFFORT -> showWeb(baseUrl, html, newsUnit.link)
            // Only the header and media are shown, with no article body.
            RenderInstruction.DONT_RENDER -> {}
            else -> showText(html, baseUrl)
        }
    }

    /**
     * For web instructions html is null, so showWeb loads its link argument. That argument is
     * displayableLink when it is set, otherwise link.
     */
    private fun showFFNewsUnit(newsUnit: FFNewsUnit) {
        showHeader(newsUnit.title, newsUnit.getPubDateTimeSmart(requireContext()))
        mediaAdapter.images = newsUnit.images.orEmpty()
        when (newsUnit.renderInstruction) {
            RENDER_INSTRUCTION_WEBVIEW, RENDER_INSTRUCTION_STANDALONE_WEBVIEW ->
                showWeb(newsUnit.link, null, newsUnit.displayableLink ?: newsUnit.link)
            else -> showText(newsUnit.turnContentBlocksToHtmlString(), newsUnit.link)
        }
    }

    private fun showText(html: String?, baseUrl: String?) {
        val textView = requireView().findViewById<TextView>(R.id.news_content_text)!!
        val imageWidth = resources.displayMetrics.widthPixels
        // A null html becomes an empty string. HtmlImageGetter resolves images against baseUrl and
        // fits them to the screen's pixel width.
        textView.text = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY, HtmlImageGetter(textView, baseUrl, imageWidth), null)
        // Without this movement method, links in the text would not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /** Shows the HTML in a web view, or loads the link when there is no HTML. */
    private fun showWeb(baseUrl: String?, html: String?, link: String?) {
        // The container is cleared before the new web view is added, so a second call (feed unit,
        // then parsed unit) replaces the old view instead of stacking another one. The text scroll
        // view is hidden. With html, the base URL resolves relative links and link becomes the
        // history URL.
        val container = requireView().findViewById<FrameLayout>(R.id.news_content_web_container)!!
        val newspaper = NewspaperRegistry.getInstance().newspapers[viewModel.newspaperId]
        val webView = SwipeWebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            settings.defaultFontSize = storeManager.getTextSize()
            // A known newspaper gives its shouldOverrideUrlLoading to the client. Otherwise the
            // client gets null.
            webViewClient = AdBlockWebViewClient(newspaper?.let { it::shouldOverrideUrlLoading })
            onSwipeListener = this@NewsContentFragment
        }
        container.removeAllViews()
        container.addView(webView)
        container.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.news_content_scroll)!!.visibility = View.GONE
        if (html != null) webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", link)
        else if (link != null) webView.loadUrl(link)
    }

    /**
     * The safe cast means swipes do nothing when the host is not NewsContentActivity.
     */
    override fun onSwipeLeft() {
        (activity as? NewsContentActivity)?.goToNextPage()
    }

    override fun onSwipeRight() {
        (activity as? NewsContentActivity)?.goToPreviousPage()
    }

    /**
     * Vertical swipes do nothing here.
     */
    override fun onSwipeUp() {}

    override fun onSwipeDown() {}
}
