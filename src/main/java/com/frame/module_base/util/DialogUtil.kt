/*
 * Builds and shows app dialogs from one stateless object. The generic showDialog inflates a layout
 * into a Dialog with the DialogStyle theme. It shows the dialog through a private wrapper that
 * catches and logs failures, and only then hands the view and dialog to a callback for filling.
 * showCustomSimpleDialog fills the dialog_custom_simple layout with a title, a message, one or two
 * buttons and a device info line; its shorter overloads forward to it with a fixed title and an
 * empty negative label, so only one button shows. showSimpleDialog instead uses an AppCompat
 * AlertDialog and recolors its buttons after showing it.
 */
package com.frame.module_base.util

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.frame.module_base.App
import com.frame.module_base.R
import com.white.easysp.EasySP
import kotlinx.android.synthetic.main.dialog_custom_simple.view.*

/**
 * Dialog的一些工具类
 */
object DialogUtil {

    /**
     * 展示对话框
     * @param touchCancelAble 点击外部可否关闭
     */
    fun showDialog(
        context: Context,
        resId: Int,
        touchCancelAble: Boolean = true,
        onCreate: (view: View, dialog: Dialog) -> Unit
    ): Dialog {
        // Inflated with a null parent, so the layout's root params are not resolved against any
        // parent, and the inflated view becomes the dialog's whole content.
        val dialogView = LayoutInflater.from(context).inflate(resId, null)
        val mDialog = Dialog(context, R.style.DialogStyle)
        mDialog.setContentView(dialogView)
        //设置是否可以点击其他地方关闭
        mDialog.setCancelable(touchCancelAble)
        // The dialog is shown before onCreate runs, so the callback fills views of a dialog that
        // is already visible; if show throws, the callback still runs and the dialog is still
        // returned.
        showDialog(mDialog)
        //监听变量对话框的创建完成
        onCreate.invoke(dialogView, mDialog)
        return mDialog
    }

    /**
     * 展示对话框
     */
    private fun showDialog(dialog: Dialog?) {
        // Any exception from show is caught and logged rather than thrown, so the caller gets no
        // signal that the dialog did not appear.
        try {
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e("DialogUtil====dialog所依附的Activity或Fragment已经不存在了==>$e")
        }
    }

    /**
     * 隐藏对话框
     */
    fun cancelDialog(dialog: Dialog?) {
        // Same catch-and-log handling as the show wrapper; a null dialog is ignored.
        try {
            dialog?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e("DialogUtil====dialog所依附的Activity或Fragment已经不存在了==>$e")
        }
    }


    /**
     * 简单对话框
     */
    fun showSimpleDialog(
        context: Context,
        title: CharSequence,
        message: CharSequence,
        positiveButton: CharSequence,
        negativeButton: CharSequence,
        touchCancelAble: Boolean = true,
        onPositiveClick: (() -> Unit)?,
        onNegativeClick: (() -> Unit)? = null
    ) {
        // Either button click invokes its callback if one was given, and the AlertDialog then
        // closes itself; touchCancelAble only controls whether it can be cancelled without a
        // button.
        val alertDialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { _, _ -> onPositiveClick?.invoke() }
            .setNegativeButton(negativeButton) { _, _ -> onNegativeClick?.invoke() }
            .setCancelable(touchCancelAble)
            .create()
        // Buttons are looked up after show(), once the AlertDialog has built its views; the safe
        // calls skip a missing button, and the color is resolved from App.instance rather than the
        // passed context.
        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
            ContextCompat.getColor(
                App.instance, R.color.colorPrimary
            )
        )
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
            ContextCompat.getColor(
                App.instance, R.color.colorPrimary
            )
        )
    }

    /**
     * 自定义简单对话框
     */
    fun showCustomSimpleDialog(
        context: Context,
        title: CharSequence?, //标题
        message: CharSequence?, //内容
        positiveButton: CharSequence?, //确定按钮
        negativeButton: CharSequence?, //取消按钮
        touchCancelAble: Boolean = true, //点击外部可否取消
        onPositiveClick: (() -> Unit)?,
        onNegativeClick: (() -> Unit)? = null
    ) {
        // Everything in this callback runs after the dialog is already showing, because showDialog
        // shows first.
        showDialog(context, R.layout.dialog_custom_simple, touchCancelAble) { view, dialog ->
            view.tv_title.text = title

            view.tv_content.text = message

            //正文支持点击外链
            view.tv_content.movementMethod = LinkMovementMethod.getInstance()

            view.tv_left_button.text = negativeButton
            view.tv_right_button.text = positiveButton

            // A null or empty label hides that button and the shared vertical divider; e.g.
            // negativeButton "" leaves only the right, positive button and no divider, which is
            // how every shorter overload gets a one-button dialog.
            if (positiveButton.isNullOrEmpty()) {
                view.view_line_vertical.visibility = View.GONE
                view.tv_right_button.visibility = View.GONE
            }
            if (negativeButton.isNullOrEmpty()) {
                view.view_line_vertical.visibility = View.GONE
                view.tv_left_button.visibility = View.GONE
            }
            // Both buttons cancel the dialog before running their callback, so a callback runs
            // while the dialog is already closing.
            view.tv_left_button.setOnClickListener {
                cancelDialog(dialog)
                onNegativeClick?.invoke()
            }
            view.tv_right_button.setOnClickListener {
                cancelDialog(dialog)
                onPositiveClick?.invoke()
            }
            // When touchCancelAble is true, a tap on the root layout also cancels; with false, and
            // setCancelable(false) from showDialog, only a button closes the dialog.
            if (touchCancelAble)
                view.layout_parent.setOnClickListener {
                    cancelDialog(dialog)
                }

            // The info line joins the version name, the stored sp_uid value, the Android release,
            // the brand, the model and the current date, each followed by two spaces except the
            // date.
            val appVersion = AppUtil.getVersionName(context) + "  "
            val uid = EasySP.init(context).getString("sp_uid") + "  "
            val mobileType = "Android" + Build.VERSION.RELEASE + "  "
            val mobileFactory = Build.BRAND + "  "
            val mobileModel = Build.MODEL + "  "
            val showDate = CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_1)
            view.tv_info.text = appVersion + uid + mobileType + mobileFactory + mobileModel + showDate
        }
    }

    // Single-button variant: it forwards with the fixed title and an empty negative label, so
    // onNegativeClick is passed along but has no visible button to trigger it.
    fun showCustomSimpleDialog(
        context: Context,
        message: CharSequence?, //内容
        positiveButton: CharSequence? = "关闭", //确定按钮
        touchCancelAble: Boolean = true, //点击外部可否取消
        onPositiveClick: (() -> Unit)?,
        onNegativeClick: (() -> Unit)? = null
    ) {
        showCustomSimpleDialog(
            context = context,
            title = "温馨提示",
            message = message,
            positiveButton = positiveButton,
            negativeButton = "",
            touchCancelAble = touchCancelAble,
            onPositiveClick = onPositiveClick,
            onNegativeClick = onNegativeClick
        )
    }

    /**
     * 温馨提示弹窗
     */
    fun showCustomSimpleDialog(
        context: Context,
        message: CharSequence?, //内容
        touchCancelAble: Boolean = true
    ) {
        // Informational variant with no callbacks; the fixed close label is the only button.
        showCustomSimpleDialog(
            context = context,
            title = "温馨提示",
            message = message,
            positiveButton = "关闭",
            negativeButton = "",
            touchCancelAble = touchCancelAble,
            onPositiveClick = null,
            onNegativeClick = null
        )
    }

    /**
     * 温馨提示弹窗
     */
    fun showCustomSimpleDialog(
        context: Context,
        msgId: Int, //内容
        touchCancelAble: Boolean = true
    ) {
        // Same as the message overload, with the text resolved from a string resource id through
        // the context.
        showCustomSimpleDialog(
            context = context,
            title = "温馨提示",
            message = context.getString(msgId),
            positiveButton = "关闭",
            negativeButton = "",
            touchCancelAble = touchCancelAble,
            onPositiveClick = null,
            onNegativeClick = null
        )
    }

    /**
     * 温馨提示弹窗
     */
    fun showCustomSimpleDialog(
        context: Context,
        message: CharSequence?, //内容
        onPositiveClick: (() -> Unit)?
    ) {
        // Unlike the other overloads, touchCancelAble is fixed to false, so the dialog closes only
        // through its single button, which then runs onPositiveClick.
        showCustomSimpleDialog(
            context = context,
            title = "温馨提示",
            message = message,
            positiveButton = "确定",
            negativeButton = "",
            touchCancelAble = false,
            onPositiveClick = onPositiveClick,
            onNegativeClick = null
        )
    }
}
