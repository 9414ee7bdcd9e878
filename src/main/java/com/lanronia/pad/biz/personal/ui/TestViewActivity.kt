/*
 * Shows a test screen whose buttons open a JS bridge web page or fire a GET or POST request
 * through testWafService, logging whether each request succeeded. Both request methods show a
 * loading view, schedule its removal after two seconds on the main looper, and run the call on the
 * IO dispatcher. Being offline, thrown errors, token expiry and password change are all handled
 * before the result is logged. The two requests share only the activity's loading view.
 */
package com.lanronia.pad.biz.personal.ui

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.personal.databinding.PersonalTestViewActivityBinding
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.constant.WebConstant
import com.lanronia.pad.common.h5.WebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TestViewActivity : BaseActivity<PersonalTestViewActivityBinding, BaseViewModel>() {


    /**
     * Inflates the layout binding that initView reads its buttons from.
     */
    override fun inflateBinding(): PersonalTestViewActivityBinding {
        return PersonalTestViewActivityBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.btnTestWeb.setSingleClick {
            // The base URL comes from the JVM system property lanronia.web.baseUrl, falling back
            // to WebConstant.devBaseUrl; with the property unset, the page opened is devBaseUrl
            // followed by /examples/js-bridge.
            WebViewActivity.start(
                this@TestViewActivity,
                System.getProperty("lanronia.web.baseUrl", WebConstant.devBaseUrl) + "/examples/js-bridge",
                "H5协议测试"
            )
        }

        binding.btnTestWAFGet.setSingleClick {
            // WAFService接口调用测试
            testWafGet()
        }

        binding.btnTestWAFPost.setSingleClick {
            // WAFService接口调用测试
            testWafPost()
        }
    }

    /**
     * Kept empty; all click handlers are set in initView.
     */
    override fun initListener() {
    }

    override fun initData() {
    }

    /**
     * WAFService接口调用测试 (get请求)
     */
    fun testWafGet() {
        showLoading()
        // hide the loading view after 2s regardless of the request result
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            dismissLoading()
        }, 2000)
        // The result is read on the main thread, where a failure can close the loading view.
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) {
                try {
                    // When offline, no request is made; the retry string is logged and a
                    // network-error response is returned in place of a real one.
                    if (NetworkUtils.isConnected()) {
                        val response = testWafService.getWaf()
                        if (response.isTokenExpired) {
                            handlerTokenExpired()
                            // cancel() cancels the scope of this withContext block, so withContext
                            // ends with a CancellationException and the success/failure logging
                            // below is skipped for token expiry and password change.
                            cancel()
                        }
                        if (response.isPasswordChange) {
                            handlerPasswordChange()
                            cancel()
                        }
                        response
                    } else {
                        GovLog.debug("HttpLog") {
                            StringUtils.getString(com.lanronia.pad.base.res.R.string.net_error_retry)
                        }
                        BaseResponse.networkError()
                    }
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    // Any thrown error becomes a response, so res is always a BaseResponse and the
                    // check below also covers exceptions.
                    ExceptionHandler.fromThrowable(e).covert2Response()
                }
            }
            if (res.isSuccess)
            {
                GovLog.verbose("test_waf")
                {
                    "get请求成功"
                }
            }
            else
            {
                // A failure closes the loading view at once; on success it stays until the
                // two-second timer fires.
                dismissLoading()
                GovLog.verbose("test_waf") {
                    "get请求失败：${res.message}"
                }
            }
        }
    }

    /**
     * WAFService接口调用测试 (post请求)
     */
    fun testWafPost() {
        showLoading()
        // hide the loading view after 2s regardless of the request result
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            dismissLoading()
        }, 2000)
        // Unlike the GET test, this coroutine and its result check run on the IO dispatcher, so
        // the withContext below does not switch threads and nothing here touches the loading view;
        // only the two-second timer closes it.
        lifecycleScope.launch(Dispatchers.IO) {
            val response = withContext(Dispatchers.IO) {
                try {
                    if (NetworkUtils.isConnected()) {
                        val response = testWafService.postWaf()
                        if (response.isTokenExpired) {
                            handlerTokenExpired()
                            cancel()
                        }
                        if (response.isPasswordChange) {
                            handlerPasswordChange()
                            cancel()
                        }
                        response
                    } else {
                        GovLog.debug("HttpLog") {
                            StringUtils.getString(com.lanronia.pad.base.res.R.string.net_error_retry)
                        }

                        BaseResponse.networkError()
                    }
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    ExceptionHandler.fromThrowable(e).covert2Response()
                }
            }
            // Only the outcome and message are logged under test_waf; nothing else in the response
            // is used.
            if (response.isSuccess) {
                GovLog.verbose("test_waf") {
                    "post请求成功"
                }
            } else {
                GovLog.verbose("test_waf") {
                    "get请求失败：${response.message}"
                }
            }
        }
    }
}
