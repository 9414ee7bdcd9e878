/*
 * Shows the user's submitted feedback in a pull-to-refresh list, with a separate empty view and
 * network-error panel. initView builds the adapter and routes every refresh to
 * viewModel.requestFeedbackList. initListener starts the first load, and initData observes
 * feedbackResult to choose between the list, the empty view and the error panel. Items with a
 * reply sort first and show a red point; tapping one clears that point and opens its page in a web
 * view. needRefresh is cleared in onPause so that each later onResume reloads the list.
 */
package com.lanronia.pad.biz.personal.ui.question.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.base.utils.utils.TimeUtils
import com.lanronia.pad.biz.personal.R
import com.lanronia.pad.biz.personal.bean.Feedback
import com.lanronia.pad.biz.personal.databinding.PersonalMyQuestionActivityBinding
import com.lanronia.pad.biz.personal.ui.question.viewmodel.FeedbackListViewModel
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.constant.WebConstant
import com.lanronia.pad.common.h5.WebViewActivity
import com.lanronia.pad.common.helper.RedPointHelper
import com.lanronia.pad.common.manager.SettingInfoManager
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout

class FeedbackListActivity : BaseActivity<PersonalMyQuestionActivityBinding, FeedbackListViewModel>() {
    /**
     * Created in initRecyclerView; until then the safe calls on it do nothing.
     */
    private var feedbackAdapter: BaseQuickAdapter<Feedback, BaseViewHolder>? = null
    /**
     * Inflated only on first access through emptyView, with no parent, so one instance serves as
     * the empty view and keeps the button listener set in initView.
     */
    private val emptyViewLazy = lazy {
        LayoutInflater.from(this).inflate(R.layout.personal_my_question_empty_view, null, false)
    }
    /**
     * Stays true until the first onPause; after that, onResume reloads instead.
     */
    private var needRefresh = true
    override fun initListener() {
        // Before any pause this starts the first load through the refresh listener, which calls
        // requestFeedbackList.
        if (needRefresh) {
            binding.smartRefreshLayout.autoRefresh()
        }
    }

    override fun initData() {
        viewModel.feedbackResult.observe(this, {
            // The spinner is stopped for both success and failure.
            binding.smartRefreshLayout.finishRefresh()
            if (it.isSuccess) {
                binding.networkDisconnect.root.gone()
                if (ListUtils.isEmpty(it.data?.feedbackList)) {
                    feedbackAdapter?.setEmptyView(emptyView)
                    // Goes through the overridden setList, which passes null on to super and so
                    // clears the rows and shows the empty view. The edit entry is hidden because
                    // the empty view has its own feedback button.
                    feedbackAdapter?.setList(null)
                    binding.cslEdit.gone()
                } else {
                    feedbackAdapter?.setList(it.data?.feedbackList)
                    binding.cslEdit.visible()
                }
            } else {
                // On failure the current rows are left as they are, and only the error panel is
                // shown.
                binding.networkDisconnect.root.visible()
            }
        })
    }

    @SuppressLint("MissingPermission")
    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(binding.flToolbarContainer)
            .statusBarDarkFont(false)
            .statusBarColor(com.lanronia.pad.base.res.R.color.color_000000_100)
            .init()
        binding.ivBack.setSingleClick {
            finish()
        }
        // Reading emptyView here inflates it early, so the button works the first time it is
        // shown.
        emptyView.findViewById<View>(R.id.btnFeedback).setSingleClick {
            openAddFeedback()
        }
        binding.cslEdit.findViewById<View>(R.id.cslEdit).setSingleClick {
            openAddFeedback()
        }
        // This only warns the user and shows the panel; the first autoRefresh is still triggered.
        if (!NetworkUtils.isConnected()) {
            GovToast.showToast(StringUtils.getString(com.lanronia.pad.base.res.R.string.network_error_check_network))
            binding.networkDisconnect.root.visible()
        }
        // Reload hides the panel and refreshes only once a connection exists; otherwise it shows
        // the toast again.
        binding.networkDisconnect.reloadButton.setSingleClick {
            if (NetworkUtils.isConnected()) {
                binding.networkDisconnect.root.gone()
                binding.smartRefreshLayout.autoRefresh()
            } else {
                GovToast.showToast(StringUtils.getString(com.lanronia.pad.base.res.R.string.network_error_check_network))
            }
        }
        initRecyclerView()
        // Assigned only after initRecyclerView has created the adapter.
        binding.recyclerView.adapter = feedbackAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.smartRefreshLayout.setOnRefreshListener(::onRefreshRequested)
    }

    private val emptyView: View
        get() {
            return emptyViewLazy.value
        }

    override fun inflateBinding(): PersonalMyQuestionActivityBinding {
        return PersonalMyQuestionActivityBinding.inflate(layoutInflater)
    }

    private fun initRecyclerView() {
        feedbackAdapter = object : BaseQuickAdapter<Feedback, BaseViewHolder>(R.layout.personal_my_question_list_item) {
            override fun convert(holder: BaseViewHolder, item: Feedback) {
                val llIvContainer = holder.getView<LinearLayout>(R.id.llIvContainer)
                //设置标题
                holder.setText(R.id.tvContent, item.title)
                // The time uses a 24-hour or 12-hour format, following the app setting.
                holder.setText(R.id.tvTime, TimeUtils.formatTime(item.time, SettingInfoManager.is24Hour()))
                if (ListUtils.isEmpty(item.imageUrls)) {
                    llIvContainer.gone()
                } else {
                    llIvContainer.visible()
                }
                val iv1 = holder.getView<ImageView>(R.id.iv1)
                val iv2 = holder.getView<ImageView>(R.id.iv2)
                val iv3 = holder.getView<ImageView>(R.id.iv3)
                val iv4 = holder.getView<ImageView>(R.id.iv4)
                // Rows are recycled, so all four slots are hidden first; otherwise images from an
                // earlier item would stay visible.
                iv1.gone()
                iv2.gone()
                iv3.gone()
                iv4.gone()
                // Indexes 0 to 2 map to iv1 to iv3, and index 3 and any later index use iv4.
                item.imageUrls.forEachIndexed { index, imageUrl ->
                    val iv = when (index) {
                        0 -> {
                            holder.getView<ImageView>(R.id.iv1)
                        }
                        1 -> {
                            holder.getView<ImageView>(R.id.iv2)

                        }
                        2 -> {
                            holder.getView<ImageView>(R.id.iv3)

                        }
                        else -> {
                            holder.getView<ImageView>(R.id.iv4)

                        }
                    }
                    // Type 1 is loaded as a picture with 10dp rounded corners; a URL of any other
                    // type leaves its slot hidden.
                    if (imageUrl.type == 1) {
                        iv.visible()
                        Glide.with(iv.context)
                            .load(imageUrl.url)
                            .placeholder(com.lanronia.pad.base.res.R.drawable.shape_10_10ffffff)
                            .error(com.lanronia.pad.base.res.R.drawable.shape_10_10ffffff)
                            .apply(RequestOptions().transform(RoundedCorners(ResUtil.dpToPx(10f))))
                            .into(iv)
                    }
                    // Type 2 requests the frame at time 0 through Glide's frame option, so the
                    // first video frame is shown as a thumbnail.
                    if (imageUrl.type == 2) {
                        iv.visible()
                        Glide.with(iv.context)
                            .load(imageUrl.url)
                            .placeholder(com.lanronia.pad.base.res.R.drawable.shape_10_10ffffff)
                            .error(com.lanronia.pad.base.res.R.drawable.shape_10_10ffffff)
                            .apply(RequestOptions().frame(0))
                            .apply(RequestOptions().transform(RoundedCorners(ResUtil.dpToPx(10f))))
                            .into(iv)
                    }
                }
                // The red point shows only for feedback that has a reply.
                holder.setVisible(R.id.ivRedPoint, item.reply)
            }

            // Sorting by descending Boolean puts true first, so replied items come before the
            // rest. The sort is stable, so each group keeps the server's order, and a null list
            // stays null.
            override fun setList(list: Collection<Feedback>?) {
                super.setList(list?.sortedByDescending {
                    it.reply
                })
            }
        }
        feedbackAdapter?.setOnItemClickListener(::onFeedbackItemClick)
    }

    private fun onFeedbackItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        feedbackAdapter?.getItem(i)?.also {
            val feedbackId = it.feedbackId
            // The red point for this id is cleared before its page opens; the list itself is
            // reloaded on return through onResume.
            RedPointHelper.clearRedPoint(intArrayOf(feedbackId))
            // The id is added to the end of the feedback base URL, so id 42 gives the base URL
            // followed by "42".
            WebViewActivity.start(this, WebConstant.INSTANCE.getFeedbackUrl() + feedbackId, "")
        }
    }

    /**
     * Both the pull gesture and autoRefresh reach this listener.
     */
    private fun onRefreshRequested(it: RefreshLayout) {
        viewModel.requestFeedbackList()
    }

    /**
     * No result is awaited; a newly added entry shows up through the onResume reload.
     */
    private fun openAddFeedback() {
        startActivity(Intent(this, AddFeedbackActivity::class.java))
    }

    override fun onPause() {
        super.onPause()
        // From now on, every resume requests fresh data.
        needRefresh = false
    }

    override fun onResume() {
        super.onResume()
        if (!needRefresh) {
            // This redraws the current rows at once, for example to drop a red point cleared on
            // the web page. The request is then made directly, without autoRefresh, so no spinner
            // is shown.
            feedbackAdapter?.notifyDataSetChanged()
            viewModel.requestFeedbackList()
        }
    }
}
