/*
 * Routes responses the same way as BaseObserver, but for a response type B that extends
 * BaseResponse<Any>, so the callbacks receive the concrete subtype. A status-401 response goes
 * only to handlerTokenExpired and any other response goes to onSuccess. Errors reach onFailure
 * with the status and message that ExceptionHandler derives.
 */
package com.lanronia.pad.base.core.http.observer

import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

abstract class NonStandObserver<B : BaseResponse<Any>> : Observer<B> {

	abstract fun onSuccess(response: B)

	abstract fun onFailure(status: Int, message: String?, e: Throwable)

	override fun onSubscribe(d: Disposable) {
	}

	override fun onNext(response: B) {
		if (response.isTokenExpired) {
			handlerTokenExpired()
			return
		}
		onSuccess(response)
	}

	override fun onError(e: Throwable) {
		val res = ExceptionHandler.fromThrowable(e).covert2Response<Any>()
		onFailure(res.status, res.message, e)
	}

	override fun onComplete() {
	}
}
