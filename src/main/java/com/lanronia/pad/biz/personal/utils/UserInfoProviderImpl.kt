/*
 * Registers an IUserInfoProvider at the path "/personal/request_userinfo" and hands the caller's
 * callback straight to PersonalViewModel.fetchUserInfo; init does nothing.
 */
package com.lanronia.pad.biz.personal.utils

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanronia.pad.biz.personal.ui.profile.PersonalViewModel
import com.lanronia.pad.common.provider.IRequestUserInfoCallback
import com.lanronia.pad.common.provider.IUserInfoProvider

@Route(path = "/personal/request_userinfo")
class UserInfoProviderImpl : IUserInfoProvider {
    override fun init(context: Context?) {

    }

    override fun requestUserInfo(callback: IRequestUserInfoCallback) {
        // A new PersonalViewModel is built on every request.
        PersonalViewModel().fetchUserInfo(callback)
    }
}
