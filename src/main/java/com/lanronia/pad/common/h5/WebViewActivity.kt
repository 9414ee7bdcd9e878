/*
 * Hosts a web page in a WebView built in code, taking its address, title and optional column width
 * from intent extras, and links the page to native code through GovJavascriptInterface, registered
 * as "lanronia". The WebViewClient watches main-frame load errors and switches between the page
 * and a network-error panel, while a second chrome client drives the progress bar. The page can
 * ask to take over the back key, and can ask for photos or videos, which are picked with
 * PictureSelector. Each accepted file goes through uploadFile, which checks it, keeps it in
 * choseFiles under a code, and reports its preview, progress and result to the page through the
 * interface.
 */
package com.lanronia.pad.common.h5

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.upload.UploadManager
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.base.utils.utils.UriUtils
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.base.BaseApplication
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.bean.ChangeUploadMediaBean
import com.lanronia.pad.common.bean.ChoseFileBean
import com.lanronia.pad.common.bean.TitleBean
import com.lanronia.pad.common.bean.UploadMediaBean
import com.lanronia.pad.common.databinding.CommonWebviewActivityBinding
import com.lanronia.pad.common.utils.VideoUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.Random
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class WebViewActivity : BaseActivity<CommonWebviewActivityBinding, BaseViewModel>() {

    /**
     * Built in initWebView rather than taken from the layout, and torn down in onDestroy.
     */
    var webView: WebView? = null
    private var pageLoaded = false
    /**
     * Set only by main-frame load errors; onPageFinished reads it and clears it, so each new load
     * starts without a stale error.
     */
    private var hasLoadError = false

    /**
     * Null until initWebView runs, which is why every use goes through a safe call.
     */
    private var javascriptInterface: GovJavascriptInterface? = null
    private var url = ""
    private var title = ""
    /**
     * -100 means no width was given; only a positive value, taken as dp, narrows the web
     * container.
     */
    private var width = -100

    /**
     * Keyed by the upload code shared with the page, so changeUploadMedia can upload the same file
     * again or forget it. Each file that passes the checks in uploadFile is stored here.
     */
    private val choseFiles: HashMap<Int, ChoseFileBean> = HashMap()

    /**
     * Gives flContainer a fixed dp width converted to pixels and the full height, centred inside
     * rlContainer; for example, a width of 600 passed to start gives a centred column 600 dp wide.
     */
    private fun applyWebViewWidth() {
        val widthOrgPx = ResUtil.dpToPx(width.toFloat())
        binding.flContainer.layoutParams = RelativeLayout.LayoutParams(widthOrgPx, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.rlContainer.gravity = Gravity.CENTER
    }

    override fun initListener() {
        // ignore
    }

    override fun initData() {
        // ignore
    }

    override fun initView() {
        url = intent.getStringExtra("url") ?: ""
        title = intent.getStringExtra("title") ?: ""
        width = intent.getIntExtra("width", -100)
        // View.post runs the resize after the current message, once the container is attached, so
        // the new layout params are not overwritten by the first layout pass.
        if (width > 0) binding.flContainer.post { applyWebViewWidth() }
        // When offline, the title stays empty until hideNetworkError binds it after a page loads
        // without error.
        if (NetworkUtils.isConnected()) bindTitle()
        binding.apply {
            ivLeftIcon.setSingleClick {
                // The page gets the back event first, and the activity closes only if the page has
                // not asked to intercept it.
                if (!dispatchKeyBack()) {
                    finish()
                }
            }
        }
        GovLog.verbose(TAG) { "-------mUrl=$url" }
        if (TextUtils.isEmpty(url)) {
            GovLog.debug(TAG) { "WebViewActivity mUrl is null,finish current page!" }
            // finish() does not end this method, so initWebView still runs, but its empty-url
            // check keeps it from loading anything.
            finish()
        }

        initWebView()
    }

    override fun inflateBinding(): CommonWebviewActivityBinding {
        return CommonWebviewActivityBinding.inflate(layoutInflater)
    }

    private fun bindTitle() {
        binding.tvTitle.text = title
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Created with the application context and added to flContainer in code; onDestroy removes
        // it again before destroying it.
        webView = WebView(BaseApplication.appContext)
        webView?.setBackgroundColor(ContextCompat.getColor(this@WebViewActivity, com.lanronia.pad.base.res.R.color.color_17181a_100))
        binding.flContainer.addView(webView)
        // JavaScript must be on for the bridge; wide viewport with overview mode fits the page to
        // the view width, and media may play without a tap.
        webView?.settings?.run {
            setSupportZoom(true)
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            builtInZoomControls = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportMultipleWindows(true)
            defaultTextEncodingName = "utf-8"
            cacheMode = WebSettings.LOAD_DEFAULT
            databaseEnabled = true
            setSupportMultipleWindows(true)
            mediaPlaybackRequiresUserGesture = false
            allowContentAccess = true
            blockNetworkImage = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        webView?.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }

        }

        webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Errors from sub-resources such as images are ignored, so only a failed main page
                // shows the error panel. A null request is treated as main-frame, because null ==
                // false is false.
                if (request?.isForMainFrame == false) return
                hasLoadError = true
                pageLoaded = false
            }

            // The older overload gives no frame information, so any error it reports counts as a
            // page failure.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                hasLoadError = true
                pageLoaded = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Example: a load fails, so this call shows the panel and clears the flag; after
                // the reload button, a clean load reaches the first branch and hides the panel
                // again.
                if (!hasLoadError) {
                    pageLoaded = true
                    hideNetworkError()
                } else {
                    hasLoadError = false
                    showNetworkError()
                }
            }

            // Every non-empty navigation is loaded in this same WebView, and returning true tells
            // WebView the host has handled it, so links do not open outside the activity.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (request != null && !TextUtils.isEmpty(request.url.toString())) {
                    view?.loadUrl(request?.url.toString())
                }
                return true
            }
        }

        webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar is hidden; any lower value shows it and sets its position.
                if (newProgress == 100) {
                    binding.progressBar.gone()
                } else {
                    binding.progressBar.visible()
                    binding.progressBar.progress = newProgress
                }
            }
        })


        webView?.run {
            javascriptInterface = GovJavascriptInterface(this, this@WebViewActivity)
            // Registered before the first loadUrl, so the object is present from the first page
            // onward.
            addJavascriptInterface(javascriptInterface!!, "lanronia")
            if (!TextUtils.isEmpty(this@WebViewActivity.url)) webView?.loadUrl(this@WebViewActivity.url)
        }

        // The reload button in the error layout loads the address from the intent again, not the
        // page last shown; offline, it only shows a toast.
        findViewById<View>(com.lanronia.pad.base.ui.R.id.tvReloading).setSingleClick {
            if (!NetworkUtils.isConnected()) {
                GovToast.showToast(StringUtils.getString(com.lanronia.pad.base.res.R.string.network_error_check_network))
                return@setSingleClick
            }

            if (!TextUtils.isEmpty(url)) webView?.loadUrl(url)
        }
    }

    /**
     * Returns true when the page has asked to intercept the back key; the page then gets a
     * "keyback" event with an empty JSON object and nothing else happens on the native side.
     * Returning false lets the caller finish or fall back to the default behaviour.
     */
    private fun dispatchKeyBack(): Boolean {
        javascriptInterface?.let {
            if (it.keyBackIntercepted) {
                it.sendEventToJs("keyback", JSONObject())
                return true
            }
        }
        return false
    }

    private fun showNetworkError() {
        binding.flNetWorkError.visible()
    }

    private fun hideNetworkError() {
        // Binding here fills in the title that initView skipped when it started offline.
        bindTitle()
        binding.flNetWorkError.gone()
    }

    fun updateTitle(titleBean: TitleBean?) {
        // A null bean or a blank title leaves the current title in place.
        if (titleBean != null && !titleBean.title.isNullOrBlank()) {
            binding.tvTitle.text = titleBean.title
        }
    }

    private fun cameraPhotosAndVideos(uploadMediaBean: UploadMediaBean) {
        // Opens the camera for photo or video and uses only the first result. Size is converted
        // from bytes to megabytes, and duration is divided by 1000 with integer division, so a
        // duration of 7800 gives 7. With a null code, uploadFile picks a new random code.
        PictureSelector.create(this)
            .openCamera(0)
            .setLanguage(-1)
            .setOfAllCameraType(SelectMimeType.ofAll())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                    GovLog.info(TAG) { "PictureSelector --->onCancel()" }
                }

                override fun onResult(result: ArrayList<LocalMedia>?) {
                    GovLog.info(TAG) { "PictureSelector --->onResult()，result=${JsonUtils.toJson(result)}" }
                    result?.firstOrNull()?.let { media ->
                        uploadFile(
                            ChoseFileBean(
                                media.mimeType, 0, 0, media.realPath,
                                media.size.toDouble() / 1024 / 1024, media.duration.toInt() / 1000
                            ),
                            null
                        )
                    }
                }
            })
    }

    fun changeUploadMedia(changeUploadMediaBean: ChangeUploadMediaBean?) {
        // type 1: upload the stored file again, type 2: drop it
        if (changeUploadMediaBean != null && changeUploadMediaBean.type == 1) {
            // The stored bean is uploaded again under the same code, so the page can match the new
            // reports to the old item; a code not in the map does nothing.
            choseFiles[changeUploadMediaBean.code]?.let {
                uploadFile(it, changeUploadMediaBean.code)
            }
        }
        if (changeUploadMediaBean != null && changeUploadMediaBean.type == 2) {
            choseFiles.remove(changeUploadMediaBean.code)
        }
    }

    private fun photoAndVideoAlbum(uploadMediaBean: UploadMediaBean) {
        // Gallery selection is capped at maxNum; each selected item is uploaded on its own under
        // its own random code.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(uploadMediaBean.maxNum)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                }

                override fun onResult(result: ArrayList<LocalMedia?>) {
                    for (media in result) {
                        if (media == null) continue
                        uploadFile(
                            ChoseFileBean(
                                media.mimeType, 0, 0, media.realPath,
                                media.size.toDouble() / 1024 / 1024, media.duration.toInt() / 1000
                            ),
                            null
                        )
                    }
                }
            })
    }

    fun uploadFile(choseFileBean: ChoseFileBean, code: Int?) {
        GovLog.info(TAG) {
            "uploadFile----choseFileBean=${JsonUtils.toJson(choseFileBean)}, " +
                    "Thread=${Thread.currentThread().name}"
        }

        val fileNameInvalid = TextUtils.isEmpty(choseFileBean.localFilePath)
        // Rejects a file with no local path, or one that is neither image nor video; a toast
        // appears only when the mime type starts with image/ or video/, so other types are dropped
        // silently.
        if (fileNameInvalid || (!choseFileBean.isVideoFile() && !choseFileBean.isImageFile())) {
            if (choseFileBean.mimeType.startsWith("image/")) {
                GovToast.showToastById(com.lanronia.pad.base.res.R.string.please_upload_jpeg_png_img)
            }
            if (choseFileBean.mimeType.startsWith("video/")) {
                GovToast.showToastById(com.lanronia.pad.base.res.R.string.video_type_must_mp4)
            }
            return
        }

        if (choseFileBean.isImageFile()) {
            // Size is in megabytes: 20.5 is rejected, while exactly 20 passes.
            if (choseFileBean.fileSize > 20) {
                GovToast.showToast(getString(com.lanronia.pad.base.res.R.string.file_size_big_20))
                return
            }
            if (choseFileBean.mimeType != "image/jpeg" && choseFileBean.mimeType != "image/png") {
                GovToast.showToast(getString(com.lanronia.pad.base.res.R.string.please_upload_jpeg_png_file))
                return
            }
        }
        if (choseFileBean.isVideoFile()) {
            // Length is in whole seconds, so only 5 to 60 pass; a clip whose duration is 4900
            // becomes 4 in the callers and is rejected.
            if (choseFileBean.timeLong > 60) {
                GovToast.showToast(getString(com.lanronia.pad.base.res.R.string.video_time_to_long))
                return
            } else if (choseFileBean.timeLong < 5) {
                GovToast.showToast(getString(com.lanronia.pad.base.res.R.string.video_time_litter_5s))
                return
            }
        }
        // A retry keeps the caller's code; a new upload gets a random value from 0 to
        // Int.MAX_VALUE - 1. Type 1 marks an image and 2 a video in every report to the page.
        val finalCode = code ?: Random().nextInt(Int.MAX_VALUE)
        val type = if (choseFileBean.isImageFile()) 1 else 2

        // Images are announced at once with status 0 and their local path as a preview; videos are
        // announced with their cover frame from the IO block.
        if (choseFileBean.isImageFile()) {
            javascriptInterface?.sendUploadMediaInfo(
                0, finalCode, 0,
                choseFileBean.localFilePath, JSONArray(), type
            )
        }

        // Stored before the upload starts, so a failed upload can still be retried through
        // changeUploadMedia.
        choseFiles[finalCode] = choseFileBean

        lifecycleScope.launch(Dispatchers.IO) {
            var convertImgUrl = ""
            if (choseFileBean.isVideoFile()) {
                // For videos, the cover frame is extracted and uploaded first. await blocks this
                // IO thread until either callback counts down, so the file upload starts only
                // after the cover result is known; on failure convertImgUrl stays empty.
                val latch = CountDownLatch(1)
                val videoFrameUri: Uri? = VideoUtils.getVideoFrameUri(Utils.getApp(), choseFileBean.localFilePath)
                // The status 0 report with the frame path is posted to the main thread, like every
                // bridge call in this block.
                runOnUiThread {
                    javascriptInterface?.sendUploadMediaInfo(0, finalCode, 0, videoFrameUri?.let { UriUtils.getFilePath(it) } ?: "", JSONArray(), type)
                }
                VideoUtils.uploadCover(videoFrameUri, object : VideoUtils.Callback {
                    override fun onFailure() {
                        GovLog.verbose(TAG) { "视频封面上传失败" }
                        latch.countDown()
                    }

                    override fun onSuccess(resultUrl: String) {
                        GovLog.verbose(TAG) { "视频封面上传成功，resultUrl=$resultUrl" }
                        convertImgUrl = resultUrl
                        latch.countDown()
                    }
                })
                latch.await()
            }

            UploadManager.executeUpload(choseFileBean.localFilePath, object : UploadManager.UploadListener {
                override fun onProgress(progress: Int) {
                    GovLog.verbose(TAG) { "uploadProgress---->$progress" }
                    choseFileBean.progress = progress
                    // State 1 means uploading, and it returns to 0 once progress reaches 100; each
                    // step is sent to the page as status 1 with the percentage.
                    choseFileBean.state = 1
                    if (progress >= 100) {
                        choseFileBean.state = 0
                    }
                    runOnUiThread {
                        javascriptInterface?.sendUploadMediaInfo(
                            1, finalCode, progress, "", JSONArray(), type,
                        )
                    }
                }

                override fun onComplete(url: String?) {
                    runOnUiThread {
                        // A non-empty address completes the upload: for a video the page gets
                        // status 3 with the cover URL and then the file URL, for an image only the
                        // file URL. If the cover failed, a video still sends an empty first entry.
                        // A null or empty address is sent as status 2 with progress 0.
                        if (!url.isNullOrEmpty()) {
                            choseFileBean.remoteFilePath = url
                            choseFileBean.state = 0
                            val jsonArray = JSONArray()
                            if (!choseFileBean.isImageFile()) jsonArray.put(convertImgUrl)
                            jsonArray.put(url)
                            GovLog.debug(TAG) { "uploadResult---->$jsonArray" }
                            javascriptInterface?.sendUploadMediaInfo(
                                3, finalCode, 100, "", jsonArray, type
                            )
                        } else {
                            javascriptInterface?.sendUploadMediaInfo(
                                2, finalCode, 0, "", JSONArray(), type
                            )
                        }
                    }

                }
            })
        }
    }

    fun uploadMedia(uploadMediaBean: UploadMediaBean) {
        GovLog.verbose("GovJavascriptInterface") { "uploadMedia-->${uploadMediaBean.toJson()}" }
        // Only videoRecord and photoAndVideoAlbum open a picker; the three listed types and any
        // unknown type are ignored.
        when (uploadMediaBean.type) {
            "photoAlbum", "videoAlbum", "camera" -> {
                // no action for these types
            }
            "videoRecord" -> cameraPhotosAndVideos(uploadMediaBean)
            "photoAndVideoAlbum" -> photoAndVideoAlbum(uploadMediaBean)
        }
    }

    override fun onBackPressed() {
        // Hardware back follows the same rule as the title bar's back icon.
        if (dispatchKeyBack()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is detached from the container and stopped before destroy; any error is
        // logged and swallowed so super.onDestroy still runs.
        try {
            binding.flContainer.removeAllViews()
            webView?.stopLoading()
            webView?.settings?.javaScriptEnabled = false
            webView?.clearHistory()
            webView?.loadUrl("")
            webView?.removeAllViews()
            webView?.destroy()
        } catch (e: Throwable) {
            GovLog.debug(TAG) { "destroy webView error: ${e.message}" }
        }
        super.onDestroy()
    }

    companion object {

        /**
         * The extra keys must match those read in initView, and the default width of -100 leaves
         * the web container at its layout width.
         */
        fun start(context: Context, url: String, title: String, width: Int = -100) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("width", width)
            ActivityUtils.startActivity(intent)
        }

    }

}
