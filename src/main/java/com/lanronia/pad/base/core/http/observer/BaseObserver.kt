/*
 * Turns an RxJava stream of BaseResponse into two callbacks. onNext sends a status-401 response
 * only to handlerTokenExpired and hands every other response to onSuccess, including responses
 * with failed statuses. onError maps the throwable through ExceptionHandler to a status and
 * message for onFailure.
 */
package com.lanronia.pad.base.core.http.observer

import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseObserver<T> : Observer<BaseResponse<T>> {

    abstract fun onSuccess(baseResponse: BaseResponse<T>)

    abstract fun onFailure(status: Int, message: String?, e: Throwable)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(baseResponse: BaseResponse<T>) {
        if (baseResponse.isTokenExpired) {
            handlerTokenExpired()
            return
        }
        onSuccess(baseResponse)
    }

    override fun onError(e: Throwable) {
        val res = ExceptionHandler.fromThrowable(e).covert2Response<T>()
        onFailure(res.status, res.message, e)
    }

    override fun onComplete() {
    }
}
