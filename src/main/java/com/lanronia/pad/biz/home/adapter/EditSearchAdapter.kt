/*
 * Binds mixed search results into one row layout, reading each row's data according to its numeric
 * type and showing a name plus an icon. Rows of types 1001 to 1003 get a bundled mipmap icon
 * chosen from the bean's own type, while device rows load the SKU image. A single selected
 * position, set from outside and cleared whenever a new list is set, decides which row gets the
 * highlighted background.
 */
package com.lanronia.pad.biz.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronia.pad.base.res.R
import com.lanronia.pad.biz.home.bean.EditSearchResultBean
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.common.db.table.DeviceInfo

class EditSearchAdapter : BaseQuickAdapter<EditSearchResultBean, BaseViewHolder>(
    com.lanronia.pad.biz.home.R.layout.home_item_search_result
) {

    private val oneClickIcon = R.mipmap.icon_yijianzhixing

    private val basicGroupIcon = R.mipmap.icon_shengyan_qunkong_jichu

    private val sameModelGroupIcon = R.mipmap.icon_shengyan_qunkong_tongxinghao

    private val musicDreamviewIcon = R.mipmap.icon_shengyan_dreamview_yinyue

    private val sceneryDreamviewIcon = R.mipmap.icon_dreamview_guanying

    private val sceneDreamviewIcon = R.mipmap.icon_dreamview_changjing

    /**
     * The casts assume item.type matches the class of item.data; a mismatch throws, is caught
     * below, and leaves that row only partly bound.
     */
    override fun convert(holder: BaseViewHolder, item: EditSearchResultBean) {
        try {
            when (item.type) {
                // one-click result
                1001 -> {
                    item.data.let {
                        val bean = it as OneClickBean
                        holder.setText(com.lanronia.pad.biz.home.R.id.tvName, bean.name)
                        val ivIcon = holder.getView<ImageView>(com.lanronia.pad.biz.home.R.id.ivIcon)
                        Glide.with(ivIcon.context).load(oneClickIcon).into(ivIcon)
                    }
                }
                // feast result
                1002 -> {
                    item.data.let {
                        val bean = it as FeastBean
                        holder.setText(com.lanronia.pad.biz.home.R.id.tvName, bean.name)
                        val ivIcon = holder.getView<ImageView>(com.lanronia.pad.biz.home.R.id.ivIcon)
                        // The one-click icon is only a default: types 10, 11 and 13 replace it
                        // right away, and any other feast type keeps it.
                        Glide.with(ivIcon.context).load(oneClickIcon).into(ivIcon)

                        when (bean.type) {
                            10 -> {
                                //风景,聚会
                                Glide.with(ivIcon.context).load(sceneryDreamviewIcon).into(ivIcon)
                            }
                            11 -> {
                                //音乐，摇嗨
                                Glide.with(ivIcon.context).load(musicDreamviewIcon).into(ivIcon)
                            }
                            13 -> {
                                //场景，放松
                                Glide.with(ivIcon.context).load(sceneDreamviewIcon).into(ivIcon)
                            }
                        }

                    }
                }
                // group control result
                1003 -> {
                    item.data.let {
                        val bean = it as GroupControlBean
                        holder.setText(com.lanronia.pad.biz.home.R.id.tvName, bean.name)
                        val ivIcon = holder.getView<ImageView>(com.lanronia.pad.biz.home.R.id.ivIcon)
                        Glide.with(ivIcon.context).load(oneClickIcon).into(ivIcon)

                        // Type 4 gets the same-model icon and every other type gets the basic one,
                        // so the one-click icon loaded above is always replaced.
                        when (bean.type) {
                            4 -> {
                                Glide.with(ivIcon.context).load(sameModelGroupIcon).into(ivIcon)
                            }
                            else -> {
                                Glide.with(ivIcon.context).load(basicGroupIcon).into(ivIcon)
                            }
                        }

                    }
                }
                // device result
                1004 -> {
                    item.data.let {
                        val device = it as DeviceInfo
                        holder.setText(com.lanronia.pad.biz.home.R.id.tvName, device.deviceName)
                        val ivIcon = holder.getView<ImageView>(com.lanronia.pad.biz.home.R.id.ivIcon)
                        Glide.with(ivIcon.context).load(device.skuImg).into(ivIcon)
                    }
                }
            }
            // This runs for every type, including one that matches no branch, so reused views
            // never keep a stale highlight.
            if (selectedPosition == holder.layoutPosition) {
                holder.itemView.setBackgroundResource(R.drawable.shape_ff000000)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.shape_ff17181a)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //行被选中的位置
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full rebind is needed because both the old and the new selected rows must redraw their
        // backgrounds.
        notifyDataSetChanged()
    }

    override fun setList(list: Collection<EditSearchResultBean>?) {
        //行被选中的位置
        selectedPosition = -1
        super.setList(list)
    }
}
