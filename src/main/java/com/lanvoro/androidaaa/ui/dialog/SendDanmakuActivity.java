/*
 * Transparent full-screen activity used as an input sheet. It opens the keyboard when created. On
 * confirm it returns the text under the "content" extra with RESULT_OK. It closes with a slide
 * animation on confirm or when the user releases a touch above the pop_layout panel. Analytics
 * page tracking starts in onResume and ends in onPause.
 */
package com.lanvoro.androidaaa.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.util.KeyboardUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class SendDanmakuActivity extends Activity implements View.OnClickListener {

  private EditText contentInput;
  private Button confirmButton;

  /**
   * The keyboard is hidden before finish, and the transition override comes after finish so the
   * slide animation applies to this close.
   */
  private void closeWithAnimation() {
    KeyboardUtil.hideKeyboard(this);
    finish();
    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_confirm:
        String content = contentInput.getText().toString();
        // Blank or whitespace-only input gets a toast and the activity stays open; otherwise the
        // untrimmed text is returned.
        if (TextUtils.isEmpty(content.trim())) {
          ToastUtil.showToastWithText(this, "输入内容不能为空");
          return;
        }

        Intent data = new Intent();
        data.putExtra("content", content);
        setResult(RESULT_OK, data);
        closeWithAnimation();
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_senddanmu);
    contentInput = (EditText) findViewById(R.id.et_name);
    confirmButton = (Button) findViewById(R.id.btn_confirm);

    Window window = getWindow();
    // Important!! 能使dialog占满屏幕
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(layoutParams);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    KeyboardUtil.showKeyboard(contentInput, this);

    confirmButton.setOnClickListener(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onPause() {
    super.onPause();
    // Pairs with onResume: both pass this activity and the danmu_dialog string.
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd(getString(R.string.danmu_dialog));
  }

  @Override public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    MobclickAgent.onPageStart(getString(R.string.danmu_dialog));
  }

  /**
   * Only a release above the panel's top edge closes the sheet. For example, y = 100 with the
   * panel top at 400 closes it, while y = 500 does not. Every event is reported as handled.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    int h = findViewById(R.id.pop_layout).getTop();

    int y = (int) event.getY();
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (y < h) {
        closeWithAnimation();
      }
    }
    return true;
  }
}
