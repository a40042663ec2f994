/*
 * Shows a swipeable gallery of image URLs passed in through an Intent, and lets the user share the
 * current image, save it, or copy it or its link. onCreate reads the URL array and the start URL,
 * then builds a pager adapter that tracks the live page fragments by position. It also wires up
 * four toolbar buttons. PageChangeListener keeps the header counter current. Sharing and saving
 * both fetch the visible page's image as a Bitmap through Glide, then write it on a worker thread
 * or through MediaStore, depending on the OS level. On Android versions before Q, saving first
 * requests the storage write permission and resumes in onRequestPermissionsResult.
 */
package ff.gg.news

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.newsdata.JsonCacheManager
import com.bumptech.glide.Glide
import com.afollestad.materialdialogs.MaterialDialog
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.logic.NewsUnit
import app.news2.PermissionUtils
import app.news2.ShareIntents
import app.news2.WorkerThreadManager
import app.news.ImageViewFragment
import logging.Logger
import app.util.UriPathResolver
import com.bumptech.glide.request.target.SimpleTarget as ResourceTarget
import com.bumptech.glide.request.transition.Transition as ResourceTransition
import app.rating.AppIntents
import app.rating.AppUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.util.Date

class ImageViewActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; the getter and the later calls dereference it with !!, so they rely on
     * onCreate having run.
     */
    private var viewPager: ViewPager? = null

    /**
     * URLs from the launching Intent; internal so PageChangeListener can read the total for its
     * counter. When the extra is absent this stays null and no adapter is attached.
     */
    internal var imageLinks: Array<String>? = null
    /**
     * Page shown first; stays 0 when the start URL is missing or matches no entry in imageLinks.
     */
    private var startIndex = 0
    private var startUrl: String? = null

    private var imagePagerAdapter: ImagePagerAdapter? = null

    /**
     * Looks up the visible page's fragment in the adapter's weak map by the pager's current
     * position; null before an adapter exists, or when that fragment was never recorded or has
     * been collected.
     */
    val currentImageFragment: ImageViewFragment?
        get() {
            val adapter = imagePagerAdapter ?: return null
            return adapter.fragmentAt(viewPager!!.currentItem)
        }

    /**
     * Checked only below Android Q by copyPhoto; the result handler also checks it for every
     * request code.
     */
    private val hasWritePermission: Boolean
        get() = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_view)

        val intent = intent
        imageLinks = intent.getStringArrayExtra(KEY_IMAGE_LINKS_STR_ARRAY)
        startUrl = intent.getStringExtra(KEY_START_URL)
        if (startUrl != null) {
            val links = imageLinks
            if (links != null) {
                // Linear search that stops at the first exact match, so with duplicates the
                // earliest one wins, e.g. links [a, b, a] with start a gives startIndex 0.
                for (i in links.indices) {
                    if (links[i] == startUrl) {
                        startIndex = i
                        break
                    }
                }
            }
        }

        // The !! fails at once if the layout lacks the button, rather than later on a click.
        val button = findViewById<ImageButton>(R.id.imagebutton_share)!!
        button.setOnClickListener { view -> shareImage(this@ImageViewActivity, view) }
        val imageButton = findViewById<ImageButton>(R.id.imagebutton_back)!!
        imageButton.setOnClickListener { view -> goBack(this@ImageViewActivity, view) }
        val imagebutton_copyphoto = findViewById<ImageButton>(R.id.imagebutton_copy_photo)!!
        imagebutton_copyphoto.setOnClickListener { view -> copyPhoto(this@ImageViewActivity, view) }
        val imagebutton_copyurl = findViewById<ImageButton>(R.id.imagebutton_copy_url)!!
        imagebutton_copyurl.setOnClickListener { view -> copyUrl(this@ImageViewActivity, view) }

        viewPager = findViewById<View>(R.id.viewpager) as ViewPager

        val headerView = findViewById<View>(R.id.textview_bar_header) as TextView

        val links = imageLinks
        if (links != null) {
            // The adapter is attached before currentItem is set, so the start position is within
            // the page count. The header is 1-based, e.g. startIndex 2 of 5 links shows "3/5".
            val adapter = ImagePagerAdapter(supportFragmentManager, links)
            imagePagerAdapter = adapter
            viewPager!!.adapter = adapter
            viewPager!!.currentItem = startIndex
            headerView.text = "" + (startIndex + 1) + "/" + links.size
            viewPager!!.addOnPageChangeListener(PageChangeListener(headerView, this@ImageViewActivity))
        }
    }

    /**
     * Supplies one ImageViewFragment per URL. It keeps weak references to instantiated fragments,
     * keyed by position, so the activity can reach the visible page without keeping destroyed
     * pages alive.
     */
    inner class ImagePagerAdapter(fm: FragmentManager?, private val imageLinks: Array<String>) :
        FragmentStatePagerAdapter(fm!!) {

        /**
         * Entries are added in instantiateItem and removed in destroyItem, so the map holds only
         * pages the pager currently keeps.
         */
        private val fragmentRefs = HashMap<Int, WeakReference<ImageViewFragment>>()

        override fun getCount(): Int {
            return imageLinks.size
        }

        /**
         * Returns null both for unknown positions and for fragments already garbage-collected.
         */
        fun fragmentAt(key: Int): ImageViewFragment? {
            val reference = fragmentRefs[key]
            return reference?.get()
        }

        override fun getPageTitle(position: Int): CharSequence {
            // We do not show a Page Title.
            return ""
        }

        /**
         * The base adapter calls this only when it has no saved fragment for the position. That is
         * why references are recorded in instantiateItem, which also sees restored fragments.
         */
        override fun getItem(position: Int): Fragment {
            return ImageViewFragment.newInstance(imageLinks[position])
        }

        /**
         * Recording the result here covers both freshly created fragments and ones the base class
         * restored from saved state.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val o = super.instantiateItem(container, position)
            if (o is ImageViewFragment) {
                fragmentRefs[position] = WeakReference(o)
            }

            return o
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
            fragmentRefs.remove(position)
        }
    }

    /**
     * Checks for a link and mounted storage, then has Glide load the bitmap. On arrival, it writes
     * the bitmap as a JPEG to a fixed temp file on a worker thread, then opens the share dialog on
     * the main thread. Each share overwrites the same temp.jpeg.
     */
    private fun shareImage(activity: ImageViewActivity, button: View) {
        val imageFrag = activity.currentImageFragment
        val imageLink = imageFrag?.imageLink
        if (imageLink == null || !AppUtils.isExternalStorageMounted()) {
            AppUtils.showStringResToast(R.string.cannot_perform_this_action, activity)
            return
        }
        Glide.with(activity).asBitmap().load(imageLink)
            .into(object : ResourceTarget<Bitmap>() {


                override fun onResourceReady(resource: Bitmap, glideAnimation: ResourceTransition<in Bitmap>?) {
                    // getExternalFilesDir is app-specific storage, which is why sharing requests
                    // no storage permission.
                    val directory = File(button.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ff.gg.hong.kong.news.newspaper")
                    // mkdirs returns false when the directory already exists, so existence is
                    // checked separately afterwards.
                    directory.mkdirs()
                    Logger.debug("directory %s exists: %b", directory.absolutePath, directory.exists())
                    if (directory.exists()) {
                        val imageFile = File(directory, "temp.jpeg")
                        val workerThreadManager = WorkerThreadManager.getInstance()
                        // The compress and disk write happen off the main thread; this callback
                        // runs on the main thread.
                        workerThreadManager.postToWorker { saveBitmapToFile(imageFile, resource, activity) }
                    } else {
                        AppUtils.showStringResToast(R.string.cannot_perform_this_action, activity)
                    }
                }

                private fun saveBitmapToFile(imageFile: File, result: Bitmap, activity: ImageViewActivity) {
                    var fos: FileOutputStream? = null
                    try {
                        fos = FileOutputStream(imageFile)
                        result.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        val mainHandler = WorkerThreadManager.mainHandler
                        // The share dialog touches UI, so it is posted back to the main thread
                        // once compress has returned.
                        mainHandler.post { shareSavedImage(activity, imageFile) }
                    } catch (fileNotFoundException: FileNotFoundException) {
                        fileNotFoundException.printStackTrace()
                        WorkerThreadManager.mainHandler.post {
                            AppUtils.showStringResToast(R.string.cannot_perform_this_action, activity)
                        }
                    } finally {
                        // Closes the stream whether or not opening or writing succeeded; a failure
                        // to close is only logged.
                        try {
                            if (fos != null) {
                                fos.close()
                            }
                        } catch (ioException: IOException) {
                            ioException.printStackTrace()
                        }

                    }
                }

                // The authority is the package name plus ".fileprovider"; FileProvider needs a
                // provider with that authority, declared by the app, to turn the file into a
                // content URI.
                private fun shareSavedImage(activity: ImageViewActivity, imageFile: File) {
                    // Convert File to a content URI by using FileProvider.
                    val photoURI = FileProvider.getUriForFile(activity,
                        activity.applicationContext.getPackageName() + ".fileprovider",
                        imageFile)
                    val shareDialog = ShareIntents.showImageShareDialog(activity, photoURI, activity.getString(R.string.share_via), "")
                    shareDialog.show()
                }
            })


    }

    private fun goBack(activity: ImageViewActivity, view: View) {
        activity.onBackPressed()
    }

    private fun copyPhoto(activity: ImageViewActivity, view: View) {
        // Below Android Q, writing to the shared pictures directory needs WRITE_EXTERNAL_STORAGE,
        // so the save resumes in onRequestPermissionsResult. On Q and later, saveCurrentImage goes
        // through MediaStore, and the code does not request the permission.
        if (!hasWritePermission && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_EXTERNAL_STORAGE_PERMISSION_AND_SAVE_IMAGE)
        } else {
            saveCurrentImage()
        }
    }

    /**
     * Copies the visible page's URL as plain text under the label "Copied Text"; with no current
     * fragment, it shows the generic failure toast instead.
     */
    private fun copyUrl(activity: ImageViewActivity, view: View) {
        Logger.debug("CopyUrl Menu Item onMenuItemClick")
        val imageFragment = activity.currentImageFragment
        val imageLink = if (imageFragment == null) null else imageFragment.imageLink
        if (imageLink == null) {
            AppUtils.showStringResToast(R.string.cannot_perform_this_action, activity)
            Logger.debug("SpecUtils.easyCallToast(R.string.cannot_perform_this_action, ImageViewActivity.this)")
        } else {
            Logger.debug("clipboardManager.setPrimaryClip(ClipData.newPlainText(\"Copied Text\", imageLinks[0]))")
            val clipboardManager = activity
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied Text", imageLink))
        }
    }

    /**
     * Shows a warning dialog to prompt the user to go to Settings and tweak
     * permission manually because the disabled permission at android settings page have to be
     * manually tweaked.
     */
    private fun showPermissionDialog() {
        // Because the dialog is not cancelable, the user must pick the store page or the app
        // settings screen; each button dismisses the dialog before launching it.
        MaterialDialog(this)
            .title(R.string.why_we_need_essential_permission_dialog_title)
            .message(R.string.why_we_need_essential_permission_dialog_content)
            .cancelable(false)
            .positiveButton(R.string.get_more_info_on_store) { dialog ->
                dialog.dismiss()
                AppIntents.openPlayStore(this, "ff.gg.hong.kong.news.newspaper")
            }
            .negativeButton(R.string.tweak_permission_manually) { materialDialog ->
                materialDialog.dismiss()
                AppIntents.openAppSettings(this, "ff.gg.hong.kong.news.newspaper")
            }.show()
    }

    /**
     * Decides by re-reading the current permission state rather than grantResults. Saving resumes
     * only for the save request code, while the denied branch runs for any request code.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (hasWritePermission) {
            when (requestCode) {
                REQUEST_EXTERNAL_STORAGE_PERMISSION_AND_SAVE_IMAGE -> {
                    Logger.debug("requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSION_AND_SAVE_IMAGE")
                    saveCurrentImage()
                }
            }
        } else {
            // When permanently denied, the dialog points to settings; otherwise a toast is shown,
            // and tapping the button again re-requests.
            if (PermissionUtils.isPermissionPermanentlyDenied(permissions, this)) {
                showPermissionDialog()
            } else {
                AppUtils.showStringResToast(R.string.you_must_grant_all_must_have_permission, this)
            }
        }
    }

    /**
     * Requires min SDK >= 29!
     */
    @Throws(IOException::class)
    private fun saveToMediaStore(
            context: Context,
            bitmap: Bitmap,
            format: CompressFormat,
            mimeType: String,
            displayName: String,
            extra: String): Uri? {
        
        // Creates an image row with the display name, MIME type and relative path
        // Pictures/<extra>, then writes the compressed bitmap into the stream the resolver opens
        // for that row, returning the row's URI. Any IOException deletes the inserted row and is
        // rethrown, and the stream is closed on every path.
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)

        // For example, extra "News" gives RELATIVE_PATH "Pictures/News", placing the file in that
        // subfolder of the shared pictures collection.
        val extra1 = Environment.DIRECTORY_PICTURES +
                File.separator +
                extra
        
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, extra1)

        val resolver = context.contentResolver

        var stream: OutputStream? = null
        var uri: Uri? = null

        try {
            val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // A null result from insert is turned into an IOException so the catch block handles
            // every failure the same way.
            uri = resolver.insert(contentUri, values)
            if (uri == null)
                throw IOException("Failed to create new MediaStore record.")
            stream = resolver.openOutputStream(uri)
            
            if (stream == null)
                throw IOException("Failed to get output stream.")
            // Quality is 95 of 100; a false return means encoding failed, and that also removes
            // the row.
            if (bitmap.compress(format, 95, stream) == false)
                throw IOException("Failed to save bitmap.")
            return uri
        } catch (e: IOException) {
            if (uri != null) {
                // Don't leave an orphan entry in the MediaStore
                resolver.delete(uri, null, null)
            }
            throw e
        } finally {
            stream?.close()
        }
    }
    // Save image to local directory
    private fun saveBitmapToPictures(activity: ImageViewActivity, bitmap: Bitmap, filename: String) {
        // Directory creation and the existence check run on the calling thread; only the file
        // write moves to a worker. The name becomes filename plus ".jpeg", e.g. "abc" gives
        // "abc.jpeg". FileOutputStream truncates an existing file of that name.
        val fileDirectory = AppUtils.getPicturesDirectory()
        Logger.debug("directory %s exists: %b", fileDirectory.absolutePath, fileDirectory.exists())
        fileDirectory.mkdirs()

        if (fileDirectory.exists()) {
            val name = "$filename.jpeg"

            val imageFile = File(fileDirectory, name)
            val workerThreadManager = WorkerThreadManager.getInstance()
            workerThreadManager.postToWorker { writeBitmapFile(imageFile, bitmap, activity) }
        } else {
            AppUtils.showStringResToast(R.string.cannot_perform_this_action, this)
        }
    }

    /**
     * Posted to a worker thread by saveBitmapToFile… by saveBitmapToPictures. It writes a
     * quality-100 JPEG and closes the stream, then asks the media scanner to index the file and
     * shows the saved_to message. Each early return on failure skips the scan and the message.
     */
    private fun writeBitmapFile(imageFile: File, bitmap: Bitmap, activity: ImageViewActivity) {

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(imageFile)
            if (!bitmap.compress(CompressFormat.JPEG, 100, fos)) {
                AppUtils.showStringResToast(R.string.cannot_perform_this_action, activity)
                return
            }
        } catch (fileNotFoundException: FileNotFoundException) {
            fileNotFoundException.printStackTrace()
            AppUtils.showStringResToast(R.string.cannot_perform_this_action, activity)
            // End the method here, we can't do anything else if the
            // operation fails.
            return
        } finally {
            try {
                if (fos != null) {
                    fos.close()
                }
            } catch (ioException: IOException) {
                ioException.printStackTrace()
            }

        }

        // The scan starts only after finally has closed the stream, so the scanner sees the
        // finished file.
        MediaScannerConnection.scanFile(
                activity,
                arrayOf(imageFile.toString()),
                arrayOf("image/*"),
                { s, uri -> logScanResult(s, uri) }
        )

        // saved_to is used as a format string with the absolute path as its one argument.
        val toastMessage =
                String.format(activity.getString(R.string.saved_to), imageFile.absolutePath)
        AppUtils.showToast(toastMessage, activity)
    }

    /**
     * Media scanner callback; it only logs the scanned path and the content URI it produced.
     */
    private fun logScanResult(s: String, uri: Uri) {
        Logger.debug("Scanned $s:")
        Logger.debug("-> uri= %s", uri)
    }

    /**
     * Reached from copyPhoto, or from onRequestPermissionsResult after a grant. It loads the
     * visible page's bitmap through Glide. On Q and later it stores a WEBP through MediaStore
     * under a folder named after the app; below Q it hands off to saveBitmapToPictures, which
     * writes a JPEG.
     */
    private fun saveCurrentImage() {
        val imageFragment = currentImageFragment
        if (imageFragment == null || !AppUtils.isExternalStorageMounted()) {
            AppUtils.showStringResToast(R.string.cannot_perform_this_action, this)
            // end this method here, we cant do anything else if the
            // environment isn't set.
            return
        }

        val imageLink = imageFragment.imageLink
        Glide.with(this).asBitmap().load(imageLink)
                .into(object : ResourceTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, glideAnimation: ResourceTransition<in Bitmap>?) {
                        // When the fragment gives no name, the current time is formatted with
                        // NewsUnit.dateTimeFormat and passed through sanitizeFileName, so each
                        // save gets a time-based name.
                        val fileName = imageFragment.getFileName()
                        // Use webp if possible, otherwise use jpeg.
                        val saveFileNameNoExtension =
                                if (TextUtils.isEmpty(fileName)) JsonCacheManager.sanitizeFileName(NewsUnit.dateTimeFormat.format(Date()))
                                else fileName

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            Logger.debug("Android Q save method filename: " + saveFileNameNoExtension)
                            try {
                                val newUri = saveToMediaStore(
                                    this@ImageViewActivity, resource, CompressFormat.WEBP, "image/webp", saveFileNameNoExtension + ".webp",
                                    getString(R.string.app_name)
                                )
                                if (newUri != null) {
                                    val format =
                                        getString(R.string.saved_to);
                                    // The toast shows a file path that UriPathResolver derives
                                    // from the new content URI, not the URI itself.
                                    val file = UriPathResolver.getPath(this@ImageViewActivity, newUri);
                                    val contentToastMessage =
                                        String.format(format, file);
                                    AppUtils.showToast(contentToastMessage, this@ImageViewActivity)

                                }
                            } catch (x: Exception) {
                                // Any failure here, including an IOException after
                                // saveToMediaStore has removed its row, ends in the generic
                                // failure toast.
                                x.printStackTrace()
                                AppUtils.showStringResToast(R.string.cannot_perform_this_action, this@ImageViewActivity)
                            }
                        }
                        else{
                        saveBitmapToPictures(this@ImageViewActivity, resource, saveFileNameNoExtension)
                    }
                    }

                })
    }

    companion object {

        /**
         * Intent extra keys read in onCreate; newIntent sets both.
         */
        const val KEY_IMAGE_LINKS_STR_ARRAY = "key_image_links_str_array"
        const val KEY_START_URL = "key_start_url"

        /**
         * Matched in onRequestPermissionsResult to resume saving after the user grants storage
         * access.
         */
        const private val REQUEST_EXTERNAL_STORAGE_PERMISSION_AND_SAVE_IMAGE = 11

        fun newIntent(
                context: Context, imageLinks: List<String>, startLink: String
        ): Intent {
            val intent = Intent(context, ImageViewActivity::class.java)
            // Converted to an array because onCreate reads the links with getStringArrayExtra.
            val str = imageLinks.toTypedArray()
            intent.putExtra(KEY_IMAGE_LINKS_STR_ARRAY, str)
            intent.putExtra(KEY_START_URL, startLink)
            return intent
        }
    }
}
