/*
 * Loads the SKU image URL into the device logo with Glide each time it changes.
 */
package com.lanronia.pad.biz.device.ui.component

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R

class SkuImageObserver(private val component: HomeAppliancesComponent) : (String?) -> Unit {
    override fun invoke(it: String?) {
        GovLog.info(component.tag) { "sku 图变化 =$it" }
        // A null or empty URL returns before loading, so the logo keeps the image it already
        // shows.
        if (it.isNullOrEmpty()) return
        // A failed load, or one that passes the 2000 ms timeout, shows the default device icon,
        // and the ALL strategy caches both source and transformed images on disk.
        val options = RequestOptions().error(R.mipmap.device_icon_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .timeout(2000)
        Glide.with(component.activity).load(it).apply(options).into(component.mBinding.ivDeviceLogo)
    }
}
