/*
 * A ViewGroup that places visible children left to right and starts a new row when the next child
 * would pass the content width. onMeasure runs the same wrapping to find the widest row and the
 * sum of row heights, and adds padding in each dimension that is not EXACTLY. onLayout repeats the
 * pass against the measured width and positions each child. Margins count only for children with
 * MarginLayoutParams, which generateLayoutParams supplies for XML-inflated children. GONE children
 * are skipped in both passes.
 */
package com.frame.module_business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var heightMode = MeasureSpec.getMode(heightMeasureSpec)
        //宽高
        var width = 0

        var height = 0
        //当前行的宽高
        var rowWidth = 0
        var rowHeight = 0

        // Index of the last visible child, used to add the final row. When every child is GONE it
        // is null, so width and height stay 0 and only the padding remains.
        val lastVisible = (0 until childCount).lastOrNull { View.GONE != getChildAt(it).visibility }

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (View.GONE == child.visibility) {
                continue
            }
            // measureChild subtracts this layout's padding but not the child's margins, so the
            // margins are added separately below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            var cWidth = 0
            var cHeight = 0
            var cParams = child.layoutParams

            if (cParams is MarginLayoutParams) {
                cWidth =
                    child.measuredWidth + cParams.leftMargin + cParams.rightMargin
                cHeight =
                    child.measuredHeight + cParams.topMargin + cParams.bottomMargin
            } else {
                cWidth = child.measuredWidth
                cHeight = child.measuredHeight
            }

            // Wraps when the child would pass the content width. Example: widthSize 320 with
            // padding 10 on each side leaves 300, and a row at 250 plus a child of 60 gives 310,
            // so the row closes with width max(width, 250) and the child starts the next row. A
            // first child wider than 300 also takes this branch, but it closes a row of height 0.
            if (rowWidth + cWidth > widthSize - paddingLeft - paddingRight) {
                // 换行了
                // 取所有行中最宽的行的宽度为布局宽度
                width = Math.max(width, rowWidth)
                // 高度累加
                height += rowHeight
                // 换行了就把当前宽高赋值给声明的变量
                rowWidth = cWidth
                rowHeight = cHeight
            } else {
                rowWidth += cWidth
                rowHeight = Math.max(rowHeight, cHeight)
            }

            // 最后一个可见的子View，把最后一行计入宽高
            if (i == lastVisible) {
                width = Math.max(width, rowWidth)
                height += rowHeight
            }
        }
        // In AT_MOST and UNSPECIFIED modes the content size plus padding is used as computed.
        if (widthMode != MeasureSpec.EXACTLY) {
            // 取最宽行的宽度再加上左右padding
            widthSize = width + paddingLeft + paddingRight
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            // 累加每行的最大高度再加上上下padding
            heightSize = height + paddingTop + paddingBottom
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        //离左边的距离
        var offSetForLeft = paddingLeft
        // The right content edge comes from the measured width of this layout, not from the l and
        // r arguments.
        var offSetForRight = width - paddingRight
        //离上边的位置
        var offsetforTop = paddingTop
        //当前子View的左边位置
        var rowWidth = offSetForLeft
        //上一个子View的高度
        var rowHeight = 0
        // Holds the most recent MarginLayoutParams seen. A child without them reuses the previous
        // child's margins in the offsets below.
        var aParams: MarginLayoutParams? = null
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (View.GONE == child.visibility) {
                continue
            }
            //每一个子View的宽和高

            val cWidth = child.measuredWidth
            val cHeight = child.measuredHeight

            var width = 0
            var height = 0

            val childParams = child.layoutParams
            if (childParams is MarginLayoutParams) {
                aParams = childParams
                width = cWidth + childParams.leftMargin + childParams.rightMargin
                height = cHeight + childParams.topMargin + childParams.bottomMargin

            } else {
                height = cHeight
                width = cWidth
            }

            //下一个子View的左边位置
            var nextLeft = rowWidth + width

            //控制每一个子View的具体位置
            //@formatter:off
            var leftPX = 0
            var topPX = 0
            var rightPX = 0
            var bottomPX = 0
            //@formatter:on

            //控制换行的关键代码
            if (nextLeft > offSetForRight) {
                //换行
                offsetforTop += rowHeight
                rowHeight = 0
                // A wrapped row starts at the left padding plus the left margin. The top moves
                // down by the full height, margins included, of the tallest child in the row.
                rowWidth = offSetForLeft + (aParams?.leftMargin ?: 0)
                topPX = offsetforTop + (aParams?.topMargin ?: 0)
                nextLeft = width + offSetForLeft
            } else {
                // On the same row the left margin shifts only this child's frame. The running
                // position for the next child is nextLeft, computed before this shift.
                rowWidth += aParams?.leftMargin ?: 0
                topPX = offsetforTop + (aParams?.topMargin ?: 0)
            }
            // The frame covers the measured size only, so the margins stay outside it.
            leftPX = rowWidth
            rightPX = cWidth + rowWidth
            bottomPX = cHeight + topPX

            //布局子View
            child.layout(leftPX, topPX, rightPX, bottomPX)

            rowWidth = nextLeft
            // Tracks the tallest child, margins included, in the current row. The wrap above
            // resets it first, so the new row starts from this child's height.
            rowHeight = Math.max(rowHeight, height)

        }
    }

    /**
     * Returning MarginLayoutParams makes layout_margin attributes on XML children take effect in
     * both passes.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }
}
