/*
 * Collects a refund amount, a remark and up to three photos, then submits them as a refund
 * approval for the order passed in the arguments. Each photo goes through a fixed chain: the add
 * button asks for storage permission, then the image picker opens, then onActivityResult stores
 * the chosen path in currentImgPath and requests an OSS token, and the token observer uploads that
 * path. imgOssUrlList is shared with the adapter, so every upload or delete changes what is shown.
 * Confirm sends the list's URLs. The approval observer then broadcasts success and closes the
 * screen once the dialog is dismissed.
 */
package com.bribefen.module_home_employee.aftersale.specialhandling

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.activity.picturepreview.PicturePreviewActivity
import com.frame.module_business.adapter.SelectImgAdapter
import com.frame.module_business.util.OssUtil
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.imgselect.ImageSelectUtil
import com.luck.picture.lib.PictureSelector
import com.qw.soul.permission.bean.Permission
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_special_handling.*

/**
 * 特殊处理
 */
class SpecialHandlingFragment : BaseMVVMFragment<SpecialHandlingViewModel>(), View.OnClickListener {

    private lateinit var mAdapter: SelectImgAdapter
    private val maxImgCount = 3 //最大图片张数

    private var currentImgPath = ""// 当前的图片路径
    val imgOssUrlList: MutableList<String> = arrayListOf() //阿里云oss的图片地址集合

    private var mType = ""
    private var mSnCode = ""
    private var mPhone = ""
    private var mUid = ""

    override fun getViewModel(): SpecialHandlingViewModel = SpecialHandlingViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_special_handling

    override fun initEventAndData() {
        mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        ViewUtil.setNavigationBarTitle(mActivity, "特殊处理")
        ViewUtil.viewBindOnClick(this, iv_add, tv_confirm)

        // A missing "type" key falls back to TYPE_SALES_RETURN_BARGAIN, but the `!!` on each line
        // still throws if the fragment has no arguments at all; sn_code, phone and uid must also
        // be present or their `!!` throws.
        mType = arguments?.getString("type", StatusConstant.TYPE_SALES_RETURN_BARGAIN)!!
        mSnCode = arguments?.getString("sn_code")!!
        mPhone = arguments?.getString("phone")!!
        mUid = arguments?.getString("uid")!!

        tv_phone?.text = mPhone

        recyclerView?.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets the same list instance, so code only has to mutate imgOssUrlList and
        // call notifyDataSetChanged.
        mAdapter = SelectImgAdapter(imgOssUrlList)
        recyclerView?.adapter = mAdapter

        mAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item: String = adapter!!.getItem(position) as String
                when (view!!.id) {
                    //点击查看大图
                    R.id.iv_logo -> PicturePreviewActivity.navTo(mActivity, imgOssUrlList as ArrayList<String>, position)
                    //删除点击事件
                    R.id.iv_delete -> {
                        // Removes the first entry equal to the tapped URL, then refreshes and may
                        // bring back the add button.
                        imgOssUrlList.remove(item)
                        mAdapter.notifyDataSetChanged()
                        showOrHideAddBtn()
                    }
                }
            }
        }
    }

    override fun initObserver() {
        mViewModel?.mAliYunOssTokenData?.observe(this, Observer {
            if (it == null) return@Observer
            // The name comes from the clock at upload time, for example IMG_1234.jpg at 1234 ms.
            val uploadFileName = "IMG_" + System.currentTimeMillis() + ".jpg"
            OssUtil.uploadToOss(
                mActivity, it.accessKeyId, it.accessKeySecret, it.securityToken,
                currentImgPath, uploadFileName, object : OssUtil.IUploadToOssListener {
                    override fun onUploadToOssSuccess(request: PutObjectRequest, result: PutObjectResult, path: String) {
                        LogUtil.e("上传成功后的图片地址====$path")
                        // The callback's thread is not assumed, so the list change and refresh are
                        // run on the UI thread.
                        mActivity.runOnUiThread {
                            imgOssUrlList.add(path)
                            mAdapter.notifyDataSetChanged()
                            showOrHideAddBtn()
                        }
                    }

                    // On failure the list and the add button stay as they were.
                    override fun onUploadToOssFailure(request: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                    }
                })
        })

        mViewModel?.mRefundApprovalData?.observe(this, Observer {
            // The success event is posted before the dialog, so other listeners hear of it even if
            // the dialog is never dismissed.
            EventBusEvent.sendEventBus(EventBusEvent.AFTER_SALE_SUCCESS)
            //提示框
            DialogUtil.showCustomSimpleDialog(mActivity, it) {
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        if (v == iv_add) {
            val permissionListener = object : PermissionUtil.OnRequestPermissionListener {
                override fun requestPermissionSuccess(list: Array<Permission>) {
                    //权限请求完成后，去执行某操作
                    ImageSelectUtil.selectSingleImage(mActivity, RequestCodeConstant.REQUEST_CODE_SELECT_PICTURE)
                }

                override fun requestPermissionFailure(list: Array<Permission>) {
                    DialogUtil.showCustomSimpleDialog(mActivity, getString(R.string.please_open_permission))
                }
            }

            PermissionUtil.requestPermission(permissionListener, *PermissionUtil.PERMISSIONS_STORAGE)
        } else if (v == tv_confirm) {
            // The only check is against exactly 0.0; "12" parses to 12.0 and is sent as "12.0".
            val price = NumberUtil.strToDouble((et_price?.text.toString()))
            if (price == 0.0) {
                DialogUtil.showCustomSimpleDialog(mActivity, "请输入正确的金额")
                return
            }
            LogUtil.e("price===$price")
            // The remark is trimmed, and the current uploaded URLs are passed as the proof
            // pictures.
            mViewModel?.refundApproval(mType, mSnCode, mUid, price.toString(), et_remark.text.toString().trim(), imgOssUrlList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker result is ignored and leaves currentImgPath unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (RequestCodeConstant.REQUEST_CODE_SELECT_PICTURE == requestCode) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val selectImgPathList = ImageSelectUtil.getPathList(selectList)
            LogUtil.e("onActivityResult===selectList===$selectImgPathList")
            // Single-image selection is expected, so only the first path is used; the token
            // observer reads this field, so it must be set before the token request.
            currentImgPath = selectImgPathList[0]
            mViewModel?.getAliYunOssToken()
        }
    }

    fun showOrHideAddBtn() {
        // With maxImgCount at 3, the add button hides after the third upload and reappears once a
        // delete drops the count to 2.
        if (imgOssUrlList.size >= maxImgCount) {
            iv_add?.visibility = View.GONE
        } else {
            iv_add?.visibility = View.VISIBLE
        }
    }
}
