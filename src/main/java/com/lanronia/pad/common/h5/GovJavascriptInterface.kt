/*
 * Connects a WebView page with the WebViewActivity that hosts it. The page calls postMessage with
 * a key name, an optional JSON body and a callback name. The key is dispatched on the UI thread to
 * a handler that parses the body and acts on the activity. Results go back by calling the page's
 * global notifyFromApp or onCallBack functions. keyBackIntercepted is the one piece of mutable
 * state, and only the page's "keyback" notification changes it.
 */
package com.lanronia.pad.common.h5

import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.google.gson.JsonParser
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.FileUtil
import com.lanronia.pad.common.bean.ChangeUploadMediaBean
import com.lanronia.pad.common.bean.LinkBrowserBean
import com.lanronia.pad.common.bean.NotifyFromAppBean
import com.lanronia.pad.common.bean.TitleBean
import com.lanronia.pad.common.bean.UploadMediaBean
import com.lanronia.pad.common.constant.WebConstant
import com.lanronia.pad.common.manager.SettingInfoManager
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.ui.activity.VideoPreviewActivity
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

class GovJavascriptInterface(private val webView:WebView,val activity:WebViewActivity) {
    /**
     * Starts false and is rewritten only by notifyFromApp for the "keyback" key.
     */
    var keyBackIntercepted=false
    companion object{
        const val TAG = "GovJavascriptInterface"
        const val BRIDGE_NAME = "lanronia"
    }
    /**
     * Passes the JSON to notifyFromApp as an object literal inside a javascript: URL. For example,
     * eventName "x" with data {} loads javascript:notifyFromApp({"eventName":"x","data":{}}).
     */
    fun sendEventToJs(eventName: String, data:JSONObject) {
        val json = JSONObject()
        json.put("eventName",eventName)
        json.put("data",data)
        val jsonString=json.toString()
        val executeJsString = StringBuilder()
            .append("javascript:notifyFromApp(")
            .append(jsonString)
            .append(")")
            .toString()
        webView.loadUrl(executeJsString)
    }

    @JavascriptInterface
    fun log(params:String){
        GovLog.verbose(TAG){"h5_log:$params"}
    }
    //发送上传媒体结果给H5
    fun sendUploadMediaInfo(
        status: Int,
        code: Int,
        progress:Int,
        showUrl:String,
        result: JSONArray,
        type: Int
    ) {
        // An empty showUrl sends an empty showUrl field. Otherwise the file at that path is read
        // and embedded as a JPEG data URI.
        var imageShowPath=""
        if (!TextUtils.isEmpty(showUrl)){
            imageShowPath="data:image/jpeg;base64,${FileUtil.encodeImageToBase64(showUrl)}"
        }
        val json = JSONObject()
        json.put("eventName","uploadMediaInfo")
        val data = JSONObject()
        data.put("status",status)
        data.put("code",code)
        data.put("progress",progress)
        data.put("showUrl",imageShowPath)
        data.put("resultUrl",result)
        data.put("type",type)
        json.put("data",data)
        val s = json.toString()
        GovLog.info(TAG){"notifyFromApp---->$s"}
        // Pass the JSON as a properly escaped JS string literal
        webView.evaluateJavascript("notifyFromApp(${JSONObject.quote(s)})") {
            GovLog.verbose(TAG){"调用js方法onCallBack()成功"}
        }
    }
    @JavascriptInterface
    fun postMessage(keyName: String?, optParamsJson: String?,callBack:String?){
        GovLog.verbose(TAG){"postMessage-->>>keyName=$keyName optParamsJson=$optParamsJson callBack=$callBack"}
        if (keyName.isNullOrBlank()){
            return
        }
        ActivityUtils.getTopActivity().runOnUiThread(Runnable {
            if ("getUserInfo" == keyName){
                callBackUserInfo(callBack)
            }
            if ("linkBrowser" == keyName) {
                openLinkBrowser(optParamsJson)
            }
            if ("closePage" == keyName) {
                closePage()
            }
            if ("notifyFromApp" == keyName) {
                notifyFromApp(optParamsJson)
            }
            if ("updateAppTitle" == keyName) {
                updateAppTitle(optParamsJson)
            }
            if ("callForPlayVideo" == keyName) {
                callForPlayVideo(optParamsJson)
            }
            if ("applyToUploadMedia" == keyName){
                applyToUploadMedia(optParamsJson)
            }
            if ("changeUploadMedia" == keyName){
                changeUploadMedia(optParamsJson)
            }
        })

    }

    /**
     * The body must look like {"videoUrl":"..."}. Invalid JSON or a missing field throws inside
     * the try, so no preview opens. With no top activity nothing happens.
     */
    private fun callForPlayVideo(videoUrl: String?) {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity != null) {
            try {
                val jsonParser = JsonParser()
                val jsonObject = jsonParser.parse(videoUrl).asJsonObject
                val url = jsonObject.get("videoUrl").asString
                VideoPreviewActivity.start(activity,"",url)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * Finishes the hosting activity, not whichever activity is on top.
     */
    private fun closePage(){
        ActivityUtils.getTopActivity().runOnUiThread(Runnable {
            try {
                activity.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Opens a new WebViewActivity at redirectUrl with the bean's title. An empty or missing
     * redirectUrl, or a body that fails to parse, opens nothing.
     */
    private fun openLinkBrowser(bodyData:String?){
        ActivityUtils.getTopActivity().runOnUiThread(Runnable {
            try {
                val linkBrowser=JsonUtils.parse(bodyData,LinkBrowserBean::class.java)
                val redirectUrl: String? = linkBrowser?.redirectUrl
                if(!TextUtils.isEmpty(redirectUrl)){
                    WebViewActivity.start(activity.baseContext,redirectUrl!!,linkBrowser!!.title)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }
    /**
     * Hands the parsed TitleBean to the activity. Exceptions from parsing or from the update are
     * caught and only printed.
     */
    fun updateAppTitle(bodyData:String?){
        ActivityUtils.getTopActivity()?.runOnUiThread(Runnable {
            try {
                val titleBean = JsonUtils.parse(bodyData, TitleBean::class.java)
                activity.updateTitle(titleBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

    }
    /**
     * Wraps the result as {"callBack":name,"result":{...}} and passes it to the page's onCallBack
     * as a quoted string.
     */
    fun callBackUserInfo(callBack: String?){
        // The account's token and data go only to pages of the app's own hosts, not to a page a link opened elsewhere
        val page = Uri.parse(webView.url ?: "")
        val ownHosts = listOf(WebConstant.INSTANCE.baseUrl, WebConstant.devBaseUrl, WebConstant.preBaseUrl, WebConstant.prodBaseUrl, WebConstant.pdaBaseUrl)
        // Scheme, host and port must all match one base URL. Ports are compared as Uri reports
        // them, so an explicit :443 on one side and no port on the other count as different.
        if (ownHosts.map { Uri.parse(it) }.none { it.scheme == page.scheme && it.host == page.host && it.port == page.port }) return
        val result = JSONObject()
        result.put("accountEmail",UserInfoManager.getUserInfo().email)
        result.put("client",Build.PRODUCT)
        result.put("accountId",UserInfoManager.getUserInfo().accountId.toString())
        result.put("accountToken",UserInfoManager.getToken())
        result.put("language",getLanguage())
        result.put("timezone",TimeZone.getDefault().id)
        result.put("country",Locale.getDefault().country)
        result.put("savvyUser",UserInfoManager.getUserInfo().isSavvyUser)
        result.put("appVersion",AppUtils.getAppVersionName())
        // Always reported as true.
        result.put("lightMode",true)
        result.put("hour24", SettingInfoManager.is24Hour())
        val json = JSONObject()
        json.put("callBack",callBack)
        json.put("result",result)
        val s = json.toString()
        GovLog.verbose(TAG){"getUserInfo-->>>$s"}
        // Pass the JSON as a properly escaped JS string literal
        webView.evaluateJavascript("onCallBack(${JSONObject.quote(s)})") {
            GovLog.verbose(TAG){"调用js方法onCallBack()成功"}
        }
    }
    fun applyToUploadMedia(bodyData: String?){
        ActivityUtils.getTopActivity()?.runOnUiThread(Runnable {
            try {
                val mediaBean = JsonUtils.parse(bodyData, UploadMediaBean::class.java)
                    ?: return@Runnable
                activity.uploadMedia(mediaBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Hands the parsed ChangeUploadMediaBean to the activity. Exceptions are caught and only
     * printed.
     */
    fun changeUploadMedia(bodyData: String?){
        ActivityUtils.getTopActivity()?.runOnUiThread(Runnable {
            try {
                val changeBean = JsonUtils.parse(bodyData, ChangeUploadMediaBean::class.java)
                activity.changeUploadMedia(changeBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Uses only the first locale of the default list. Non-Chinese codes pass through, so en-US
     * gives "en".
     */
    fun getLanguage():String{
        val locales = LocaleList.getDefault()
        val locale = locales.get(0)

        var languageCode=locale.language
        val languageTag = locale.toLanguageTag()
        //中文
        if (languageCode == "zh") {
            // This is a case-sensitive substring test on the whole tag. zh-Hans-CN gives "zh",
            // while zh-Hant-TW and zh-Hans-SG both give "hant".
            languageCode = if (languageTag.contains("CN")) {
                "zh"
            } else {
                "hant"
            }
        }
        return languageCode
    }

    /**
     * Only the "keyback" key is handled. A true result sets keyBackIntercepted and false clears
     * it, while other keys or a null parse leave it unchanged.
     */
    fun notifyFromApp(bodyData:String?){
        ActivityUtils.getTopActivity().runOnUiThread(Runnable {
            try {
                val notifyFromApp = JsonUtils.parse(bodyData, NotifyFromAppBean::class.java)
                if (notifyFromApp != null && "keyback" == notifyFromApp.key) {
                    if (notifyFromApp.result) {
                        GovLog.verbose(TAG){"h5需要拦截返回键"}
                        keyBackIntercepted = true
                    } else {
                        keyBackIntercepted = false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }
}
