/*
 * Base view model that runs Rx requests and tracks them so they can be released. Each get* method
 * applies RxUtil's scheduler transformer, subscribes the given CommonSubscriber and adds the
 * returned disposable to mDisposable. The BaseResult-wrapped variants also pass the stream through
 * RxUtil.handleResult. A null flowable does nothing. mShowLoading carries loading-dialog state to
 * the observing screen. dispose clears pending requests and is called from onCleared and from the
 * hosting activity's or fragment's onDestroy.
 */
package com.frame.module_base.base.mvvm

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.frame.module_base.App
import com.frame.module_base.base.BaseModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_base.http.RxUtil
import com.white.easysp.EasySP
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

/**
 * Description ViewModel基类
 * ① 统一链式数据请求调用
 * ② 统一sp集成
 *
 */
open class BaseViewModel : AndroidViewModel(App.instance) {

    /**
     * onCleared后一起释放所有
     * 请求add进来即可
     */
    val mDisposable = CompositeDisposable()

    /**
     * 加载框显示状态
     */
    val mShowLoading = MutableLiveData<Boolean>()

    /**
     * 持久化存储
     */
    var mEasySP: EasySP = EasySP.init(App.instance)

    /**
     * framework application
     */
    val app get() = getApplication<App>()

    /**
     * 请求BaseResult包装的数据
     */
    open fun <T : Any> getData(flowable: Flowable<BaseResult<T>>?, subscriber: CommonSubscriber<BaseResult<T>>) {
        flowable
                ?.compose(RxUtil.rxSchedulerHelper())
                ?.compose(RxUtil.handleResult())
                ?.subscribeWith(subscriber)
                ?.let { mDisposable.add(it) }
    }

    /**
     * 请求BaseResult包装的列表数据
     */
    open fun <T : List<Any?>> getDataList(flowable: Flowable<BaseResult<T>>?, subscriber: CommonSubscriber<BaseResult<T>>) {
        flowable
                ?.compose(RxUtil.rxSchedulerHelper())
                ?.compose(RxUtil.handleResult())
                ?.subscribeWith(subscriber)
                ?.let { mDisposable.add(it) }
    }

    /**
     * 请求BaseResult包装的字符串
     */
    open fun getDataString(flowable: Flowable<BaseResult<String>>?, subscriber: CommonSubscriber<BaseResult<String>>) {
        flowable
                ?.compose(RxUtil.rxSchedulerHelper())
                ?.compose(RxUtil.handleResult())
                ?.subscribeWith(subscriber)
                ?.let { mDisposable.add(it) }
    }

    /**
     * 请求未包装的json数据
     */
    open fun <T : Any> getDataJson(flowable: Flowable<T>?, subscriber: CommonSubscriber<T>) {
        // Unlike the BaseResult variants, this has no handleResult step, so the subscriber
        // receives the response exactly as parsed.
        flowable
                ?.compose(RxUtil.rxSchedulerHelper())
                ?.subscribeWith(subscriber)
                ?.let { mDisposable.add(it) }
    }

    /**
     * 请求未包装的json列表数据
     */
    open fun <T : List<Any?>> getDataJsonList(flowable: Flowable<T>?, subscriber: CommonSubscriber<T>) {
        flowable
                ?.compose(RxUtil.rxSchedulerHelper())
                ?.subscribeWith(subscriber)
                ?.let { mDisposable.add(it) }
    }

    fun showLoading() {
        // Assigning value is LiveData's setValue, which throws if called off the main thread.
        mShowLoading.value = true
    }

    fun dismissLoading() {
        mShowLoading.value = false
    }

    fun dispose() {
        // clear, unlike dispose, keeps the container usable, so requests added later are still
        // tracked; calling this again is harmless.
        if (!mDisposable.isDisposed) mDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        dispose()
    }
}
