/*
 * Opens the gallery or camera from an Activity through PictureSelector, with a Glide image engine.
 * The gallery pickers use WeChat style and compress to quality 80. Results arrive in the
 * Activity's onActivityResult under the request code, where getPathList maps each LocalMedia to a
 * cut, original or compressed path.
 */
package com.frame.module_business.util.imgselect

import android.app.Activity

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

/**
 * 图片选择器工具类
 */
object ImageSelectUtil {

    fun selectImg() {
    }

    /**
     * 选择单张图片(仿微信样式),不裁剪,图片质量压缩为80
     */
    fun selectSingleImage(activity: Activity, requestCode: Int = PictureConfig.CHOOSE_REQUEST) {
        // requestCode defaults to PictureConfig.CHOOSE_REQUEST. Pass another code when the
        // Activity must tell this result apart from others.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())        //PictureMimeType.ofImage()  只选择图片
            .imageEngine(GlideEngine.createGlideEngine())
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .isWeChatStyle(true)
            .selectionMode(PictureConfig.SINGLE)            //PictureConfig.MULTIPLE 多选    PictureConfig.SINGLE 单选
            .isCompress(true)              //是否压缩
            .compressQuality(80)           //压缩质量
            .forResult(requestCode)     // 设置作为startActivityForResult返回值,回调onActivityResult(int requestCode, int resultCode, Intent data)
    }

    /**
     * 选择多张图片(仿微信样式),不裁剪,图片质量压缩为80
     */
    fun selectMultipleImage(activity: Activity, maxSelectNum: Int = 9, requestCode: Int = PictureConfig.CHOOSE_REQUEST) {
        // maxSelectNum caps how many images can be ticked; it defaults to 9.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .isWeChatStyle(true)
            .maxSelectNum(maxSelectNum)// 最大图片选择数量
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
            .isCompress(true)
            .compressQuality(80)
            .forResult(requestCode)
    }

    /**
     * 开启相机
     */
    fun openCamera(activity: Activity) {
        // This sets no compression and always replies with PictureConfig.CHOOSE_REQUEST. ofAll
        // does not limit capture to images.
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofAll())  // 单独调用相机
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 获取path
     */
    fun getPathList(selectList: MutableList<LocalMedia>): MutableList<String> {
        val list = ArrayList<String>()
        selectList.forEach {
            list.add(
                if (it.isCut && !it.isCompressed) {// 裁剪过
                    it.cutPath
                } else if (!it.isCompressed && (!it.isCut || !it.isCompressed)) {// 未压缩
                    it.path
                } else {// 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    it.compressPath
                }
            )
        }
        // There is one path per input item, in input order.
        return list
    }
}
