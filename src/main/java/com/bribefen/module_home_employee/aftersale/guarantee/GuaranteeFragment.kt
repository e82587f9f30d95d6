/*
 * Collects one warranty claim, made of a description and one product photo, for the sn_code and
 * phone passed in the arguments. Adding a photo runs in order: an iv_add click, then the storage
 * permission, then the image picker. onActivityResult then stores the local path in currentImgPath
 * and asks GuaranteeViewModel for an OSS token. The token observer uploads that file and appends
 * the returned path to imgOssUrlList. The list is shared with SelectImgAdapter, so every change to
 * it is followed by notifyDataSetChanged and showOrHideAddBtn. tv_confirm checks that both inputs
 * are present, then sends one WarrantyEvent; the server message appears in a dialog whose callback
 * finishes the screen.
 */
package com.bribefen.module_home_employee.aftersale.guarantee

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.activity.picturepreview.PicturePreviewActivity
import com.frame.module_business.adapter.SelectImgAdapter
import com.frame.module_business.event.WarrantyEvent
import com.frame.module_business.util.imgselect.ImageSelectUtil
import com.frame.module_business.util.OssUtil
import com.frame.module_business.util.ViewUtil
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.luck.picture.lib.PictureSelector
import com.qw.soul.permission.bean.Permission
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_guarantee.*

/**
 * 商品联保
 * */
class GuaranteeFragment : BaseMVVMFragment<GuaranteeViewModel>(), View.OnClickListener {
    private lateinit var mAdapter: SelectImgAdapter
    // With a limit of 1, the add button disappears after the first upload, and confirm only ever
    // reads index 0.
    private val maxImgCount = 1
    // Carries the picked file's local path from onActivityResult to the token observer; it must be
    // set before the token is requested.
    private var currentImgPath = ""
    // Holds uploaded OSS paths, not local ones, and is the same instance the adapter displays.
    val imgOssUrlList: MutableList<String> = ArrayList()
    private var mSnCode = ""
    private var mPhone = ""
    override fun getViewModel(): GuaranteeViewModel {
        return GuaranteeViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guarantee
    }

    override fun initEventAndData() {
        // With ADJUST_PAN the keyboard pans the window instead of resizing it.
        mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        ViewUtil.setNavigationBarTitle(mActivity, "商品联保")

        ViewUtil.viewBindOnClick(
            this, iv_add, tv_confirm
        )
        // Both arguments are required; if either is missing, !! throws NullPointerException.
        mSnCode = arguments?.getString("sn_code")!!
        mPhone = arguments?.getString("phone")!!
        tv_phone?.text = mPhone
        recyclerView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = SelectImgAdapter(imgOssUrlList)
        recyclerView?.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Items are the path strings, so removal below goes by value.
                val s = adapter.getItem(i) as String
                when (view.id) {
                    R.id.iv_delete -> {
                        // remove(s) drops the first equal entry. Once the size falls below
                        // maxImgCount, showOrHideAddBtn shows the add button again.
                        imgOssUrlList.remove(s)
                        mAdapter.notifyDataSetChanged()
                        showOrHideAddBtn()
                    }
                    R.id.iv_logo -> {
                        // The cast holds because the list is created as an ArrayList.
                        PicturePreviewActivity.navTo(mActivity, imgOssUrlList as ArrayList<String>, i)
                    }
                }
            }
        })
    }

    override fun initObserver() {
        mViewModel?.mAliYunOssTokenData?.observe(this, Observer {
            if (it == null) return@Observer
            //设置上传到OSS文件的名称，OSS文件名称不能重复，一般用当前时间的时间戳命名，不会重复
            val currentTimeMillis = System.currentTimeMillis()
            // The name is "IMG_" followed by the current millisecond count and ".jpg".
            val uploadFileName = "IMG_$currentTimeMillis.jpg"
            OssUtil.uploadToOss(mActivity, it.accessKeyId, it.accessKeySecret, it.securityToken, currentImgPath, uploadFileName, object : OssUtil.IUploadToOssListener {
                override fun onUploadToOssSuccess(request: PutObjectRequest, result: PutObjectResult, path: String) {
                    LogUtil.e("上传成功后的图片地址====" + path)
                    // The list and views are changed only inside runOnUiThread, whatever thread
                    // the upload callback runs on.
                    mActivity.runOnUiThread {
                        imgOssUrlList.add(path)
                        mAdapter.notifyDataSetChanged()
                        showOrHideAddBtn()
                    }
                }

                override fun onUploadToOssFailure(request: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {

                }
            })
        })
        mViewModel?.mAddWarrantyData?.observe(this, Observer {
            // Shows the server's message; the dialog's callback closes the screen.
            DialogUtil.showCustomSimpleDialog(mActivity, it, {
                finish()
            })
        })
    }

    override fun onClick(v: View?) {
        if (v == iv_add) {
            val onRequestPermissionListener = object : PermissionUtil.OnRequestPermissionListener {
                override fun requestPermissionSuccess(list: Array<Permission>) {
                    ImageSelectUtil.selectSingleImage(mActivity, RequestCodeConstant.REQUEST_CODE_SELECT_PICTURE)
                }

                override fun requestPermissionFailure(list: Array<Permission>) {
                    DialogUtil.showCustomSimpleDialog(mActivity, getString(R.string.please_open_permission))
                }

            }
            // Starts the picker only after the storage permissions are granted; a refusal shows a
            // dialog instead.
            PermissionUtil.requestPermission(onRequestPermissionListener, *PermissionUtil.PERMISSIONS_STORAGE)


        } else if (v == tv_confirm) {
            // The helper handles the empty-description case; confirm stops here.
            if (ViewUtil.isTextViewEmptyToToast(mActivity, et_describe)) return
            if (imgOssUrlList.isEmpty()) {
                DialogUtil.showCustomSimpleDialog(mActivity, "请上传产品图片")
                return
            }

            val warrantyEventList = arrayListOf<WarrantyEvent>()
            // The single event pairs the serial code with the first uploaded path, so num passed
            // below is 1.
            warrantyEventList.add(WarrantyEvent(mSnCode, imgOssUrlList[0]))
            mViewModel?.addWarranty(mPhone, warrantyEventList.size, et_describe.text.toString(), warrantyEventList)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick changes nothing and requests no token.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            // image picked for upload
            RequestCodeConstant.REQUEST_CODE_SELECT_PICTURE -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                selectList.apply {
                    val imgPathList = ImageSelectUtil.getPathList(this)
                    LogUtil.e("onActivityResult===selectList===" + imgPathList.toString())
                    // Only the first path is used, matching the single-image picker. The upload
                    // waits until the token arrives in initObserver.
                    currentImgPath = imgPathList[0]
                    mViewModel?.getAliYunOssToken()
                }
            }
        }
    }

    fun showOrHideAddBtn() {
        // For example, with 0 images the button is visible; with 1 image it is gone.
        if (imgOssUrlList.size >= maxImgCount) {
            iv_add?.visibility = View.GONE
        } else {
            iv_add?.visibility = View.VISIBLE
        }
    }
}
