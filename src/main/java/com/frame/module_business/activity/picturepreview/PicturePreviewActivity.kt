/*
 * Shows a swipeable list of image URLs with a row of indicator dots. navTo packs the list under
 * "list" and the start index under "int". An empty list shows a dialog and then closes the
 * activity. Otherwise a ViewPager2 is filled with PicturePreviewAdapter, and tapping an image
 * closes the preview. A page callback keeps the dot for the current page disabled and all other
 * dots enabled.
 */
package com.frame.module_business.activity.picturepreview

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.frame.module_base.base.BaseActivity
import com.frame.module_base.extension.setStatusBarColor
import com.frame.module_base.extension.setStatusBarTextColorIsBlack
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_business.R
import com.frame.module_business.widget.NavigationBar

import java.util.ArrayList

/**
 * 图片预览
 */
class PicturePreviewActivity: BaseActivity() {

  companion object {
    /**
     * Callers use this to open the preview; index should lie within imgList.
     */
    fun navTo(mContext: Context, imgList:ArrayList<String>,index: Int) {
      val intent = Intent(mContext, PicturePreviewActivity::class.java)
      intent.putStringArrayListExtra("list",imgList)
      intent.putExtra("int",index)
      mContext.startActivity(intent)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_picture_preview
  }

  override fun initEventAndData() {
    mActivity.setStatusBarColor(R.color.white)
    mActivity.setStatusBarTextColorIsBlack(true)

    findViewById<NavigationBar>(R.id.navigationBar).setTitle("查看图片")

    val imgList=intent.getStringArrayListExtra("list")
    val startIndex=intent.getIntExtra("int",0)
    LogUtil.e("imgList==="+imgList)
    if (imgList.isNullOrEmpty()){
      DialogUtil.showCustomSimpleDialog(mActivity,"图片为空"){
        finish()
      }
      // Returning here skips all pager and indicator setup while the dialog is shown.
      return
    }
    // A start index past the last image finishes the activity, for example 3 with three images,
    // whose last index is 2.
    if (startIndex>imgList.size-1){
     finish()
    }

    findViewById<ViewPager2>(R.id.viewPager2)?.apply {
      adapter = PicturePreviewAdapter(imgList).apply {
        // The adapter registers iv_picture as a child-click view, so tapping any image ends up
        // here and closes the preview.
        setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
          override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?,view: View?,position: Int) {
            finish()
          }
        })
      }
    }



    findViewById<LinearLayout>(R.id.layout_point)?.run {
      //添加点之前先清空点
      this.removeAllViews()
      for (i in imgList.indices) {
        // 当前下标的点设为不可用,其余可用
        // 点的选择器会根据其可用状态变化
        val view = ImageView(mActivity)
        view.setBackgroundResource(R.drawable.selector_point_white_black)
        view.isEnabled=i!=startIndex
        addView(view)

        // The cast only works because addView ran first; before that the view has no layoutParams,
        // and after it LinearLayout has supplied its own params type.
        val mLayoutParams = view.layoutParams as LinearLayout.LayoutParams;
        mLayoutParams.width = DimensionUtil.dp2px(mActivity, 8)
        mLayoutParams.height = DimensionUtil.dp2px(mActivity, 8)
        // Every dot except the last gets an 8dp right margin, so three images give two gaps
        // between dots.
        if (i!=imgList.size-1){
          mLayoutParams.setMargins(0, 0, DimensionUtil.dp2px(mActivity, 8), 0)
        }
      }
    }

    findViewById<ViewPager2>(R.id.viewPager2)?.apply {
      registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
          super.onPageSelected(position)
          //遍历指示器 设置为有效
          for (i in imgList.indices){
            //根据i 获取point 把所有的点初始化为有效的
            this@PicturePreviewActivity.findViewById<LinearLayout>(R.id.layout_point)?.getChildAt(i)?.isEnabled=true
          }
          //最后再把选中的点设置为不可用
          this@PicturePreviewActivity.findViewById<LinearLayout>(R.id.layout_point)?.getChildAt(position)?.isEnabled=false
        }
      })
    }

    // The jump to startIndex happens after the callback is registered, so any page-selected event
    // it causes also updates the dots.
    findViewById<ViewPager2>(R.id.viewPager2)?.setCurrentItem(startIndex)
  }

}
