/*
 * Uploads one local file to an OSS bucket with temporary STS credentials and reports the outcome
 * through IUploadToOssListener. Each call builds a fresh client and stores the file under the key
 * relativePath, then a hash of the saved uid, then fileName. On success the listener gets a public
 * URL built from that key; on failure a toast is also shown on the main thread. With the fixed
 * file-name constants, repeated uploads of one kind by the same user go to the same key, and
 * pathAddTs appends a timestamp so each resulting URL string differs.
 */
package com.frame.module_business.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.frame.module_base.extension.showToast
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.Md5Util
import com.white.easysp.EasySP

object OssUtil {

    private const val ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com"
    private const val RELATIVE_PATH = "app/upload/"//相对路径

    const val SIGNATURE_IMG = "signatureImg.jpg" //签名图片
    const val FACE_RECOGNITION_IMG = "faceRecognitionImg.jpg" //人脸识别图片
    const val BANK_CARD_FRONT_IMG = "bankCardFrontImg.jpg" //银行卡正面图片
    const val ID_CARD_AVATAR_IMG = "idCardAvatarImg.jpg" //身份证人像图片
    const val ID_CARD_EMBLEM_IMG = "idCardEmblemImg.jpg" //身份证国徽图片


    /**
     * 上传单个文件到服务器
     * @param context context
     * @param accessKeyId accessKeyId
     * @param secretKeyId secretKeyId
     * @param securityToken securityToken
     * @param filePath filePath
     * @param fileName fileName
     * @param listener 回调
     */
    fun uploadToOss(
        context: Context,
        accessKeyId: String,
        secretKeyId: String,
        securityToken: String,
        filePath: String,
        fileName: String,
        listener: IUploadToOssListener,
        relativePath: String = RELATIVE_PATH//相对路径
    ) {
        // The middle key segment comes from Md5Util.getMd5 of the uid stored under sp_uid in
        // EasySP, so every upload by that user shares it.
        val uidMd5: String = Md5Util.getMd5(EasySP.init(context).getString("sp_uid"))
        val path = "$relativePath${uidMd5}/${fileName}"//上传路径(相对路径/uid的md5/文件名)
        LogUtil.e("path====$path")
        val stsProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken)
        val oss = OSSClient(context, ENDPOINT, stsProvider)// 初始化
        // filePath is the local file to send; path is the object key inside the bucket.
        val put = PutObjectRequest("example-bucket", path, filePath)// 构造上传请求
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                LogUtil.e("阿里云上传成功====${result.eTag}====${result.requestId}")
                // This is called straight from the SDK callback, without the main-thread post used
                // on failure, so the listener must switch threads itself before touching views.
                listener.onUploadToOssSuccess(request, result, "http://www.upload-host.example/$path")
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                LogUtil.e("阿里云上传失败====${clientException?.message}====${serviceException?.rawMessage}")
                // Every caller's user hears of the failure; the SDK calls back off the main thread.
                Handler(Looper.getMainLooper()).post { showToast("图片上传失败") }
                // The SDK passes only one of the two (the other is null); the listener takes both.
                listener.onUploadToOssFailure(request, clientException ?: ClientException(serviceException?.message),
                    serviceException ?: ServiceException(-1, clientException?.message, "", "", "", ""))
            }
        })
    }

    /**
     * Null or empty input gives an empty string; otherwise app/upload/x.jpg becomes
     * app/upload/x.jpg?ts= followed by the current epoch milliseconds.
     */
    fun pathAddTs(ossPath: String?): String {
        return if (ossPath == null || ossPath.isEmpty()) "" else "${ossPath}?ts=${System.currentTimeMillis()}"
    }

    /**
     * 上传回调
     */
    interface IUploadToOssListener {
        fun onUploadToOssSuccess(request: PutObjectRequest, result: PutObjectResult, path: String)

        fun onUploadToOssFailure(request: PutObjectRequest, clientException: ClientException, serviceException: ServiceException)
    }
}
