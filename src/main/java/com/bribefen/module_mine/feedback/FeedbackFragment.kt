/*
 * Runs a feedback screen where the user types text, attaches up to three uploaded images and
 * submits both. Image flow: the add button asks for storage permission, then opens a single-image
 * picker. onActivityResult stores the picked path in currentImgPath and requests an OSS token. The
 * token observer uploads that path and, on success, appends the returned URL to imgOssUrlList on
 * the UI thread. currentImgPath must be set before the token arrives, because the observer reads
 * it at that moment. Submitting sends the text and the comma-joined URLs through the view model,
 * then shows the server message in a dialog that closes the screen.
 */
package com.bribefen.module_mine.feedback

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.activity.picturepreview.PicturePreviewActivity
import com.frame.module_business.adapter.SelectImgAdapter
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.OssUtil
import com.frame.module_business.util.imgselect.ImageSelectUtil
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.luck.picture.lib.PictureSelector
import com.qw.soul.permission.bean.Permission
import com.bribefen.module_mine.R
import kotlinx.android.synthetic.main.fragment_feedback.*

/**
 * @Description: 意见反馈
 */
class FeedbackFragment : BaseMVVMFragment<FeedbackViewModel>(), View.OnClickListener {

    override fun getViewModel(): FeedbackViewModel {
        return FeedbackViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "意见反馈")

        // Both views go to this fragment as listener; onClick below branches on which of the two
        // was tapped.
        ViewUtil.viewBindOnClick(this, iv_add, tv_commit)

        recyclerView?.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)

        // The adapter is built over imgOssUrlList; the delete and upload paths change that list,
        // then call notifyDataSetChanged.
        mAdapter = SelectImgAdapter(imgOssUrlList)
        recyclerView?.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val path = adapter.getItem(position) as String
            when (view.id) {
                R.id.iv_logo -> {
                    //预览图片
                    PicturePreviewActivity.navTo(mActivity, imgOssUrlList as ArrayList<String>, position)
                }
                R.id.iv_delete -> {
                    // remove(path) drops only the first equal entry, so if the same URL appears
                    // twice, one copy stays.
                    imgOssUrlList.remove(path)
                    mAdapter.notifyDataSetChanged()
                    // The count just dropped, so the add button may need to reappear.
                    showOrHideAddBtn()
                }
            }
        }
    }

    override fun initObserver() {
        mViewModel?.mAliYunOssTokenData?.observe(this, Observer {

            // Guards against a null token value.
            if (it == null) {
                return@Observer
            }

            // Each upload gets a name like "IMG_<current millis>.jpg", so repeated uploads get
            // distinct names.
            val imgName = "IMG_" + System.currentTimeMillis() + ".jpg"

            OssUtil.uploadToOss(mActivity, it.accessKeyId, it.accessKeySecret, it.securityToken, currentImgPath, imgName, object : OssUtil.IUploadToOssListener {
                override fun onUploadToOssSuccess(request: PutObjectRequest, result: PutObjectResult, path: String) {
                    LogUtil.e("上传成功后的图片地址====$path")
                    // The list and views are changed only on the main thread, whatever thread the
                    // upload callback runs on.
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

        mViewModel?.mFeedbackData?.observe(this, Observer {
            // Shows the server message; confirming the dialog closes the screen.
            DialogUtil.showCustomSimpleDialog(mActivity, it) {
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
       when (v) {
           iv_add -> {
               //选择图片
               PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
                   override fun requestPermissionSuccess(list: Array<Permission>) {
                       // This request code is checked in onActivityResult
                       ImageSelectUtil.selectSingleImage(mActivity, RequestCodeConstant.REQUEST_CODE_SELECT_PICTURE)

                   }

                   override fun requestPermissionFailure(list: Array<Permission>) {
                       DialogUtil.showCustomSimpleDialog(mActivity, getString(R.string.please_open_permission))
                   }
               }, *PermissionUtil.PERMISSIONS_STORAGE)
           }
           tv_commit -> {
               // An empty feedback text stops submission here.
               if (ViewUtil.isTextViewEmptyToToast(mActivity, et_feedback)) {
                   return
               }

               // Each URL is followed by a comma: ["a","b"] gives "a,b,", and no images gives "".
               val imgStringBuilder = StringBuilder()
               var imgs = ""
               if (imgOssUrlList.isNotEmpty()) {
                   for (item in imgOssUrlList) {
                       imgStringBuilder.append(item).append(",")
                   }
                   imgs = imgStringBuilder.toString()
               }

               mViewModel?.createOpinion(et_feedback.text.toString(), imgs)
           }
       }
    }

    private lateinit var mAdapter: SelectImgAdapter
    // Used by showOrHideAddBtn to hide the add button at three images.
    private val maxImgCount = 3

    // Written by onActivityResult and read by the token observer; it holds only the latest picked
    // image.
    private var currentImgPath: String = ""
    val imgOssUrlList = mutableListOf<String>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or another non-OK result leaves the state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == RequestCodeConstant.REQUEST_CODE_SELECT_PICTURE) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val pathList = ImageSelectUtil.getPathList(selectList)
            LogUtil.e("onActivityResult===selectList===$pathList")

            // The picker is opened for a single image, so only the first path is kept.
            currentImgPath = pathList[0]

            //获取阿里云OSS token
            mViewModel?.getAliYunOssToken()
        }
    }

    fun showOrHideAddBtn() {
        // At three or more URLs the add button is GONE; below that it is VISIBLE again.
        if (imgOssUrlList.size >= maxImgCount) {
            iv_add?.visibility = View.GONE
        } else {
            iv_add?.visibility = View.VISIBLE
        }
    }
}
