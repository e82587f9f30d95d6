/*
 * A RelativeLayout that inflates the navigation_bar layout into itself at full width and a fixed
 * dimension height. Its setters change the title, right-hand text, back icon and background. A
 * click on the back icon goes to onBackPressed, which prefers a registered listener and otherwise
 * finishes the host Activity. Each setter looks up its child by id on every call and does nothing
 * when that child is not found.
 */
package com.frame.module_business.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.frame.module_business.R

open class NavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var onBackPressedListener: OnBackPressedListener? = null

    fun setOnBackPressedListener(onBackPressedListener: OnBackPressedListener?) {
        this.onBackPressedListener = onBackPressedListener
    }

    interface OnBackPressedListener {
        fun onBack()
    }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // With a null root the inflated view's own root layout params are dropped, so the params
        // built here decide its size. getDimension returns pixels as a float and toInt truncates,
        // so 48.5 px becomes 48.
        val view = LayoutInflater.from(context).inflate(R.layout.navigation_bar, null)
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimension(R.dimen.navigation_bar_height).toInt()
        )
        val ivBack = view.findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            onBackPressed()
        }
        addView(
            view, layoutParams
        )
    }

    private fun onBackPressed() {
        // With no listener and an Activity context the activity finishes. Otherwise the listener,
        // if any, is called. With no listener and a non-Activity context, such as a wrapper around
        // an activity, the click does nothing.
        if (onBackPressedListener == null && context is Activity) {
            (context as Activity).finish()
        } else {
            this.onBackPressedListener?.onBack()
        }
    }


    /**
     * 设置背景颜色
     *
     * @param color
     */
    fun setBgColor(@ColorInt color: Int) {
        // The lookup searches this bar and its descendants, including the inflated layout.
        val layoutParent = findViewById<RelativeLayout>(R.id.layout_parent)
        layoutParent?.run {
            setBackgroundColor(color)
        }
    }

    /**
     * 设置标题内容
     *
     * @param string
     */
    fun setTitle(string: String?) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.run {
            text = string
        }

    }

    /**
     * 设置标题内容
     *
     * @param res
     */
    fun setTitle(@StringRes res: Int) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.run {
            // res must name a string resource, or getString throws.
            text = context?.getString(res)
        }
    }

    /**
     * 设置标题内容颜色
     *
     * @param color
     */
    fun setTitleColor(@ColorInt color: Int) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.run {
            setTextColor(color)
        }
    }

    /**
     * 设置返回键资源
     *
     * @param res
     */
    fun setIvBackRes(@DrawableRes res: Int) {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack?.run {
            setImageResource(res)
        }
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setIvBackVisibility(visibility: Int) {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack?.run {
            this.visibility = visibility
        }
    }

    /**
     * 设置右标题
     *
     * @param string
     */
    fun setRightText(string: String?) {
        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight?.run {
            text = string
        }
    }

    /**
     * 设置右标题颜色
     *
     * @param color
     */
    fun setRightTextColor(@ColorInt color: Int) {
        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight?.run {
            setTextColor(color)
        }
    }

    /**
     * 设置右标题点击事件
     *
     * @param text
     */
    fun setRightClickListener(text: String, listener: View.OnClickListener) {
        // Sets the text together with the listener, replacing any text set earlier through
        // setRightText.
        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight?.run {
            this.text = text
            setOnClickListener (listener)
        }
    }
}
