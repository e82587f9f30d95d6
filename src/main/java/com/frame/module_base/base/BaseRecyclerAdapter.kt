package com.frame.module_base.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * description : RecyclerAdapter基类
 */
abstract class BaseRecyclerAdapter<T>(
        data: List<T>,
        resId: Int
) : BaseQuickAdapter<T, BaseViewHolder>(resId, data) {

}
