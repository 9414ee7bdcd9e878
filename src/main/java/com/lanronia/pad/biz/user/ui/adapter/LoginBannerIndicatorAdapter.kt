/*
 * Shows one banner indicator dot per Boolean in the list. A true item draws the checked shape and
 * a false item draws the unchecked shape.
 */
package com.lanronia.pad.biz.user.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronia.pad.biz.user.R

class LoginBannerIndicatorAdapter(data: MutableList<Boolean>) :
    BaseQuickAdapter<Boolean, BaseViewHolder>(R.layout.user_login_banner_indicator_item, data) {

    override fun convert(holder: BaseViewHolder, item: Boolean) {
        updateIndicator(holder, item)
    }

    /**
     * This is public, so a caller with a bound holder can restyle a dot directly. Every bind also
     * runs through here from convert, so both paths pick the drawable the same way.
     */
    fun updateIndicator(holder: BaseViewHolder, isChecked: Boolean) {
        if (isChecked) {
            holder.getView<ImageView>(R.id.ivIndicator)
                .setBackgroundResource(com.lanronia.pad.base.res.R.drawable.shape_banner_indicator_checked)
        } else {
            holder.getView<ImageView>(R.id.ivIndicator)
                .setBackgroundResource(com.lanronia.pad.base.res.R.drawable.shape_banner_indicator_unchecked)
        }
    }

}
