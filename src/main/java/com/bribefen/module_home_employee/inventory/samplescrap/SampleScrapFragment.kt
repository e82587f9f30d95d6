/*
 * Records the scrapping of sample stock for the one inventoried product passed in the "object"
 * argument. Tapping add asks for storage permission and opens a single-image picker. The picked
 * local path is stored in currentImgPath, then an OSS token is requested, and the token observer
 * uploads that file and appends the returned remote path to imgOssUrlList, the list the adapter
 * shows. Commit checks the quantity and that an image exists, then submits the first uploaded
 * path; the response message is shown in a dialog whose callback finishes the screen.
 */
package com.bribefen.module_home_employee.inventory.samplescrap

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.activity.picturepreview.PicturePreviewActivity
import com.frame.module_business.adapter.SelectImgAdapter
import com.frame.module_business.model.homeemployee.StoreModel
import com.frame.module_business.util.OssUtil
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.imgselect.ImageSelectUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.qw.soul.permission.bean.Permission
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_sample_scrap.*

/**
 * 样品报废
 */
class SampleScrapFragment : BaseMVVMFragment<SampleScrapViewModel>(), View.OnClickListener {
    // Once imgOssUrlList holds this many entries the add button is hidden, so with 1 only a single
    // image can be attached.
    private val maxImgCount = 1
    private lateinit var mAdapter : SelectImgAdapter
    // Local path of the most recently picked image; it is written in onActivityResult before the
    // token request and read when the token arrives.
    var currentImgPath = "";
    // Remote paths of uploaded images; the adapter is given this same list, so changing it and
    // calling notifyDataSetChanged refreshes the row, and submit sends only element 0.
    val imgOssUrlList = ArrayList<String>()

    override fun getViewModel(): SampleScrapViewModel {
        return SampleScrapViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sample_scrap
    }

    override fun initObserver() {
        // Each token value emitted by the view model starts an upload of whatever currentImgPath
        // holds at that moment; a null token is ignored.
        mViewModel?.mAliYunOssTokenData?.observe(this, { t ->
            if (null == t) {
                return@observe
            }
            // The millisecond timestamp gives each upload its own object name, in the form
            // IMG_<millis>.jpg.
            val fileObjectKey = "IMG_${System.currentTimeMillis()}.jpg"
            OssUtil.uploadToOss(
                mActivity,
                t.accessKeyId,
                t.accessKeySecret,
                t.securityToken,
                currentImgPath,
                fileObjectKey,
                object : OssUtil.IUploadToOssListener {
                    override fun onUploadToOssSuccess(
                        request: PutObjectRequest,
                        result: PutObjectResult,
                        path: String
                    ) {
                        LogUtil.e("上传成功后的图片地址====$path")
                        // Switches to the UI thread before changing the adapter's list and the add
                        // button's visibility.
                        mActivity.runOnUiThread {
                            // 将成功上传到OSS服务器的图片添加到显示列表
                            imgOssUrlList.add(path)
                            mAdapter.notifyDataSetChanged()
                            // 显示或者隐藏 添加图片的按钮
                            showOrHideAddBtn()
                        }
                    }

                    override fun onUploadToOssFailure(
                        request: PutObjectRequest,
                        clientException: ClientException,
                        serviceException: ServiceException
                    ) {

                    }
                })
        })
        // The value is the server's response message; finish is passed as the dialog callback, so
        // the screen closes from the dialog.
        mViewModel?.mInsertSampleScrapData?.observe(this, { t ->
            DialogUtil.showCustomSimpleDialog(mActivity,t){
                finish()
            }
        })
    }
    private var mStoreModel : StoreModel? = null
    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "样品报废")
        ViewUtil.viewBindOnClick(this, iv_add, tv_commit)
        // 盘点库存商品数据
        mStoreModel = arguments?.getSerializable("object") as StoreModel
        GlideUtil.loadRoundImageView(mActivity, mStoreModel?.product?.picturePath, iv_logo,4)
        tv_goods_name?.text = mStoreModel?.product?.name
        // Shows the counted stock, which is also the upper bound checked on commit.
        tv_count?.text = "盘点库存${mStoreModel?.realStorageNum}件"

        // 初始化图片选择列表
        recyclerView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = SelectImgAdapter(imgOssUrlList)
        recyclerView?.adapter = mAdapter
        // Clicking a thumbnail previews the whole list starting at that index; clicking its delete
        // icon removes the first entry equal to that path, which can bring the add button back.
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as String
            when(view.id){
                R.id.iv_logo -> {
                    PicturePreviewActivity.navTo(mActivity,imgOssUrlList,i)
                }
                R.id.iv_delete -> {
                    imgOssUrlList.remove(item)
                    mAdapter.notifyDataSetChanged()
                    // 显示或者隐藏 添加图片的按钮
                    showOrHideAddBtn()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when(v){
            iv_add -> {
                // Storage permission must be granted before the picker opens; if it is refused,
                // only a dialog asking the user to enable it is shown.
                PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
                    override fun requestPermissionSuccess(list: Array<Permission>) {
                        // The same request code is matched in onActivityResult to pick up the
                        // chosen image.
                        ImageSelectUtil.selectSingleImage(mActivity, RequestCodeConstant.REQUEST_CODE_SELECT_PICTURE)
                    }

                    override fun requestPermissionFailure(list: Array<Permission>) {
                        DialogUtil.showCustomSimpleDialog(mActivity, getString(R.string.please_open_permission))
                    }

                }, *PermissionUtil.PERMISSIONS_STORAGE)
            }
            tv_commit -> {
                // Checks run in this order and stop at the first failure: empty quantity, quantity
                // above stock, no image. With realStorageNum 5, entering 6 shows the stock dialog
                // and 5 passes on to the image check.
                if (ViewUtil.isTextViewEmptyToToast(mActivity, et_num)) {
                    return
                }
                if(et_num.text.toString().toLong() > mStoreModel?.realStorageNum!!){
                    DialogUtil.showCustomSimpleDialog(mActivity, "报废数量不得超过库存数")
                    return
                }
                if(imgOssUrlList.isEmpty()) {
                    DialogUtil.showCustomSimpleDialog(mActivity, "请上传图片")
                    return
                }
                // Quantity and remark go to the view model as raw text, and only the first
                // uploaded image path is sent.
                mViewModel?.insertSampleScrap(mStoreModel!!,imgOssUrlList[0],et_num.text.toString(),et_remark.text.toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick is ignored, so no token is requested.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            RequestCodeConstant.REQUEST_CODE_SELECT_PICTURE -> {
                // 返回结果
                val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val pathList = ImageSelectUtil.getPathList(selectList)
                LogUtil.e("onActivityResult===selectList===$pathList")

                // Only the first selected path is used, since the picker is opened in single-image
                // mode.
                currentImgPath = pathList[0]
                // 获取OSS token
                mViewModel?.getAliYunOssToken()
            }
        }
    }

    /**
     * 显示或者隐藏 添加图片的按钮
     */
    fun showOrHideAddBtn() {
        // With maxImgCount 1: an empty list shows the add button, and one uploaded image hides it.
        if (imgOssUrlList.size >= maxImgCount) {
            iv_add?.visibility = View.GONE
        } else {
            iv_add?.visibility = View.VISIBLE
        }
    }
}
