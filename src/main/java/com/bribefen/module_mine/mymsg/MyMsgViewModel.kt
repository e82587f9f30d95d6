/*
 * Fetches two message lists from the business service and publishes each through its own LiveData,
 * which the child list fragment observes. The system request first reads a JSON array of push tags
 * from shared preferences, joins the tags with commas and sends the result as the tag query. The
 * personal request sends a page size of 1000. On success the response's data list is posted. On
 * error null is posted after the base subscriber's handling, so observers hear back either way.
 */
package com.bribefen.module_mine.mymsg

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.App
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.mine.MyMsgModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.white.easysp.EasySP
import java.util.ArrayList
import java.util.HashMap

class MyMsgViewModel : BaseViewModel() {

    val mPersonMsgListData = MutableLiveData<List<MyMsgModel>>()
    val mSystemMsgListData = MutableLiveData<List<MyMsgModel>>()

    fun getSystemMsgList() {
        val queryMap = HashMap<String, Any?>()
        val type = object : TypeToken<List<String>>() {}.type
        val pushTags : List<String>
        val pushTagsJson : String = EasySP.init(App.instance).getString("sp_push_tags", "")
        // A missing or empty preference yields no tags instead of passing empty text to Gson.
        pushTags = if(pushTagsJson.isNullOrEmpty()){
            ArrayList<String>()
        }else{
            Gson().fromJson<List<String>>(pushTagsJson, type)
        }
        val sb = StringBuilder()
        // Example: stored ["a","b","c"] becomes "a,b,c"; no comma follows the last element.
        pushTags.forEachIndexed { index, s ->
            sb.append(s)
            if (index != pushTags.size - 1){
                sb.append(",")
            }
        }
        queryMap["tag"] = sb.toString()
        getDataList(
            BusinessServiceCreator.businessService?.getSystemMsgList(queryMap),
            object : CommonSubscriber<BaseResult<List<MyMsgModel>>>(this) {
                override fun onNext(t: BaseResult<List<MyMsgModel>>) {
                    // respData may be null; the observer passes it to the adapter unchanged.
                    mSystemMsgListData.value = t.respData
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Posting null still triggers the observer, which ends the fragment's refresh.
                    mSystemMsgListData.value = null
                }
            })
    }

    fun getPersonMsgList() {
        val queryMap = HashMap<String, Any?>()
        // Only a size is sent, with no page index, so one request covers the list.
        queryMap["size"] = 1000
        getDataList(
            BusinessServiceCreator.businessService?.getPersonMsgList(queryMap),
            object : CommonSubscriber<BaseResult<List<MyMsgModel>>>(this) {
                override fun onNext(t: BaseResult<List<MyMsgModel>>) {
                    mPersonMsgListData.value = t.respData
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mPersonMsgListData.value = null
                }
            })
    }
}
