/*
 * Binds each DIY entry to a row of the shared scenes item layout. It shows a stock icon when the
 * entry has no cover URL, and otherwise a remote cover over a frame image. The row at
 * selectedPosition gets the highlight text colour and the pressed variant of every drawable, while
 * other rows get the normal variants. Selection is matched by list index, so the caller sets
 * selectedPosition and then refreshes the rows.
 */
package com.lanronia.pad.biz.device.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronia.pad.base.utils.ext.invisible
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.R
import com.lanronia.pad.biz.device.bean.response.DiyValue

class DiyAdapter : BaseQuickAdapter<DiyValue, BaseViewHolder>(R.layout.device_scenes_item) {

    /**
     * Index of the highlighted row; -1 matches no row. Assigning it does not redraw anything by
     * itself.
     */
    var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: DiyValue) {
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val ivCover = holder.getView<ImageView>(R.id.ivCover)
        val ivIconBg = holder.getView<ImageView>(R.id.ivIconBg)

        val ivName = holder.getView<TextView>(R.id.ivName)
        ivName.text = item.getShowingDiyName()

        // getItemPosition finds the item's index in the adapter data, so selection follows list
        // order, not item identity.
        val textColor = if (isSelected(getItemPosition(item))) {
            ResUtil.getColor(com.lanronia.pad.base.res.R.color.fontcolor_00ace7_100)
        } else {
            ResUtil.getColor(com.lanronia.pad.base.res.R.color.fontcolor_ffffff_100)
        }
        ivName.setTextColor(textColor)
        // With no cover, only the stock icon is visible. With a cover, the cover and the frame
        // behind it replace the icon.
        if (item.coverUrl.isEmpty()) {
            visible(ivIcon)
            invisible(ivCover)
            invisible(ivIconBg)
            if (isSelected(getItemPosition(item))) {
                Glide.with(context).load(com.lanronia.pad.base.res.R.mipmap.light_icon_list_diy_press).into(ivIcon)
            } else {
                Glide.with(context).load(com.lanronia.pad.base.res.R.mipmap.light_icon_list_diy).into(ivIcon)
            }
        } else {
            invisible(ivIcon)
            visible(ivCover)
            visible(ivIconBg)
            if (isSelected(getItemPosition(item))) {
                // If the cover fails to load or takes longer than 2000 ms, the pressed stock icon
                // is shown in its place, so the row keeps its selected look.
                val placeHolder: RequestOptions =
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(com.lanronia.pad.base.res.R.mipmap.light_icon_list_diy_press).timeout(2000)
                Glide.with(context).load(item.coverUrl).apply(placeHolder).into(ivCover)
                Glide.with(context).load(com.lanronia.pad.base.res.R.mipmap.light_icon_list_diy_pics_press).into(ivIconBg)
            } else {
                val placeHolder: RequestOptions =
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(com.lanronia.pad.base.res.R.mipmap.light_icon_list_diy).timeout(2000)
                Glide.with(context).load(item.coverUrl).apply(placeHolder).into(ivCover)
                Glide.with(context).load(com.lanronia.pad.base.res.R.mipmap.light_icon_list_diy_pics).into(ivIconBg)
            }
        }
    }

    fun isSelected(position: Int): Boolean {
        return selectedPosition == position
    }
}
