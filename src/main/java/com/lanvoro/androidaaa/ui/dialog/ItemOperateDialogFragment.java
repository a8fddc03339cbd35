/*
 * Bottom action sheet for one item. newInstance packs a favorite flag and an owner uid into the
 * arguments, and onCreate reads them back. onCreateView uses the flag to label the favorite
 * button, and uses the uid to show the delete button or the author button, depending on whether
 * the logged-in user owns the item. Every button goes through the single onClick, which calls the
 * optional OnOperateListener and then dismisses. The dialog field is only assigned in onStart, so
 * onClick depends on onStart having run before any tap.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.UserSession;

/**
 * 条目操作弹出框
 */
public class ItemOperateDialogFragment extends DialogFragment implements View.OnClickListener {
  /**
   * Assigned from getDialog() in onStart and cleared in onDestroy; onClick dismisses through it.
   */
  private Dialog dialog;
  private String favoriteFlag;
  private Button copyButton, shareButton, favoriteButton, authorButton, cancelButton;
  private Button deleteButton;
  private TextView deleteLine, authorLine;
  private String uid;
  private OnOperateListener listener;

  /**
   * Values travel in the arguments Bundle rather than in fields, so the framework can restore them
   * when it recreates the fragment.
   */
  public static ItemOperateDialogFragment newInstance(String favorite, String uid) {
    ItemOperateDialogFragment operateDialog = new ItemOperateDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("favorite", favorite);
    bundle.putString("uid", uid);
    operateDialog.setArguments(bundle);

    return operateDialog;
  }

  public void setOnOperateListener(OnOperateListener listener) {
    this.listener = listener;
  }

  /**
   * The listener is optional: with none set, each action button still dismisses. Cancel only
   * dismisses and never calls the listener.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_copy:
        if (listener != null) {
          listener.onCopy();
        }
        dialog.dismiss();
        break;
      case R.id.btn_share:
        if (listener != null) {
          listener.onShare();
        }
        dialog.dismiss();
        break;
      case R.id.btn_favorite:
        if (listener != null) {
          listener.onFavorite();
        }
        dialog.dismiss();
        break;
      case R.id.btn_author:
        if (listener != null) {
          listener.onAuthor();
        }
        dialog.dismiss();
        break;
      case R.id.btn_delete:
        if (listener != null) {
          listener.onDelete();
        }
        dialog.dismiss();
        break;
      case R.id.btn_cancel:
        dialog.dismiss();
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      favoriteFlag = getArguments().getString("favorite");
      uid = getArguments().getString("uid");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.dialog_item_operate, container);

    copyButton = (Button) view.findViewById(R.id.btn_copy);
    shareButton = (Button) view.findViewById(R.id.btn_share);
    favoriteButton = (Button) view.findViewById(R.id.btn_favorite);
    authorButton = (Button) view.findViewById(R.id.btn_author);
    cancelButton = (Button) view.findViewById(R.id.btn_cancel);
    deleteButton = (Button) view.findViewById(R.id.btn_delete);
    deleteLine = (TextView) view.findViewById(R.id.tv_line);
    authorLine = (TextView) view.findViewById(R.id.tv_line3);

    // Only the exact string "1" selects the first label; null or any other value gives the second.
    favoriteButton.setText(("1".equals(favoriteFlag) ? "取消收藏" : "收藏"));
    //只有自己的条目可以删除
    deleteButton.setVisibility((UserSession.isLogin() && UserSession.getUid().equals(uid)) ? View.VISIBLE : View.GONE);
    // The divider follows the delete button so it appears and disappears with it. isLogin is
    // tested first, so getUid is not reached for a logged-out user.
    deleteLine.setVisibility((UserSession.isLogin() && UserSession.getUid().equals(uid)) ? View.VISIBLE : View.GONE);
    //自己的条目不显示作者操作
    authorButton.setVisibility((UserSession.isLogin() && UserSession.getUid().equals(uid)) ? View.GONE : View.VISIBLE);
    // Same ownership test inverted: a logged-out user or a non-owner sees the author button and
    // its divider.
    authorLine.setVisibility((UserSession.isLogin() && UserSession.getUid().equals(uid)) ? View.GONE : View.VISIBLE);

    copyButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    favoriteButton.setOnClickListener(this);
    authorButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);

    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    dialog = null;
  }

  /**
   * Runs after onCreateView. It makes the window full width with a transparent background, so only
   * the layout's own drawing shows, and pushes lp.y to the full display height.
   */
  @Override public void onStart() {
    super.onStart();
    dialog = getDialog();
    if (dialog != null) {
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // 底部出现的dialog
      Window window = dialog.getWindow();
      window.setWindowAnimations(R.style.PhotoDialogTheme);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.x = 0;
      lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      dialog.onWindowAttributesChanged(lp);
    }
  }

  /**
   * Five action callbacks; each one is invoked just before the dialog dismisses itself.
   */
  public interface OnOperateListener {
    void onCopy();

    void onShare();

    void onFavorite();

    void onAuthor();

    void onDelete();
  }
}
