/*
 * Serializable, mutable profile record whose fields are all nullable and default to null, so it
 * can be built empty and filled in later; it nests TagUrlV2 entries.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class UserInfo(
    var avatarTagUrl: List<String>? = null,
    var avatarUrl: String? = null,
    var headerUrl: String? = null,
    var identity: String? = null,
    var identityType: Int? = null,
    var isDefaultUser: Boolean? = null,
    var nickName: String? = null,
    var official: Boolean? = null,
    var tagUrlV2: List<TagUrlV2>? = null
): Serializable
