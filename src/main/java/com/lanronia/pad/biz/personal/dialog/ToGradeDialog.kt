/*
 * Shows a rating prompt whose close button dismisses it and whose like button either passes a Play
 * in-app review object to a listener or opens the app store. initContent starts a Play review-flow
 * request while the content is set up and stores a successful result in reviewInfo.
 * notifyReviewListener reads that stored value when the like button is tapped, so a tap before the
 * request finishes goes to the store.
 */
package com.lanronia.pad.biz.personal.dialog

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.lanronia.pad.base.ui.dialog.BaseDialog
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.personal.databinding.PersonalToGradeDialogBinding
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.utils.AppUtil

class ToGradeDialog(context: Context) : BaseDialog<PersonalToGradeDialogBinding>(context) {
    /**
     * Stays null until a successful review-flow task arrives; a failed task leaves it null.
     */
    private var reviewInfo: ReviewInfo? = null
    private var reviewListener: InAppReviewListener? = null

    /**
     * The single-argument constructor leaves reviewListener null, so a dialog built with it always
     * opens the store from the like button.
     */
    constructor(context: Context, reviewListener: InAppReviewListener) : this(context) {
        this.reviewListener = reviewListener
    }

    private fun onReviewFlowComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            reviewInfo = task.result
        }
    }

    override fun initContent() {
        binding.ivClose.setSingleClick {
            AnalyticsRecorder.recordClick("ratingDialogCloseBtn")
            dismiss()
        }
        // check need show in-app review.
        binding.tvLike.setSingleClick {
            AnalyticsRecorder.recordClick("ratingDialogLikeBtn")
            // A false result means there is no review object, no Activity context or no listener,
            // so the store opens instead; dismiss runs in both cases.
            if (!notifyReviewListener()) {
                AppUtil.openAppStore(context)
            }
            dismiss()
        }
        val manager: ReviewManager = ReviewManagerFactory.create(context)
        val request = manager.requestReviewFlow()
        val succeeded = request.isSuccessful
        // The listener is attached only when neither u() nor v() already holds. Otherwise the
        // result is read here directly.
        if (!request.isComplete && !succeeded) {
            request.addOnCompleteListener {
                onReviewFlowComplete(it)
            }
        } else {
            onReviewFlowComplete(request)
        }
    }

    override fun createBinding(root: ViewGroup): PersonalToGradeDialogBinding {
        return PersonalToGradeDialogBinding.inflate(layoutInflater, root, false)
    }

    /**
     * Returns true only when reviewInfo is set, the context is an Activity and a listener exists;
     * only then is the listener called.
     */
    fun notifyReviewListener(): Boolean {
        if (this.reviewInfo != null && context is Activity && reviewListener != null) {
            reviewListener!!.onReviewInfoReady(reviewInfo)
            return true
        }
        return false
    }

    interface InAppReviewListener {
        fun onReviewInfoReady(reviewInfo: ReviewInfo?)
    }

    companion object {
        fun show(context: Context, reviewListener: InAppReviewListener) {
            AnalyticsRecorder.recordShow("ratingDialog")
            ToGradeDialog(context, reviewListener).show()
        }
    }
}
