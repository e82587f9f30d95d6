/*
 * Loads and deletes the current user's bank cards through businessService, with every request
 * keyed by ProjectUtil.getUid(). Outcomes are published through two LiveData fields that
 * BankCardListFragment observes: the card list, or null on failure, and the server message after a
 * delete.
 */
package com.bribefen.module_mine.bankcard.bankcardlist

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.mine.BankCardListModel
import com.frame.module_business.util.project.ProjectUtil

class BankCardListViewModel :BaseViewModel(){

    val mBankListData = MutableLiveData<List<BankCardListModel>>()

    fun getBankCardList(){
        val map = HashMap<String, Any?>()
        map["uid"] = ProjectUtil.getUid()

        getDataList(BusinessServiceCreator.businessService?.getBankCardList(map), object : CommonSubscriber<BaseResult<List<BankCardListModel>>>(this){
            override fun onNext(baseResult: BaseResult<List<BankCardListModel>>) {
                // respData becomes the adapter's new data as it stands.
                mBankListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Posting null on failure wakes the observer, so the refresh spinner is finished
                // even when the request fails.
                mBankListData.value = null

            }
        })
    }

    //删除
    val mDeleteData = MutableLiveData<String>()
    /**
     * The card number comes from the confirmed row in the fragment's delete dialog.
     */
    fun deleteBankCard(cardNo: String){
        // 显示加载页面
        showLoading()

        val map = HashMap<String, Any?>()
        map["cardNo"] = cardNo
        map["uid"] = ProjectUtil.getUid()

        getData(BusinessServiceCreator.businessService?.deleteBankCard(map), object : CommonSubscriber<BaseResult<BaseModel>>(this){
            override fun onNext(t: BaseResult<BaseModel>) {
                // Only success posts here; with no onError override, a failed delete neither
                // toasts nor refreshes the list.
                mDeleteData.value = t.respMesg
            }
        })

    }

}
