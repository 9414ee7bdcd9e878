/*
 * Shows a wallpaper grid where an add tile (view type 1) sits beside ordinary wallpaper tiles
 * (view type 0). Ordinary tiles load their thumbnail, show delete only for non-default wallpapers,
 * show retry while the upload status is not 1, and mark selection on the container.
 * getSelectedIndex reports which item is selected.
 */
package com.lanronia.pad.biz.home.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.lanronia.pad.base.res.R as GlobalR
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.biz.home.R
import com.lanronia.pad.biz.home.bean.WallpaperItem

class WallpaperAdapter(data: MutableList<WallpaperItem>) :
    BaseMultiItemQuickAdapter<WallpaperItem, BaseViewHolder>(data) {
    init {
        //添加壁纸
        addItemType(1,R.layout.home_item_wallpaper_add)
        //普通壁纸
        addItemType(0,R.layout.home_item_wallpaper)

    }

    override fun convert(holder: BaseViewHolder, item: WallpaperItem) {
        // The add tile needs no binding, so only ordinary items go through the code below.
        if (!item.isAdd) {
            val wallpaper = item.wallpaperBean
            val isUploadSuccess = item.uploadStatus.status == 1
            //上传失败时重新尝试按钮
            val clContainer: ConstraintLayout = holder.getView(R.id.clContainer)
            val ivWallpaperThumb = holder.getView<ShapeableImageView>(R.id.ivWallpaperThumb)
            val ivDelete: ImageView = holder.getView(R.id.ivDelete)
            val ivReTry: ImageView = holder.getView(R.id.ivReTry)
            //壁纸列表
            Glide.with(Utils.getApp()).load(wallpaper?.imgUrl)
                .apply(RequestOptions()
                    .placeholder(GlobalR.mipmap.home_pic_zhanwei)
                    .error(GlobalR.mipmap.home_pic_zhanwei)
                    .timeout(20_000)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(ivWallpaperThumb)
            ivDelete.visibleByBoolean(wallpaper != null && !wallpaper.isDefault)
            clContainer.isSelected =  item.isSelected
            ivReTry.visibleByBoolean(!isUploadSuccess)
        }
    }

    fun getSelectedIndex(): Int {
        // Returns the first selected index, or -1 when no item is selected or the list is empty.
        data.forEachIndexed { index, item ->
            if (item.isSelected) return index
        }
        return -1
    }
}
