/*
 * Collects a feedback report (product model, order number, title, description and up to four
 * photos or videos) and submits it through the view model. Each chosen file is checked and then
 * uploaded at once, so by submit time only the remote URLs have to be gathered. fileList is the
 * single list behind the file strip; the click handlers, the picker callbacks and the upload
 * callbacks all change it, and each change is followed by fileAdapter.setList. The product field
 * filters the device list supplied by the provider as the user types. The submit button is enabled
 * only while the product text, title and description are filled, and submitResult decides between
 * the success panel and an error toast.
 */
package com.lanronia.pad.biz.personal.ui.question.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.upload.UploadManager
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.isVisible
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.FileUtil
import com.lanronia.pad.base.utils.utils.InputFilterUtils
import com.lanronia.pad.base.utils.utils.KeyboardUtil
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.base.utils.utils.UriUtils
import com.lanronia.pad.biz.personal.R
import com.lanronia.pad.biz.personal.bean.AddFeedbackRequest
import com.lanronia.pad.biz.personal.bean.Url
import com.lanronia.pad.biz.personal.databinding.PersonalAddFeedbackActivityBinding
import com.lanronia.pad.biz.personal.ui.question.viewmodel.AddFeedbackViewModel
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.bean.ChoseFileBean
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.helper.ARouterHelper
import com.lanronia.pad.common.permission.GovPermissionHelper
import com.lanronia.pad.common.provider.IDeviceInfoHelperProvider
import com.lanronia.pad.common.ui.activity.ImagePreviewActivity
import com.lanronia.pad.common.ui.activity.VideoPreviewActivity
import com.lanronia.pad.common.utils.VideoUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch
import com.lanronia.pad.base.res.R as BaseR

class AddFeedbackActivity : BaseActivity<PersonalAddFeedbackActivityBinding, AddFeedbackViewModel>() {

    /**
     * Created anew each time the product field gains focus (see choseProductType); until then it
     * is null, so the text watcher's setList call does nothing.
     */
    private var productAdapter: BaseQuickAdapter<DeviceInfo, BaseViewHolder>? = null
    private var fileAdapter: BaseQuickAdapter<ChoseFileBean, BaseViewHolder>? = null
    /**
     * Set only when a row in the product list is tapped. It is cleared again as soon as the
     * product text no longer equals its sku, so a non-null value always matches the text shown.
     */
    private var selectDeviceInfo: DeviceInfo? = null

    //数据
    private var deviceList: MutableList<DeviceInfo> = mutableListOf() //设备列表
    /**
     * Backing list for fileAdapter. Positions in it match adapter positions, which is why the
     * click handlers and uploadFile index into it directly.
     */
    private val fileList: MutableList<ChoseFileBean> = mutableListOf()

    /**
     * Fetched through ARouterHelper on first access only, then kept for the life of the activity.
     */
    private val deviceInfoHelperLazy: Lazy<IDeviceInfoHelperProvider> = lazy {
        ARouterHelper.getProvider(IDeviceInfoHelperProvider::class.java, "/home/get_device_info")
    }
    val deviceInfoHelperImpl: IDeviceInfoHelperProvider
        get() = deviceInfoHelperLazy.value

    //提供的字段
    private var orderNum = ""
    private var title: String = ""
    private var des: String = ""

    /**
     * Adds "_" to the base class tag so log lines from this screen can be told apart.
     */
    override var TAG: String = super.TAG + "_"

    override fun inflateBinding(): PersonalAddFeedbackActivityBinding {
        return PersonalAddFeedbackActivityBinding.inflate(layoutInflater)
    }

    override fun initObserver() {
        // Each submit result first dismisses the loading dialog that submitFeedback showed.
        // Success reveals the success panel, which remindFinish also checks; failure shows the
        // server message as a toast.
        viewModel.submitResult.observe(this) {

            dismissLoading()

            if (it.isSuccess) {
                visible(binding.llSubmitSuccssContainer)
            } else {
                GovToast.showToast(it.message)
            }

        }
    }

    override fun initView() {

        ImmersionBar.with(this)
            .statusBarView(binding.flToolbarContainer)
            .statusBarDarkFont(false)
            .statusBarColor(BaseR.color.color_000000_100)
            .init()


        //返回按钮
        binding.ivBack.setSingleClick {
            remindFinish()
        }

        //选择图片按钮
        binding.ivChoseImage.setSingleClick {
            // A limit of four attachments, counting failed and in-progress items too. With three
            // items one more can be picked; with four the tip is shown instead.
            if (fileList.size >= 4) {
                GovToast.showToastById(BaseR.string.max_file_count_tip)
                return@setSingleClick
            }
            GovPermissionHelper.requestStoragePermission(this, object : GovPermissionHelper.Callback {
                override fun onGranted() {
                    // The input is null because SelectPhotoContract takes Unit?; the result
                    // arrives in pickMediaLauncher.
                    pickMediaLauncher.launch(null)
                }
            })
        }

        //打开摄像头
        binding.tvChoseVideo.setSingleClick {
            if (fileList.size >= 4) {
                GovToast.showToastById(BaseR.string.max_file_count_tip)
                return@setSingleClick
            }
            GovPermissionHelper.requestCameraPermission(this, object : GovPermissionHelper.Callback {
                override fun onGranted() {
                    launchCamera()
                }
            })
        }

        //产品型号输入框，动态刷新
        binding.etProductType.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, including the setText done by onProductSelected. If the new
            // text differs from the selected device's sku, the selection is dropped, so a
            // half-edited model is sent as free text and not as the old device.
            override fun afterTextChanged(s: Editable?) {

                val inputContent = binding.etProductType.text.toString()

                if (selectDeviceInfo?.sku != inputContent) {
                    selectDeviceInfo = null
                }

                // Blank input stops here after the selection check, leaving the list as it was and
                // skipping the button refresh.
                if (inputContent.trim().isBlank()) {
                    return
                }

                // Reloads from the provider on each keystroke, so the suggestions follow whatever
                // the provider holds now.
                deviceList.clear()
                deviceList.addAll(deviceInfoHelperImpl.deviceInfoList)

                //过滤不含关键字的设备
                val filteredList = mutableListOf<DeviceInfo>()
                // Both checks ignore case. The early return stops a device whose sku and name both
                // match from being added twice; for example "pad" matching sku "PAD-1" and name
                // "Pad Pro" adds it once.
                deviceList.forEach { deviceInfo: DeviceInfo ->

                    if (deviceInfo.sku.contains(inputContent, true)) {
                        filteredList.add(deviceInfo)
                        return@forEach
                    }

                    if (deviceInfo.deviceName.contains(inputContent, true)) {
                        filteredList.add(deviceInfo)
                        return@forEach
                    }

                }

                if (ListUtils.isEmpty(filteredList)) {
                    hideProductList()
                } else {
                    showProductList()
                }

                productAdapter?.setList(filteredList)

                updateSubmitBtnState()

            }

        })

        binding.etOrderNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateSubmitBtnState()
            }

        })

        // Title and description share one watcher, because both take part in the submit-button
        // rule.
        arrayOf(binding.etDes, binding.etTitle).forEach { it.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateSubmitBtnState()
            }

        }) }

        // Losing focus in any of these fields hides the keyboard and re-checks the submit button;
        // see onTextFocusChanged.
        arrayOf(binding.etDes, binding.etOrderNo, binding.etTitle).forEach {
            it.setOnFocusChangeListener { v, hasFocus -> onTextFocusChanged(v, hasFocus) }
        }

        //过滤非法字符
        InputFilterUtils.setEditTextInhibitInputSpaChat(binding.etProductType, 30)
        // The product field is limited to 30 and the order number to 50 by the same filter helper.
        InputFilterUtils.setEditTextInhibitInputSpaChat(binding.etOrderNo, 50)

        //产品型号输入框焦点
        binding.etProductType.setOnFocusChangeListener { v, hasFocus ->
            onProductTypeFocusChanged(v, hasFocus)
        }

        //提交按钮
        binding.btnSubmit.setSingleClick {
            submitFeedback()
        }

        //返回意见反馈列表
        binding.btn2FeedbackListPage.setSingleClick {
            finish()
        }

        initFileList()

        // Called once at start so the button begins disabled while the required fields are empty.
        updateSubmitBtnState()
    }

    override fun initListener() {

    }

    /**
     * 文本焦点改变
     */
    private fun onTextFocusChanged(v: View, hasFocus: Boolean) {
        // The keyboard is hidden only on focus loss. The button state is re-checked on both gain
        // and loss.
        if (!hasFocus) {
            KeyboardUtil.hideKeyboard(v)
        }
        updateSubmitBtnState()
    }

    /**
     * 产品型号输入框焦点改变
     */
    private fun onProductTypeFocusChanged(v: View, hasFocus: Boolean) {
        // Gaining focus rebuilds and shows the full device list; losing it hides the list and the
        // keyboard.
        if (!hasFocus) {
            KeyboardUtil.hideKeyboard(v)
            hideProductList()
        } else {
            choseProductType(binding.etProductType)
        }
    }

    /**
     * 点击提交按钮
     */
    private fun submitFeedback() {
        // Copies the current text into the fields, since the request below reads them through
        // this@AddFeedbackActivity.
        orderNum = binding.etOrderNo.text.toString()
        title = binding.etTitle.text.toString()
        des = binding.etDes.text.toString()

        // Same rule as updateSubmitBtnState. An empty form returns silently with no toast, and the
        // order number is optional.
        val isFormValid = !TextUtils.isEmpty(binding.etProductType.text.toString()) &&
                title.isNotBlank() &&
                des.isNotBlank()

        if (!isFormValid) {
            return
        }

        //检查是否有文件在上传中
        var isUploading = false
        fileList.forEach {
            // The second condition covers the gap after onProgress reaches 100 and resets state to
            // 0, but before onComplete has stored the remote path. Without it, a file at 100% with
            // no URL would be dropped from the request.
            if (it.state == 1 || (it.progress >= 100 && it.remoteFilePath.isNullOrBlank())) {
                isUploading = true
            }
        }
        if (isUploading) {
            GovToast.showToastById(BaseR.string.file_uploading)
            return
        }

        //上传的图片地址集合
        val fileUrlList = mutableListOf<Url>()

        fileList.forEach {

            val remoteFilePath = it.remoteFilePath
            // Failed items (state 2) have no remote path and are skipped here, so they never reach
            // the request.
            if (remoteFilePath.isNullOrBlank()) {
                return@forEach
            }

            val url = Url()

            //1.图片
            if (it.isImageFile()) {
                // Type 1 carries the image URL. Type 2 carries the cover frame URL as imgUrl and
                // the uploaded video as playUrl; the cover is empty if its upload failed.
                url.type = 1
                url.imgUrl = remoteFilePath
            }

            //2.视频
            if (it.isVideoFile()) {
                url.type = 2
                url.imgUrl = it.coverImgUrl
                url.playUrl = remoteFilePath

            }

            fileUrlList.add(url)
        }

        //准备数据
        val skuTemp = if (selectDeviceInfo == null) binding.etProductType.text.toString() else selectDeviceInfo!!.sku
        val request = AddFeedbackRequest().apply {
            productModel = skuTemp
            orderNum = this@AddFeedbackActivity.orderNum
            title = this@AddFeedbackActivity.title
            des = this@AddFeedbackActivity.des
            sku = selectDeviceInfo?.sku ?: ""
            device = selectDeviceInfo?.device ?: ""
            urls = fileUrlList
            // Fixed values sent with every request from this screen.
            type = 3
            reporting = 0
        }
        //显示loading
        showLoading()
        //提交
        viewModel.submitFeedback(request)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back goes through remindFinish, which may ask for confirmation. Returning false without
        // calling super keeps the default back handling from closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            remindFinish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // The requested value is ignored and the screen is always set to sensor landscape,
        // whatever the caller passes.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
    }

    /**
     * 图片选择器(相册)
     *
     */
    inner class SelectPhotoContract : ActivityResultContract<Unit?, Uri?>() {
        override fun createIntent(context: Context, input: Unit?): Intent {
            // ACTION_PICK with a combined image and video MIME type string; what the picker lists
            // depends on the app that handles the intent.
            return Intent(
                Intent.ACTION_PICK
            ).setType("image/* video/*")
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // resultCode is not checked. A cancelled pick normally returns no intent and so yields
            // null, which the launcher callback ignores.
            return intent?.data
        }

    }

    /**
     * Registered in a property initializer, so registration happens while the activity is being
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val pickMediaLauncher =
        registerForActivityResult(SelectPhotoContract()) { uri ->
            if (uri == null) {
                return@registerForActivityResult
            }
            val contentType = contentResolver.getType(uri) ?: ""
            val filePath: String = UriUtils.getFilePath(uri) ?: ""
            val fileSize = FileUtil.getFileSizeMb(filePath)
            // A duration is read only for MP4 files; any other type gets 0, which uploadFile only
            // checks for files it treats as video.
            val videoTime = if (UriUtils.isMp4File(uri)) FileUtil.getMediaDurationMillis(filePath) else 0L
            val choseFileBean = ChoseFileBean(
                contentType,
                0,
                0,
                filePath,
                fileSize,
                videoTime.toInt()
            )
            // Passing fileList.size as the position makes uploadFile append the new item, because
            // nothing is removed at that index.
            uploadFile(choseFileBean, fileList.size)
        }

    private fun launchCamera() {
        // Opens the camera through PictureSelector with the argument values shown; the result
        // comes back in the listener below.
        PictureSelector.create(this)
            .openCamera(0)
            .setLanguage(-1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    GovLog.info(TAG) { "PictureSelector --->onResult()，result=${JsonUtils.toJson(result)}" }
                    // Only the first captured item is used; a null or empty result adds nothing.
                    val localMediaFile = result?.firstOrNull()
                    localMediaFile?.let {
                        // The size is converted from bytes to megabytes (for example 31,457,280
                        // bytes gives 30.0) and the duration is divided by 1000 before uploadFile
                        // checks them.
                        val choseFileBean = ChoseFileBean(
                            it.mimeType,
                            0,
                            0,
                            it.realPath,
                            it.size.toDouble() / 1024 / 1024,
                            it.duration.toInt() / 1000
                        )
                        uploadFile(choseFileBean, fileList.size)
                    }


                }

                override fun onCancel() {
                    GovLog.info(TAG) { "PictureSelector --->onCancel()" }
                }
            })
    }

    /**
     * Reads the form again so the emptiness check sees what is on screen now, not values cached at
     * the last submit.
     */
    private fun remindFinish() {

        //提供的字段
        orderNum = binding.etOrderNo.getText().toString()
        title = binding.etTitle.getText().toString()
        des = binding.etDes.getText().toString()

        //检查当前是不是展示提交成功的提示
        var isShowSubmitSuccessTip = isVisible(binding.llSubmitSuccssContainer)
        // After a successful submit the form's content no longer matters, so the screen closes
        // without asking.
        if (isShowSubmitSuccessTip) {
            finish()
            return
        }

        //检查是否全部信息为空
        var isContentEmpty =
            TextUtils.isEmpty(orderNum) && TextUtils.isEmpty(title) && TextUtils.isEmpty(des)
                    && selectDeviceInfo == null
                    && fileList.isEmpty()

        //信息为空直接finish关闭界面，否则展示对话提示是否退出
        if (isContentEmpty) {
            finish()
        } else {
            GovDialog.Builder(this)
                .setMessage(BaseR.string.feedback_no_submit)
                .setNegativeButton(BaseR.string.cancel, object : GovDialog.OnClickListener {
                    override fun onClick(dialog: GovDialog?) {
                        dialog?.dismiss()
                    }
                })
                .setPositiveButton(BaseR.string.sure, object : GovDialog.OnClickListener {
                    override fun onClick(dialog: GovDialog?) {
                        finish()
                    }
                })
                .dialog
                .show()
        }
    }

    /**
     * setText runs first and fires the product watcher, which may reopen the filtered list.
     * hideProductList runs last so the list ends up closed. Setting selectDeviceInfo after setText
     * makes the sku and the text match.
     */
    private fun onProductSelected(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val deviceInfo = adapter.data[position] as DeviceInfo
        binding.etProductType.setText(deviceInfo.sku)
        selectDeviceInfo = deviceInfo
        hideProductList()
    }

    private fun onFileChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val choseFileBean = fileAdapter?.data?.get(position)
        // Items that are still uploading cannot be deleted. The delete only works when
        // fileAdapter's data and fileList line up at the same position.
        if (choseFileBean != null && choseFileBean.state != 1) {
            fileList.removeAt(position)
            fileAdapter?.setList(fileList)
        }
    }

    private fun onFileClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Taps on an item that is uploading are ignored.
        if (fileList[position].state == 1) {
            return
        }

        // A failed item is reset to state 0 with progress 0 and uploaded again at its own index,
        // so uploadFile replaces it in place and does not append a copy.
        if (fileList[position].state == 2) {
            fileList[position].state = 0
            fileList[position].progress = 0
            uploadFile(fileList[position], position)
            return
        }

        // Successful or idle items open a preview from their local path.
        if (fileList[position].isImageFile()) {
            ImagePreviewActivity.start(this, "", fileList[position].localFilePath)
        }

        if (fileList[position].isVideoFile()) {
            VideoPreviewActivity.start(this, "", fileList[position].localFilePath)
        }

    }

    /**
     * Validates the file, places it in fileList at position (appending when position equals the
     * size, replacing otherwise), then uploads it off the main thread. For videos the cover frame
     * is uploaded first. state is 1 while uploading, 2 after a failure and 0 when idle or done;
     * the adapter and submitFeedback both rely on these codes.
     */
    private fun uploadFile(choseFileBean: ChoseFileBean, position: Int) {

        GovLog.info(TAG) { "uploadFile" + "----choseFileBean=" + JsonUtils.toJson(choseFileBean) }

        // A missing path or an unsupported type is rejected. A toast is shown only when the MIME
        // type starts with image/ or video/; any other type is dropped silently.
        if (TextUtils.isEmpty(choseFileBean.localFilePath) || (!choseFileBean.isVideoFile() && !choseFileBean.isImageFile())) {
            if (choseFileBean.mimeType.startsWith("image/")) {
                GovToast.showToastById(BaseR.string.please_upload_jpeg_png_img)
            }
            if (choseFileBean.mimeType.startsWith("video/")) {
                GovToast.showToastById(BaseR.string.video_type_must_mp4)
            }
            return
        }

        if (choseFileBean.isImageFile()) {
            // fileSize is in megabytes on both input paths, so an image over 20 MB (for example
            // 20.5) is rejected.
            if (choseFileBean.fileSize > 20) {
                GovToast.showToast(
                    getString(BaseR.string.file_size_big_20)
                )
                return
            }
            // Only JPEG and PNG images pass this check; other image types are rejected with their
            // own toast.
            if (choseFileBean.mimeType != "image/jpeg" && choseFileBean.mimeType != "image/png") {
                GovToast.showToast(
                    getString(BaseR.string.please_upload_jpeg_png_file)
                )
                return
            }
        }

        if (choseFileBean.isVideoFile()) {
            // Videos outside the 5 to 60 range of timeLong are rejected: 61 is too long and 4 is
            // too short.
            if (choseFileBean.timeLong > 60) {
                GovToast.showToast(
                    getString(BaseR.string.video_time_to_long)
                )
                return
            }
            if (choseFileBean.timeLong < 5) {
                GovToast.showToast(
                    getString(BaseR.string.video_time_litter_5s)
                )
                return
            }

        }

        // On a retry the old entry at position is removed so that the add below puts it back in
        // the same slot, keeping the list length the same.
        if (fileList.size > position) {
            fileList.removeAt(position)
        }

        fileList.add(position, choseFileBean)
        fileAdapter?.setList(fileList)

        lifecycleScope.launch(Dispatchers.IO) {

            //上传视频封面图
            choseFileBean.progress = 1
            choseFileBean.state = 1
            if (choseFileBean.isVideoFile()) {

                // Blocks this IO coroutine until the cover upload reports success or failure, so
                // coverImgUrl is set before the video upload starts and before submit can read it.
                var countDownLatch = CountDownLatch(1)
                val videoUri = VideoUtils.getVideoFrameUri(Utils.getApp(), choseFileBean.localFilePath)
                VideoUtils.uploadCover(videoUri, object : VideoUtils.Callback {
                    override fun onFailure() {
                        GovLog.verbose(TAG) { "视频封面上传失败" }
                        countDownLatch.countDown()
                    }

                    override fun onSuccess(resultUrl: String) {
                        GovLog.verbose(TAG) { "视频封面上传成功，resultUrl=$resultUrl" }
                        choseFileBean.coverImgUrl = resultUrl
                        countDownLatch.countDown()
                    }

                })

                countDownLatch.await()
            }

            UploadManager.executeUpload(choseFileBean.localFilePath, object : UploadManager.UploadListener {
                override fun onProgress(progress: Int) {
                    GovLog.verbose(TAG) { "uploadProgress---->$progress" }
                    // Progress and state are updated on the bean itself, so fileList sees the
                    // change; runOnUiThread makes the adapter refresh on the main thread.
                    choseFileBean.progress = progress
                    choseFileBean.state = 1
                    // At 100% the state returns to 0 while remoteFilePath is still empty;
                    // submitFeedback treats that pair as still uploading.
                    if (progress >= 100) {
                        choseFileBean.state = 0
                    }
                    runOnUiThread {
                        fileAdapter?.setList(fileList)
                    }
                }

                override fun onComplete(remotePath: String?) {
                    // An empty or null remote path counts as failure. State 2 shows the error
                    // overlay and lets a tap retry through onFileClick.
                    if (TextUtils.isEmpty(remotePath)) {
                        GovLog.debug(TAG) { "upload fail!" }
                        choseFileBean.state = 2
                        choseFileBean.progress = 0
                        runOnUiThread {
                            fileAdapter?.setList(fileList)
                        }
                        return
                    }

                    // Only this branch sets remoteFilePath, which is what submitFeedback turns
                    // into a Url entry.
                    choseFileBean.remoteFilePath = remotePath!!
                    choseFileBean.state = 0
                    runOnUiThread {
                        fileAdapter?.setList(fileList)
                        updateSubmitBtnState()
                    }
                }
            })
        }
    }

    /**
     * Builds a new adapter with the full, unfiltered device list each time the product field gains
     * focus. Rows show the sku followed by the device name in brackets.
     */
    private fun choseProductType(anchorView: View) {

        deviceList.clear()
        val deviceInfoList = deviceInfoHelperImpl.deviceInfoList
        deviceList.addAll(deviceInfoList)

        productAdapter =
            object : BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.personal_product_chose_item) {
                override fun convert(holder: BaseViewHolder, item: DeviceInfo) {
                    holder.setText(R.id.tvProductType, item.sku + " （" + item.deviceName + ")")
                }

            }
        // Row taps go to onProductSelected, which fills the field and closes the list.
        productAdapter?.setOnItemClickListener { adapter, view, position ->
            onProductSelected(adapter, view, position)
        }
        binding.rvProductType.adapter = productAdapter
        binding.rvProductType.layoutManager = LinearLayoutManager(this)

        showProductList()
        productAdapter?.setList(deviceList)
    }

    private fun hideProductList() {
        gone(binding.flProductListContainer)
        // The arrow image tracks the list: down when hidden, up when shown.
        binding.ivArrow.setBackgroundResource(BaseR.mipmap.pubilc_icon_arrow_down)
    }

    private fun showProductList() {
        visible(binding.flProductListContainer)
        binding.ivArrow.setBackgroundResource(BaseR.mipmap.pubilc_icon_arrow_up)
    }

    /**
     * Also refreshes the cached title and description fields as a side effect. The order number is
     * not required: product text non-empty and a non-blank title and description enable the
     * button.
     */
    private fun updateSubmitBtnState() {

        title = binding.etTitle.getText().toString()
        des = binding.etDes.getText().toString()

        val isFormValid = !TextUtils.isEmpty(binding.etProductType.getText().toString()) &&
                title.isNotBlank() &&
                des.isNotBlank()
        binding.btnSubmit.isEnabled = isFormValid
    }

    private fun initFileList() {

        // Each cell shows a rounded thumbnail and overlays driven by state: progress bar and shade
        // while uploading, shade plus error icon and delete button after a failure, and no
        // overlays otherwise.
        fileAdapter = object : BaseQuickAdapter<ChoseFileBean, BaseViewHolder>(R.layout.personal_feedback_chose_file_item) {
            override fun convert(holder: BaseViewHolder, item: ChoseFileBean) {
                val filePath = item.localFilePath

                //image component
                val ivImage = holder.getView<ImageView>(R.id.ivImage)
                //video play icon
                val ivPlay = holder.getView<ImageView>(R.id.ivVideo)


                //progress bar component
                val progressBar = holder.getView<ProgressBar>(R.id.progressBar)
                val shadeView = holder.getView<View>(R.id.shadowView)
                val ivError = holder.getView<ImageView>(R.id.ivUploadFail)

                //delete component
                val ivClose = holder.getView<ImageView>(R.id.ivDelete)

                if (item.isImageFile()) {
                    Glide.with(this@AddFeedbackActivity)
                        .load(filePath) //加载图片路径
                        .placeholder(FileUtil.loadBitmapDrawable(filePath)) // 占位图
                        .error(FileUtil.loadBitmapDrawable(filePath))// 错误图
                        .apply(
                            RequestOptions()
                                .transform(RoundedCorners(ResUtil.dpToPx(10F)))
                        )
                        .into(ivImage)

                    gone(ivPlay)
                }

                if (item.isVideoFile()) {

                    // Loads the frame at time 0 of the local video as the thumbnail and shows the
                    // play icon over it.
                    Glide.with(this@AddFeedbackActivity)
                        .load(filePath)
                        .placeholder(FileUtil.loadBitmapDrawable(filePath)) // 占位图
                        .error(FileUtil.loadBitmapDrawable(filePath))// 错误图
                        .apply(RequestOptions().frame(0))//取视频第0微秒处的帧
                        .apply(
                            RequestOptions()
                                .transform(RoundedCorners(ResUtil.dpToPx(10F)))
                        )
                        .into(ivImage)

                    visible(ivPlay)
                }

                // The delete button is made visible only for failed items; the other branches
                // leave its visibility as the layout or an earlier bind set it.
                when (item.state) {
                    2 -> {
                        gone(progressBar)
                        visible(shadeView)
                        visible(ivClose)
                        visible(ivError)
                    }

                    1 -> {
                        visible(progressBar)
                        visible(shadeView)
                        progressBar.progress = item.progress
                        gone(ivError)
                    }

                    else -> {
                        gone(progressBar)
                        gone(shadeView)
                        gone(ivError)
                    }
                }

            }
        }.apply { addChildClickViewIds(R.id.ivDelete) }

        fileAdapter?.setOnItemChildClickListener { adapter, view, position ->
            onFileChildClick(adapter, view, position)
        }

        fileAdapter?.setOnItemClickListener { adapter, view, position ->
            onFileClick(adapter,view,position)
        }

        binding.rvFile.adapter = fileAdapter

        val mLayoutManager = LinearLayoutManager(this)
        // The file strip scrolls horizontally.
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvFile.layoutManager = mLayoutManager


    }

}
