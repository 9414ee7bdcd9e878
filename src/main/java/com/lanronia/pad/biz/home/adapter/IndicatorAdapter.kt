/*
 * Draws one indicator dot per Boolean in its list, using the ffffffff oval drawable for true and
 * the 4dffffff oval for false.
 */
package com.lanronia.pad.biz.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronia.pad.biz.home.R

class IndicatorAdapter(data: MutableList<Boolean>) : BaseQuickAdapter<Boolean, BaseViewHolder>(
    com.lanronia.pad.biz.home.R.layout.home_login_banner_indicator_item, data
) {
    /**
     * Only the background of ivIndicator changes, and the same ImageView is reused across rows, so
     * both branches must set a drawable.
     */
    fun setIndicatorSelected(holder: BaseViewHolder, selected: Boolean) {
        if (selected) {
            holder.getView<ImageView>(R.id.ivIndicator)
                .setBackgroundResource(com.lanronia.pad.base.res.R.drawable.shape_oval_ffffffff)
        } else {
            holder.getView<ImageView>(R.id.ivIndicator)
                .setBackgroundResource(com.lanronia.pad.base.res.R.drawable.shape_oval_4dffffff)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Boolean) {
        setIndicatorSelected(holder, item)
    }
}
