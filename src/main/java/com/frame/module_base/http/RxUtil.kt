/*
 * Wraps network responses of type BaseResult in RxJava streams and sets the threads they run on.
 * The result transformers pass data on only when respType is exactly "OK". Any other value fails
 * the stream with an ApiException whose message is respCode and respMesg joined by a fixed
 * separator. The scheduler transformers subscribe on the io pool and deliver on the Android main
 * thread. The transformers do not depend on each other, so the caller decides which ones to apply
 * and in what order.
 */
package com.frame.module_base.http

import com.frame.module_base.util.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtil {

    fun <T : Any> rxSchedulerHelper(): FlowableTransformer<T, T> {
        return FlowableTransformer {
            // Items the downstream cannot take yet are dropped, not queued, so a slow main-thread
            // consumer misses values instead of building up a buffer.
            it.onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T : Any> handleResult(): FlowableTransformer<BaseResult<T>, BaseResult<T>> {
        return FlowableTransformer {
            // Success passes on the whole BaseResult wrapper, not just respData, so downstream
            // code still sees respCode and respMesg.
            it.flatMap { baseResult: BaseResult<T> ->
                if (baseResult.respType == "OK") {
                    return@flatMap RxUtil.createData(baseResult)
                } else {
                    return@flatMap Flowable.error<BaseResult<T>>(
                        ApiException("${baseResult.respCode}■■■${baseResult.respMesg}")
                    )
                }

            }
        }

    }

    fun <T> createData(t: T): Flowable<T> {
        // Emits the given value once and then completes. An exception thrown while emitting is
        // sent as onError and logged.
        return Flowable.create(FlowableOnSubscribe<T> { emitter ->
            try {
                emitter.onNext(t)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
                LogUtil.e("接口返回数据处理异常-->${e.message}")
            }
        }, BackpressureStrategy.BUFFER)
    }


    /**
     * Works like rxSchedulerHelper but has no backpressure step, because a Single delivers at most
     * one value.
     */
    fun <T : Any> rxSingleSchedulerHelper(): SingleTransformer<T, T> {
        return SingleTransformer {
            it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Unlike handleResult, this unwraps respData, so downstream receives T instead of the
     * BaseResult wrapper.
     */
    fun <T : Any> handleSingleResult(): SingleTransformer<BaseResult<T>, T> {
        return SingleTransformer {
            it.flatMap { result: BaseResult<T> ->
                if (result.respType=="OK") {
                    return@flatMap createSingleData(result.respData)
                } else {
                    // The error message has the same code-separator-message form as in
                    // handleResult, so both paths can be parsed the same way.
                    return@flatMap Single.error(ApiException("${result.respCode}■■■${result.respMesg}"))
                }

            }
        }

    }

    fun <T> createSingleData(t: T): Single<T> {
        return Single.create { single ->
            try {
                // A Single cannot emit null, so a null respData fails the stream with a
                // NullPointerException instead of succeeding.
                if (t!=null) {
                    single.onSuccess(t)
                } else {
                    single.onError(NullPointerException("respData is null"))
                }
            } catch (e: Exception) {
                single.onError(e)
            }
        }
    }
}
