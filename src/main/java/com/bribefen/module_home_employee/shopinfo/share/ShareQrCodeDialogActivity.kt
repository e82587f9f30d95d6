/*
 * Shows a full-screen preview that composes a share image. It downloads the chosen item's
 * background as a bitmap and builds a QR code from the string stored under
 * sp_shop_wechat_app_qr_code, sized by qrcodeLen. It then merges the code onto the background at
 * qrcodeX, qrcodeY. Tapping the outer layout closes the screen, while tapping the save icon writes
 * the image view to storage and then closes.
 */
package com.bribefen.module_home_employee.shopinfo.share

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.frame.module_base.base.BaseActivity
import com.frame.module_base.util.BitmapUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.QrCodeUtil
import com.frame.module_business.model.homeemployee.ShareQrCodeListModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.activity_share_qr_code.*

/**
 * 分享二维码弹窗
 */
class ShareQrCodeDialogActivity : BaseActivity(), View.OnClickListener {

    private var mShareQrCodeListModel: ShareQrCodeListModel? = null

    override fun getLayoutId(): Int {

        return R.layout.activity_share_qr_code
    }

    override fun initEventAndData() {

        ViewUtil.setActivityFullScreen(mActivity)

        ViewUtil.setNavigationBarGone(mActivity)

        ViewUtil.viewBindOnClick(this, layout_share_img, iv_save_img)

        val bundle = intent.getBundleExtra("bundle")

        // The item must arrive in the "bundle" extra under "object", because the non-null
        // assertions below rely on it.
        mShareQrCodeListModel = bundle?.getSerializable("object") as ShareQrCodeListModel

        GlideUtil.loadBitmap(mActivity, mShareQrCodeListModel!!.imgUrl, object : CustomTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                LogUtil.e("ShareQrCodeDialogActivity===" + "Bitmap下载成功" + "===onResourceReady===" + resource + "===图片宽==" + resource.width + "===图片高==" + resource.height)

                val wechatAppQrcodeContent = mEasySP.getString("sp_shop_wechat_app_qr_code")

                // The QR code is built only after the background arrives. Until the download
                // succeeds, or if it never does, iv_share_img shows nothing composed.
                val bitmap = QrCodeUtil.createQrCodeImagePx(wechatAppQrcodeContent, mShareQrCodeListModel!!.qrcodeLen.toInt())

                //合成二维码
                val bitmapMerge = BitmapUtil.mergeBitmap(resource, bitmap, mShareQrCodeListModel!!.qrcodeX.toFloat(), mShareQrCodeListModel!!.qrcodeY.toFloat())

                iv_share_img?.setImageBitmap(bitmapMerge)
            }

            override fun onLoadCleared(placeholder: Drawable?) {

                LogUtil.e("ShareQrCodeDialogActivity===" + "onLoadCleared===" + placeholder)
            }
        })
    }

    override fun onClick(view: View?) {

        when (view) {

            layout_share_img -> {

                finish()
            }

            iv_save_img -> {

                // Saving captures whatever iv_share_img currently shows. Tapping before the merge
                // finishes therefore saves the view without the composed image.
                BitmapUtil.saveViewToSdCard(mActivity, iv_share_img)

                finish()
            }
        }
    }
}
