/*
 * A text view that counts down 60 seconds in one-second ticks, staying disabled and showing the
 * seconds left, then re-enables with red resend text. startCountDown starts the timer and greys
 * the text. endCountDown, which also runs on detach from the window, forces the finished state and
 * cancels the timer.
 */
package com.frame.module_business.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.frame.module_business.R

class CountdownButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : AppCompatTextView(context, attrs) {

    private val time: TimeCount

    init {
        time = TimeCount(60000, 1000)
    }

    //开始倒计时
    fun startCountDown() {
        time.start()
        setTextColor(ContextCompat.getColor(context, R.color.color_CCCCCC))

    }

    //结束倒计时
    fun endCountDown() {
        // onFinish is called directly so the view is re-enabled and turns red at once, and cancel
        // then stops any further ticks.
        time.onFinish()
        time.cancel()

    }

    /**
     * 定义一个倒计时的内部类
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            text = "重新发送"
            isEnabled = true//重新获得点击
            setTextColor(ContextCompat.getColor(context, R.color.red_main))

        }

        override fun onTick(millisUntilFinished: Long) {
            isEnabled = false
            // Integer division truncates, so a tick at 59,400 ms left shows "重新发送(59)".
            text = "重新发送(" + millisUntilFinished / 1000 + ")"
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        endCountDown()

    }
}
