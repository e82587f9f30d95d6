package com.frame.module_business.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.template.ISyringe

class `ContainerActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val t = target as ContainerActivity

        //获取传递过来的数据
        t.intent.getStringExtra("arouter_path")?.let { t.fragmentPathUrl = it }
        t.intent.getParcelableExtra<Bundle>("bundle")?.let { t.bundle = it }
    }
}
