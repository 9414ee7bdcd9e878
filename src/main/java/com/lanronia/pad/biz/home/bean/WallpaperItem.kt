/*
 * Wraps a WallpaperBean as an adapter list entry. The isAdd flag switches itemType between the
 * wallpaper type and the add-entry type, and selection and upload state are kept as mutable
 * fields.
 */
package com.lanronia.pad.biz.home.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanronia.pad.common.bean.respone.WallpaperBean

class WallpaperItem  : MultiItemEntity{

    var wallpaperBean: WallpaperBean? = null

    var isSelected = false

    var isAdd = false

    var uploadStatus = UploadStatus()

    override val itemType: Int get() {
        return if (isAdd) add_item_type else wallpaper_item_type
    }

    companion object {

        const val wallpaper_item_type = 0
        const val add_item_type = 1
    }

    /**
     * A new status defaults to status_success with progress 0, so an item counts as uploaded until
     * its status is set otherwise.
     */
    class UploadStatus(
        var status: Int = status_success,
        var process: Int = 0
    ) {

        companion object {
            const val status_success = 1
            const val status_uploading = 2
            const val status_failed_upload = 3
            const val status_failed_add = 4

        }

    }

}
