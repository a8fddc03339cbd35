/*
 * Generic notice dialog with a single OK button. newInstance stores a notice string and a message,
 * onCreate reads them, and onCreateView puts them into two text views. onStart sizes the window
 * and makes the dialog non-cancelable, so OK is the only way to close it.
 */
package com.lanvoro.androidaaa.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;

/**
 * 通用的提示dialog
 */
public class NoticeDialogFragment extends DialogFragment implements View.OnClickListener {
  private Dialog dialog;
  private TextView noticeView;
  private String message, notice;

  private TextView messageView;

  private Button okButton;

  /**
   * Parameter order is notice first, then message. They are stored under the keys "notice" and
   * "msg", which onCreate must read back unchanged.
   */
  public static NoticeDialogFragment newInstance(String notice, String message) {
    NoticeDialogFragment noticeDialog = new NoticeDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("msg", message);
    bundle.putString("notice", notice);
    noticeDialog.setArguments(bundle);

    return noticeDialog;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_ok:
        dialog.dismiss();
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments is not checked for null here, so the fragment has to be built through
    // newInstance.
    message = getArguments().getString("msg");
    notice = getArguments().getString("notice");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.dialog_notice, container);

    okButton = (Button) view.findViewById(R.id.btn_ok);
    messageView = (TextView) view.findViewById(R.id.tv_msg);
    noticeView = (TextView) view.findViewById(R.id.tv_notice);

    okButton.setOnClickListener(this);

    messageView.setText(message);
    noticeView.setText(notice);

    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    dialog = null;
  }

  @Override public void onStart() {
    super.onStart();
    dialog = getDialog();
    if (dialog != null) {
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      // Back presses and outside taps no longer close the dialog; only the OK button dismisses it.
      dialog.setCancelable(false);
    }
  }
}
