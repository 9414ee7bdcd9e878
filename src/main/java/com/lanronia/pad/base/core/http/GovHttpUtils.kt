/*
 * Holds shared network settings and builds two Retrofit instances on the same base URL. The
 * default one has the configured timeouts, an RxJava3 adapter, and scalar plus Gson converters;
 * the other fixes read and write timeouts at 120 seconds. Each Retrofit is created lazily on first
 * use and reads the timeouts and interceptor provider only then. So setTimeouts and
 * setInterceptorProvider must run before the first createService or getRetrofit call to take
 * effect.
 */
package com.lanronia.pad.base.core.http

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.json.JsonUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object GovHttpUtils {
    /**
     * Timeouts are in seconds; the no-timeout client uses only connectTimeout from these.
     */
    var connectTimeout: Long = 20
    var readTimeout: Long = 20
    var writeTimeout: Long = 20
    /**
     * Called with true for the no-timeout client and false for the default one; a null provider or
     * a null list adds no interceptors.
     */
    private var interceptorProvider: ((noTimeout: Boolean) -> List<Interceptor>?)? = null
    // The setting for the backend's base URL (system property lanronia.api.baseUrl); unset, the
    // real host.
    private var baseUrl: String = System.getProperty("lanronia.api.baseUrl", "")

    fun getBaseUrl(): String {
        return baseUrl.ifEmpty { "https://api.service.example" }
    }

    fun getNoTimeoutRetrofit(): Retrofit {
        return mNoTimeoutRetrofit
    }

    fun getRetrofit(): Retrofit {
        return mRetrofit
    }

    /**
     * Uses a plain Gson converter and no call adapter, so its services can only return types
     * Retrofit handles by default, such as Call.
     */
    private val mNoTimeoutRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(createNoTimeoutOkhttpClient())
            .build()

    }
    /**
     * The scalars converter is added first because Retrofit tries converters in order, letting
     * plain String bodies skip Gson.
     */
    private val mRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(JsonUtils.getInstance()))
            .client(createOkhttpClient())
            .build()
    }

    private var verifyHostnames = false
    /**
     * Returns this so the call can be chained with setInterceptorProvider.
     */
    fun setTimeouts(connect: Long, read: Long, write: Long, verifyHostnames: Boolean): GovHttpUtils {
        this.connectTimeout = connect
        this.readTimeout = read
        this.writeTimeout = write
        this.verifyHostnames = verifyHostnames
        return this
    }

    fun setInterceptorProvider(interceptorProvider: ((noTimeout: Boolean) -> List<Interceptor>?)?): GovHttpUtils {
        this.interceptorProvider = interceptorProvider
        return this
    }


    /**
     * 创建OkhttpClient
     */
    fun createOkhttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
        interceptorProvider?.invoke(false)?.let {
            GovLog.info("TAG") { "createOkhttpClient() it.size = ${it.size}" }
            it.forEach { interceptor -> builder.addInterceptor(interceptor) }
        }
        val build = builder.build()
        return build
    }

    fun createNoTimeoutOkhttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
        interceptorProvider?.invoke(true)?.let {
            GovLog.info("TAG") { "createNoTimeoutOkhttpClient() it.size ${it.size}" }
            it.forEach { interceptor -> builder.addInterceptor(interceptor) }
        }
        return builder.build()
    }

    fun <T> createNoTimeoutService(serviceClass: Class<T>): T =
        getNoTimeoutRetrofit().create(serviceClass)

    fun <T> createService(serviceClass: Class<T>): T = getRetrofit().create(serviceClass)

}
