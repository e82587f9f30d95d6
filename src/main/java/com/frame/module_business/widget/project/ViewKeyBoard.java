/*
 * Numeric on-screen keypad that turns key taps into callbacks. Digit and point keys pass
 * one-character strings to inputRunnable, delete runs deleteRunnable, a long press on delete runs
 * deleteLongRunnable, and submit runs runnable. setNumberView attaches a target view so that
 * tapping it shows the keypad. The static helpers edit amount text in a TextView: they delete from
 * the end, or append a key under limits of 7 integer digits and a set number of decimals.
 */
package com.frame.module_business.widget.project;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.module_base.extension.ToastExtKt;
import com.frame.module_business.R;
import com.frame.module_business.util.ViewUtil;
import com.frame.module_business.widget.project.InterRunnable.UtilNoneTypesRunnable;
import com.frame.module_business.widget.project.InterRunnable.UtilTypeRunnable;

public class ViewKeyBoard extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

  private View view;
  private TextView tv_kb1, tv_kb2, tv_kb3, tv_kb4, tv_kb5, tv_kb6, tv_kb7, tv_kb8, tv_kb9, tv_kb0, tv_kb_point;
  private LinearLayout ll_kb_del, ll_kb_hide, ll_kb_right, ll_submit;
  /**
   * The callbacks start as no-ops, so taps before setNumberView do nothing. inputRunnable is
   * called without a null check, so it must not be set to null.
   */
  private UtilTypeRunnable<String> inputRunnable = new UtilTypeRunnable<String>() {
    @Override public void run(String s) {

    }
  };
  private UtilNoneTypesRunnable deleteRunnable = new UtilNoneTypesRunnable() {
    @Override public void run() { }
  };
  private UtilNoneTypesRunnable deleteLongRunnable = new UtilNoneTypesRunnable() {
    @Override public void run() { }
  };
  /**
   * Null until setNumberView; onClick checks it before use.
   */
  private View v_number;
  private TextView tv_submit;
  private ImageView iv_submit;
  /**
   * Submit callback, null until setRunnable; onClick skips it while it is null.
   */
  private UtilNoneTypesRunnable runnable;

  public ViewKeyBoard(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ViewKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public ViewKeyBoard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }
/*绑定一个金额widget*/
  public void setNumberView(View view, UtilTypeRunnable<String> inputRunnable, UtilNoneTypesRunnable deleteRunnable) {
    // Passes no long-press callback, so a long press on delete then runs nothing.
    setNumberView(view, inputRunnable, deleteRunnable, null);
  }

  public void setNumberView(View view, UtilTypeRunnable<String> inputRunnable, UtilNoneTypesRunnable deleteRunnable, UtilNoneTypesRunnable deleteLongRunnable) {
    this.inputRunnable = inputRunnable;
    this.deleteRunnable = deleteRunnable;
    this.deleteLongRunnable = deleteLongRunnable;
    v_number = view;
    // TYPE_NULL stops the system soft keyboard from editing the field, leaving input to this
    // keypad.
    if (v_number instanceof TextView) {
      ((TextView) v_number).setInputType(InputType.TYPE_NULL);
    }
    ViewUtil.INSTANCE.viewBindOnClick(this, v_number);
  }

  private void initView(Context context) {
    // Inflated without attaching, then added explicitly as this layout's only child.
    view = LayoutInflater.from(context).inflate(R.layout.app_key_board_layout, this, false);
    addView(view);
    tv_kb0 = view.findViewById(R.id.tv_kb0);
    tv_kb1 = view.findViewById(R.id.tv_kb1);
    tv_kb2 = view.findViewById(R.id.tv_kb2);
    tv_kb3 = view.findViewById(R.id.tv_kb3);
    tv_kb4 = view.findViewById(R.id.tv_kb4);
    tv_kb5 = view.findViewById(R.id.tv_kb5);
    tv_kb6 = view.findViewById(R.id.tv_kb6);
    tv_kb7 = view.findViewById(R.id.tv_kb7);
    tv_kb8 = view.findViewById(R.id.tv_kb8);
    tv_kb9 = view.findViewById(R.id.tv_kb9);
    tv_kb_point = view.findViewById(R.id.tv_kb_point);
    ll_kb_del = view.findViewById(R.id.ll_kb_del);
    ll_kb_hide = view.findViewById(R.id.ll_kb_hide);
    ll_kb_right = view.findViewById(R.id.ll_kb_right);
    ll_submit = view.findViewById(R.id.ll_submit);
    tv_submit = view.findViewById(R.id.tv_submit);
    iv_submit = view.findViewById(R.id.iv_submit);
    ViewUtil.INSTANCE.viewBindOnClick(this, tv_kb1, tv_kb2, tv_kb3, tv_kb4, tv_kb5, tv_kb6, tv_kb7, tv_kb8, tv_kb9, tv_kb0, tv_kb_point);
    ViewUtil.INSTANCE.viewBindOnClick(this, ll_kb_del, ll_submit, ll_kb_hide);
    // Only the delete key gets a long-press listener.
    ll_kb_del.setOnLongClickListener(this);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ll_kb_hide.setBackgroundColor(context.getColor(R.color.color_EEEEEE));
    }
  }

  public void setRunnable(UtilNoneTypesRunnable runnable) {
    this.runnable = runnable;
  }

  public TextView getTv_kb_point() {
    return tv_kb_point;
  }

  public TextView getTv_submit() {
    return tv_submit;
  }

  public ImageView getIv_submit() {
    return iv_submit;
  }

  public LinearLayout getLl_kb_del() {
    return ll_kb_del;
  }

  public LinearLayout getLl_submit() {
    return ll_submit;
  }

  public LinearLayout getLl_kb_hide() {
    return ll_kb_hide;
  }

  public LinearLayout getLl_kb_right() {
    return ll_kb_right;
  }

  /**
   * Feeds the string one character at a time, as if each key were tapped. For example, "12.5"
   * gives four calls: "1", "2", "." and "5". An empty string gives none.
   */
  public void inputStr(String str) {
    for (int i = 0; i < str.length(); i++) {
      inputRunnable.run(String.valueOf(str.charAt(i)));
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == tv_kb0.getId()) {
      inputRunnable.run("0");
    } else if (v.getId() == tv_kb1.getId()) {
      inputRunnable.run("1");
    } else if (v.getId() == tv_kb2.getId()) {
      inputRunnable.run("2");
    } else if (v.getId() == tv_kb3.getId()) {
      inputRunnable.run("3");
    } else if (v.getId() == tv_kb4.getId()) {
      inputRunnable.run("4");
    } else if (v.getId() == tv_kb5.getId()) {
      inputRunnable.run("5");
    } else if (v.getId() == tv_kb6.getId()) {
      inputRunnable.run("6");
    } else if (v.getId() == tv_kb7.getId()) {
      inputRunnable.run("7");
    } else if (v.getId() == tv_kb8.getId()) {
      inputRunnable.run("8");
    } else if (v.getId() == tv_kb9.getId()) {
      inputRunnable.run("9");
    } else if (v.getId() == tv_kb_point.getId()) {
      inputRunnable.run(".");
    } else if (v.getId() == ll_kb_del.getId()) {
      if (deleteRunnable != null)
        deleteRunnable.run();
    } else if (v.getId() == ll_kb_hide.getId()) {
      // hide key: no action
    } else if (v.getId() == ll_submit.getId()) {
      if (runnable != null)
        runnable.run();
    }
    // Runs after any key. A tap on the bound view shows the keypad. For an EditText the cursor
    // moves to the end so that it stays after the appended text.
    if (v_number != null) {
      if (v.getId() == v_number.getId()) {
        setVisibility(VISIBLE);
      }
      if (v_number instanceof EditText) {
        EditText editText = (EditText) v_number;
        editText.setSelection(editText.length());
      }
    }
  }

  @Override
  public boolean onLongClick(View v) {
    if (v.getId() == ll_kb_del.getId()) {
      if (deleteLongRunnable != null)
        deleteLongRunnable.run();
    }

    // Returning false leaves the long press unconsumed, so Android can still deliver the normal
    // click on release.
    return false;
  }

  /**
   * 顺序删除，
   */
  public static void delMoney(TextView textView) {
    // Removes only the last character; empty text is left unchanged.
    String text = textView.getText().toString();
    if (text.length() > 0) {
      textView.setText(text.substring(0, text.length() - 1));
    }
  }

  public static void delAllMoney(TextView textView) {
    // The length is read once, and each call removes one character, so the loop empties the text.
    // For example, "12.5" needs four calls.
    int length = textView.getText().length();
    for (int i = 0; i < length; i++) {
      delMoney(textView);
    }
  }

  /**
   * 输入框添加数字。
   *
   * @param tv  要添加的TextView。
   * @param num 添加的数值。
   */
  public static void appendNumByKeyboard(TextView tv, String num) {
    // Defaults to two decimal places.
    appendNumByKeyboard(tv, num, 2);
  }

  public static void appendNumByKeyboard(TextView tv, String num, int xslength) {
    // A point on empty text becomes "0.". A second point is ignored.
    if (TextUtils.equals(num, ".")) {
      if (tv.getText().toString().length() == 0) {
        tv.setText("0" + ".");
        return;
      }
      if (tv.getText().toString().contains(".")) {
        return;
      }
    }

    String text = tv.getText().toString();
    String s1 = text.concat(num);
    // With a point, the integer part may have at most 7 digits and the fraction at most xslength.
    // For example, "12.34" plus "5" with xslength 2 gives a 3-digit fraction, so a toast shows and
    // the text is unchanged. For "12." the split drops the trailing empty part, hence the length
    // check.
    if (s1.contains(".")) {
      String[] split = s1.split("\\.");
      if (split[0].length() > 7) {
        ToastExtKt.showToast("金额长度过长");
        return;
      }
      if (split.length > 1) {
        if (split[1].length() > xslength) {
          ToastExtKt.showToast("小数位过多");
          return;
        }
      }
    } else {
      // Leading zeros are collapsed: on "0" or empty text, "0" or "00" leaves "0", and any other
      // key replaces the text, so "0" plus "5" becomes "5", not "05".
      if (TextUtils.equals(text, "0") || text.length() == 0) {
        if (TextUtils.equals(num, "00") || TextUtils.equals(num, "0")) {
          tv.setText("0");
          return;
        }
        tv.setText(num);
        return;
      }
      // Without a point the whole amount is capped at 7 characters, so "1234567" plus "8" is
      // rejected with a toast.
      if (s1.length() > 7) {
        ToastExtKt.showToast("金额长度过长");
        return;
      }
    }
    tv.setText(s1);
  }
}
