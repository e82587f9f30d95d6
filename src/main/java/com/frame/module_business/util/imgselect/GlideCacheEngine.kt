package com.frame.module_business.util.imgselect

import android.content.Context
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.CacheResourcesEngine

/**
 * PictureSelector 缓存引擎: the file Glide keeps for url, or "" when it can't be had.
 */
class GlideCacheEngine private constructor() : CacheResourcesEngine {

    companion object {
        private val engine by lazy { GlideCacheEngine() }

        fun createCacheEngine(): GlideCacheEngine = engine
    }

    override fun onCachePath(context: Context, url: String): String = try {
        Glide.with(context).downloadOnly().load(url).submit().get().absolutePath
    } catch (e: Exception) {
        ""
    }
}
