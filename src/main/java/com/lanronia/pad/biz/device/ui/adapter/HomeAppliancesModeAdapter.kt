/*
 * Binds a mode to a tile that shows its icon, its name and a background marking the selected tile.
 * The icon URL is taken from the config according to selection state, with a default mode icon
 * when none is set. Three flags on the item decide whether the tile is drawn at full or half
 * opacity. Selection alone does not highlight a tile whose switch state flag is off.
 */
package com.lanronia.pad.biz.device.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.R
import com.lanronia.pad.biz.device.bean.homeAppliances.ModeItem

class HomeAppliancesModeAdapter : BaseQuickAdapter<ModeItem, BaseViewHolder>(R.layout.device_home_appliances_mode_item) {
    /**
     * Index of the selected tile; -1 selects none. Tiles only change when the caller rebinds them.
     */
    var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: ModeItem) {
        val ivModeIcon = holder.getView<ImageView>(R.id.ivModeIcon)
        val clRoot = holder.getView<ConstraintLayout>(R.id.clRoot)
        val tvModeName = holder.getView<TextView>(R.id.tvModeName)
        val position = getItemPosition(item)
        val isSelected = position == selectedPosition
        val placeholder = com.lanronia.pad.base.res.R.mipmap.mode_icon_default
        val placeHolder: RequestOptions = RequestOptions().placeholder(ResUtil.getDrawableOrNull(context, placeholder))
            .diskCacheStrategy(DiskCacheStrategy.ALL).error(placeholder)
        var currentUrl: Any? = null

        val config = item.config
        if (isSelected) {
            config?.icon?.selected?.let {
                currentUrl = it
            }
        } else {
            config?.icon?.normal?.let {
                currentUrl = it
            }
        }

        // A missing config, a null icon URL or an empty string all fall back to the default
        // resource id.
        Glide.with(context).load(if (currentUrl == null || "" == currentUrl) placeholder else currentUrl!!).apply(placeHolder).into(ivModeIcon)

        tvModeName.text = config?.funcName?.getStr() ?: ""

        val selectedDrawable = ResUtil.getDrawableOrNull(context, com.lanronia.pad.base.res.R.drawable.shape_20_00ace7)

        val normalDrawable = ResUtil.getDrawableOrNull(context, com.lanronia.pad.base.res.R.drawable.shape_20_1affffff)
        // Any one false flag dims the whole tile. For example, a selected item with only
        // abnormalStateEnable false still gets the selected background, but at 0.5 alpha.
        val enable = item.abnormalStateEnable && item.bindDeviceEnable && item.switchStateEnable
        tvModeName.alpha = if (enable) 1f else 0.5f
        ivModeIcon.alpha = if (enable) 1f else 0.5f
        clRoot.alpha = if (enable) 1f else 0.5f
        clRoot.background = if (isSelected && item.switchStateEnable) {
            selectedDrawable
        } else {
            normalDrawable
        }
    }
}
