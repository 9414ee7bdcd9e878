/*
 * Keeps one in-memory UserInfo record and serves it as the IoT account source. The record is read
 * lazily from key-value storage as JSON. Every getter goes through getUserInfo, which loads or
 * creates the record and pushes its topic to ProtocolManager. Every setter edits that same object
 * and hands it to updateUserInfo, which republishes the topic and writes JSON to storage on an IO
 * coroutine. Writes are not awaited, so a read from storage right after a save may still see the
 * old value.
 */
package com.lanronia.pad.common.manager

import com.lanronia.ctlchannel.iot.IIotAccount
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.common.bean.UserInfo
import com.lanronia.script.ProtocolManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object UserInfoManager : IIotAccount {
    const val USER_INFO_KEY = "user_info_key"
    const val TAG ="UserInfoManager"
    /**
     * Cache shared by all methods; it stays null until the first getUserInfo or updateUserInfo
     * call.
     */
    private var userInfo: UserInfo? = null
    /**
     * Wipes the tokens and certificate data but keeps the topic and accountId; if nothing is
     * cached yet, updateUserInfo receives null and nothing is saved.
     */
    fun clear() {
        userInfo?.token = ""
        userInfo?.refreshToken = ""
        userInfo?.updateTokenTimer = -1
        userInfo?.tokenExpireCycle = -1
        userInfo?.auxiliaryText1 = ""
        userInfo?.auxiliaryText2 = ""
        userInfo?.auxiliaryText3 = ""
        updateUserInfo(userInfo)
    }

    fun getRefreshToken(): String {
        return getUserInfo().refreshToken
    }

    fun getToken(): String {
        return getUserInfo().token
    }

    fun getUserInfo(): UserInfo {
        GovLog.v(TAG) { "==user== getUserInfo() called" }
        if (userInfo == null) {
            val s = GovStorageUtils.getInstance().getStringSync(USER_INFO_KEY)
            userInfo = JsonUtils.getInstance().fromJson(s, UserInfo::class.java)
        }
        if (userInfo == null) {
            userInfo = UserInfo()
        }
        // This runs on every call, so each getter also re-sends the topic to ProtocolManager when
        // the record is valid.
        if (userInfo!!.isValid) {
            ProtocolManager.setAccountTopic(userInfo!!.topic)
        }
        return userInfo!!
    }

    override fun isLoggedIn(): Boolean {
        return getToken().isNotEmpty()
    }

    fun setTopic(topic: String) {
        val userInfo = getUserInfo()
        userInfo.topic = topic
        updateUserInfo(userInfo)
    }

    override fun saveCertificate(certificatePem: String, privateKey: String, endpoint: String) {
        val userInfo = getUserInfo()
        userInfo.auxiliaryText1 = certificatePem
        userInfo.auxiliaryText2 = privateKey
        userInfo.auxiliaryText3 = endpoint
        updateUserInfo(userInfo)
    }

    fun saveToken(token: String?, refreshToken: String?, expireCycle: Int?) {
        // All three values are required; one null or blank value leaves the stored token
        // untouched.
        if(token.isNullOrBlank()||refreshToken.isNullOrBlank()||expireCycle==null){
            return
        }
        val userInfo = getUserInfo()
        userInfo.token = token
        userInfo.refreshToken = refreshToken
        userInfo.tokenExpireCycle = expireCycle
        // Wall-clock time in milliseconds marking when this token was stored.
        userInfo.updateTokenTimer = System.currentTimeMillis()
        updateUserInfo(userInfo)
    }

    fun updateUserInfo(userInfo: UserInfo?) {
        if (userInfo == null) {
            return
        }
        this.userInfo = userInfo
        ProtocolManager.setAccountTopic(userInfo.topic)
        CoroutineScope(Dispatchers.IO).launch {
            // Serializes whatever the cache holds when the coroutine runs, so a later update may
            // be the one that gets written.
            val s = JsonUtils.getInstance().toJson(UserInfoManager.userInfo)
            GovStorageUtils.getInstance().putStringSync(USER_INFO_KEY, s)
        }
    }

    // ---- IoT account (Iot.account): the certificate, key and endpoint the backend hands out, the topic
    override fun saveAccount(clientId: String, accountTopic: String, token: String) = setTopic(clientId)
    override fun getCertificatePem() = getUserInfo().auxiliaryText1
    override fun getPrivateKey() = getUserInfo().auxiliaryText2
    override fun getEndpoint() = getUserInfo().auxiliaryText3
    override fun getAccountId() = getUserInfo().accountId.toString()
    override fun getAccountTopic() = getUserInfo().topic
    override fun getExpireTime() = getUserInfo().tokenExpireCycle
    override fun getIdentityType() = getUserInfo().identityType
}
