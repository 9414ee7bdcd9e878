/*
 * Binds each scene to a row with its name and an icon taken from the scene's icon URL list. The
 * row at selectedPosition is highlighted with the accent text colour and the pressed image.
 */
package com.lanronia.pad.biz.device.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.R
import com.lanronia.pad.biz.device.bean.response.Scenes

class ScenesAdapter : BaseQuickAdapter<Scenes, BaseViewHolder>(R.layout.device_scenes_item) {

    var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: Scenes) {
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)

        val ivName = holder.getView<TextView>(R.id.ivName)

        ivName.text = item.getSceneShowName()

        val isSelected = selectedPosition == getItemPosition(item)
        val textColor = if (isSelected) ResUtil.getColor(com.lanronia.pad.base.res.R.color.fontcolor_00ace7_100) else ResUtil.getColor(com.lanronia.pad.base.res.R.color.fontcolor_ffffff_100)
        ivName.setTextColor(textColor)
        // With fewer than three URLs, indices 1 and 2 cannot be read, so a stock icon is shown and
        // the method returns. For example, a list of two URLs gets the default image.
        if (item.iconUrls.size < 3) {
            val placeholder = if (isSelected) com.lanronia.pad.base.res.R.mipmap.new_light_btn_scenes_default_press else com.lanronia.pad.base.res.R.mipmap.new_light_btn_scenes_default
            Glide.with(context).load(placeholder).into(ivIcon)
            return
        }
        // Index 2 holds the normal icon and index 1 the selected one; index 0 is not used here.
        val baseUrl = item.iconUrls[2]
        val url = if (isSelected) {
            item.iconUrls[1]
        } else {
            baseUrl
        }
        // Both branches wait at most 2000 ms and fall back to the stock image that matches the
        // selection state.
        val optional: RequestOptions = if (isSelected) {
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(com.lanronia.pad.base.res.R.mipmap.new_light_btn_scenes_default_press).timeout(2000)
        } else {
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(com.lanronia.pad.base.res.R.mipmap.new_light_btn_scenes_default).timeout(2000)
        }
        Glide.with(context).load(url).apply(optional).into(ivIcon)
    }
}
