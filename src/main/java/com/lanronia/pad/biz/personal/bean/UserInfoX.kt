package com.lanronia.pad.biz.personal.bean

// 用户详细信息类
data class UserInfoX(
    val avatarUrl: String,
    val headerUrl: String,
    val identity: String,
    val identityType: Int,
    val introduction: String,
    val isDefaultUser: Boolean,
    val isFollowed: Boolean,
    val nickName: String,
    val official: Boolean,
    val own: Boolean,
    val screen: Int,
    val screened: Int,
    val tagUrlV2: List<TagUrlV2>
)
