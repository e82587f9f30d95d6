/*
 * Fills WebActivity.bundle from the launching intent's "bundle" Parcelable extra through ARouter's
 * ISyringe injection. When the extra is absent, the activity keeps its default empty Bundle.
 */
package com.frame.module_business.web

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val t = target as WebActivity

        //获取传递过来的数据
        t.intent.getParcelableExtra<Bundle>("bundle")?.let { t.bundle = it }
    }
}
