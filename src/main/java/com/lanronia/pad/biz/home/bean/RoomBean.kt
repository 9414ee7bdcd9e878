/*
 * Parcelable plain class, not a data class, so equality is by identity; all fields are nullable
 * and mutable.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class RoomBean(
     var columnId:Int?=0,
     var columnName:String?="",
     var imgUrl:String?="",
     var wallPaperId:Int?=0
):Parcelable
