/*
 * Wraps Glide image loading behind a context check, and also reports or clears Glide's memory
 * cache. Each load method returns early if isValidContextForGlide rejects the context. Otherwise
 * it trims the path with processPath and builds a request with its own placeholder, disk cache
 * strategy and transformation. The result goes to an ImageView, a custom target, a fixed-size
 * target or a file download. A rejected context ends the call silently, with no callback to any
 * listener or target. getMemorySize reads Glide's private memory cache through reflection.
 */
package com.frame.module_base.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.MemoryCache
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import java.io.File

object GlideUtil {

    /**
     * Returns the bytes now held in Glide's memory cache. If the class or field lookup fails or
     * access is refused, it returns 0.
     */
    fun getMemorySize(context: Context): Long {
        val glide = Glide.get(context)
        try {
            //反射获取到Glide类的memoryCache字段，这个字段是一个根据策略不断被修改的MemoryCahe实例。
            val clazz = Class.forName("com.bumptech.glide.Glide")
            // Looks up the field by the name memoryCache declared on Glide itself. If no such
            // field exists, NoSuchFieldException leads to the 0 result.
            val f = clazz.getDeclaredField("memoryCache")
            // The field is private, so access must be enabled before get can read it.
            f.isAccessible = true//打开权限
            val memoryCache = f.get(glide) as MemoryCache
            return memoryCache.currentSize// 单位是b
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return 0L
    }

    fun clearMemory(mContext: Context) {
        if (!isValidContextForGlide(mContext)) {
            return
        }
        // Glide requires clearMemory to run on the main thread.
        Glide.get(mContext).clearMemory()
    }

    /**
     * Returns false for null and for an Activity that is finishing or destroyed, since Glide.with
     * throws for a destroyed Activity. Any other context, such as an Application, passes.
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing
     * alone.
     */
    private fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !context.isDestroyed && !context.isFinishing
            } else {
                return !context.isFinishing
            }
        } else {
            return true
        }
    }

    private fun processPath(path: String?): String {
        // Maps null to "" and trims whitespace, e.g. " a.jpg " becomes "a.jpg".
        return path?.trim() ?: ""
    }

    /**
     * Glide加载图片
     * @param loadingImage 加载中图片
     * @param errorImage 加载失败图片
     */
    fun loadImageView(mContext: Context, path: String?, mImageView: ImageView, loadingImage: Int, errorImage: Int) {
        if (!isValidContextForGlide(mContext)) {
            return
        }
        // Sets no disk cache strategy, so Glide's default applies, unlike the overloads below.
        Glide.with(mContext).load(processPath(path))
            .placeholder(loadingImage).error(errorImage)
            .into(mImageView)
    }

    /**
     * Glide加载图片
     */
    fun loadImageView(mContext: Context, path: String?, mImageView: ImageView, errorImage: Int) {
        if (!isValidContextForGlide(mContext)) {
            return
        }
        // RESOURCE keeps only the decoded, transformed result on disk, not the source data.
        // errorImage also serves as the placeholder while loading.
        Glide.with(mContext).load(processPath(path))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(errorImage).error(errorImage)
            .into(mImageView)
    }

    /**
     * Glide加载图片
     */
    fun loadImageView(mContext: Context, path: String?, mImageView: ImageView) {
        if (!isValidContextForGlide(mContext)) {
            return
        }
        Glide.with(mContext).load(processPath(path))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(mImageView)
    }

    /**
     * Glide加载圆形图片
     */
    fun loadCircleImageView(mContext: Context, path: String?, mImageView: ImageView) {
        if (!isValidContextForGlide(mContext)) {
            return
        }
        // bitmapTransform makes CircleCrop the request's transformation, cropping the image to a
        // circle.
        Glide.with(mContext).load(processPath(path))
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(mImageView)
    }

    /**
     * Glide加载圆角图片
     * @param roundingRadius 圆角弧度
     */
    fun loadRoundImageView(mContext: Context, path: String?, mImageView: ImageView, roundingRadius: Int) {
        if (!isValidContextForGlide(mContext)) {
            return
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the image already
        // cropped to the view's shape. RoundedCorners takes pixels, so the dp radius is converted
        // with DimensionUtil.dp2px first.
        var options = RequestOptions().apply {
            transform(CenterCrop(), RoundedCorners(DimensionUtil.dp2px(mContext, roundingRadius)))
        }

        Glide.with(mContext).load(processPath(path))
            .apply(options)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(mImageView)
    }

    /**
     * 下载图片并转化为Bitmap对象
     */
    fun loadBitmap(mContext: Context, path: String?, customTarget: CustomTarget<Bitmap>) {
        if (!isValidContextForGlide(mContext)) {
            return
        }
        // Has no disk cache strategy, so Glide's default applies. The decoded Bitmap goes to
        // customTarget's callbacks rather than to a view.
        Glide.with(mContext).asBitmap()
            .load(processPath(path))
            .into(customTarget)
    }

    /**
     * 下载图片并转化为Bitmap对象
     */
    fun loadBitmap(mContext: Context, path: String?, mImageView: ImageView, requestListener: RequestListener<Bitmap>) {
        if (!isValidContextForGlide(mContext)) {
            return
        }
        // If the listener's onResourceReady returns true, Glide treats the result as handled and
        // does not set it on mImageView.
        Glide.with(mContext).asBitmap().load(processPath(path))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .listener(requestListener)
            .into(mImageView)
    }

    /**
     * 下载Bitmap格式原图并转化为Bitmap对象
     */
    fun loadBitmap(mContext: Context, path: String?, imgWidth: Int, imgHeight: Int, requestListener: RequestListener<Bitmap>) {
        if (!isValidContextForGlide(mContext)) {
            return
        }
        // into(width, height) returns a FutureTarget that is not kept here, so the listener is the
        // only way to receive the bitmap.
        Glide.with(mContext).asBitmap()
            .load(processPath(path))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .listener(requestListener)
            .into(imgWidth, imgHeight)
    }

    /**
     * 缓存图片原始文件
     */
    fun loadImageFile( mContext: Context, path: String?, requestListener: RequestListener<File>) {
        if (!isValidContextForGlide(mContext)) {
            return
        }
        // downloadOnly fetches and caches the source data as a File. preload starts the request
        // with no view, so requestListener is the only place the file path arrives.
        Glide.with(mContext)
            .downloadOnly()
            .load(processPath(path))
            .addListener(requestListener)
            .preload()
    }
}
