/*
 * Holds a user's profile, tokens and tag images as one parcelable object. Fields start at empty,
 * zero or -1 defaults. isValid reports whether an account id has been set. copyBasicInfo refreshes
 * the profile fields from another instance without touching the id or the tokens.
 */
package com.lanronia.pad.common.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 描述:用户信息
 */
@Parcelize
class UserInfo : Parcelable {
    //账号id
    var accountId = -1

    var topic = ""

    //头像
    var headPortrait: String = ""

    //token
    var token = ""

    //刷新token
    var refreshToken = ""

    //token有效时长
    var tokenExpireCycle = -1

    //更新token时间
    var updateTokenTimer = -1L

    //用户身份标识
    var identity = ""

    //身份类型
    var identityType: Int = 0

    //昵称
    var nickName = ""

    //头像
    var headerUrl = ""

    var introduction = ""

    var email = ""

    var birthday = Birthday()

    var auditIntroduction = ""
    var avatarTagUrl = listOf<String>()
    var tagUrlV2 = listOf<TagUrlV2>()
    var isVerifyEmail = false
    //未读消息数量
    var unreadMsgNum = 0

    var isSavvyUser = false

    var auxiliaryText1 = ""

    var auxiliaryText2 = ""

    var auxiliaryText3 = ""

    override fun describeContents(): Int = 0

    /**
     * Leaves accountId, topic, headPortrait, the token fields and isSavvyUser unchanged; birthday
     * and both lists become references shared with info, not copies.
     */
    fun copyBasicInfo(info: UserInfo) {
        identity = info.identity
        identityType = info.identityType
        nickName = info.nickName
        headerUrl = info.headerUrl
        introduction = info.introduction
        birthday = info.birthday
        auditIntroduction = info.auditIntroduction
        avatarTagUrl = info.avatarTagUrl
        tagUrlV2 = info.tagUrlV2
        isVerifyEmail = info.isVerifyEmail
        unreadMsgNum = info.unreadMsgNum
        email = info.email
        auxiliaryText1 = info.auxiliaryText1
        auxiliaryText2 = info.auxiliaryText2
        auxiliaryText3 = info.auxiliaryText3
    }

    /**
     * A fresh instance keeps accountId at -1, so it reads invalid until an id is assigned.
     */
    val isValid get() = accountId != -1
}
