package com.lanronia.pad.biz.home.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * @des 编辑搜索界面数据类
 */
@Parcelize
data class EditCommand(
    @SerializedName("oneClickExeList")
    val oneClickExeList: List<OneClickBean>,
    @SerializedName("feastDeviceList")
    val feastDeviceList: List<FeastBean>,

    @SerializedName("groupControlDeviceList")
    val groupControlList: List<GroupControlBean>

) : Parcelable
