/*
 * Binds a data reading to a row: the text comes straight from the item's value, and the icon is
 * picked by the config's function code. If the item has no config, the row is left untouched and
 * keeps whatever its recycled views last showed.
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
import com.lanronia.pad.biz.device.bean.homeAppliances.DataItem

class HomeAppliancesDataAdapter : BaseQuickAdapter<DataItem, BaseViewHolder>(R.layout.device_home_appliances_data_item) {
    override fun convert(holder: BaseViewHolder, item: DataItem) {
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val tvValue = holder.getView<TextView>(R.id.tvValue)
        val config = item.config ?: return
        tvValue.text = item.value
        // Codes 1 to 5 each have their own icon. Any other code, for example 9, falls back to the
        // same icon as code 4.
        val placeholder = when (config.funcCode) {
            1 -> com.lanronia.pad.base.res.R.mipmap.public_icon_temperature
            2 -> com.lanronia.pad.base.res.R.mipmap.public_icon_humidity
            3 -> com.lanronia.pad.base.res.R.mipmap.public_icon_vpd
            4 -> com.lanronia.pad.base.res.R.mipmap.public_icon_dew
            5 -> com.lanronia.pad.base.res.R.mipmap.public_icon_pm25
            else -> com.lanronia.pad.base.res.R.mipmap.public_icon_dew
        }
        val placeHolder: RequestOptions = RequestOptions().placeholder(ResUtil.getDrawableOrNull(context, placeholder))
            .diskCacheStrategy(DiskCacheStrategy.ALL).error(placeholder)
        // The resource id itself is loaded, with the same drawable as placeholder and error image,
        // so the row shows that icon in every case.
        Glide.with(context).load(placeholder).apply(placeHolder).into(ivIcon)
    }
}
