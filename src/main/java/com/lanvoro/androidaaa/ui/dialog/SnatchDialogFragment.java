/*
 * Bottom sheet for picking a count, capped by a remaining total and priced at a fixed unit price.
 * newInstance stores both values, onCreateView reads them, and bindViews wires the controls. The
 * preset buttons, plus/minus and the all button each end in updatePrice, which shows the count and
 * a highlighted total and enables commit. Commit passes the count text shown on screen to
 * OnSnatchListener, so the displayed count is what gets submitted.
 */
package com.lanvoro.androidaaa.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.util.ToastUtil;

/**
 * 夺宝次数选择框
 */
public class SnatchDialogFragment extends DialogFragment implements View.OnClickListener {
  private Dialog dialog;
  private int leftTimes;
  /**
   * Set only by the preset buttons after their bound check; commit reads the text view instead.
   */
  private int selectedCount;
  private int perPrice;
  private Button commitButton, onceButton, tenButton, twentyButton, allButton;
  private TextView countAddView, countReduceView, countView, payText;
  private OnSnatchListener listener;

  public static SnatchDialogFragment newInstance(int leftTime, int perPrice) {
    SnatchDialogFragment dialog = new SnatchDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("LEFTTIME", leftTime);
    bundle.putInt("PERPRICE", perPrice);
    dialog.setArguments(bundle);

    return dialog;
  }

  /**
   * The total is perPrice times the count; for example, 3 at 5 each gives 15, inserted into the
   * payforsnatch template as colored HTML. It always re-enables commit, so any caller that needs
   * commit off must disable it afterwards.
   */
  private void updatePrice(int selectedCount) {
    commitButton.setEnabled(true);
    String count = String.valueOf(selectedCount);
    countView.setText(count);
    int result = perPrice * selectedCount;
    payText.setText(Html.fromHtml(String.format(getString(R.string.payforsnatch), "<font color=\"#0dc3ff\">" + String.valueOf(result) + "</font>")));
  }

  private void bindViews(View parent) {
    commitButton = (Button) parent.findViewById(R.id.bt_commit);
    onceButton = (Button) parent.findViewById(R.id.bt_once);
    tenButton = (Button) parent.findViewById(R.id.bt_ten);
    twentyButton = (Button) parent.findViewById(R.id.bt_twenty);
    allButton = (Button) parent.findViewById(R.id.bt_all);

    commitButton.setOnClickListener(this);
    onceButton.setOnClickListener(this);
    tenButton.setOnClickListener(this);
    twentyButton.setOnClickListener(this);
    allButton.setOnClickListener(this);

    payText = (TextView) parent.findViewById(R.id.tv_pay);
    countAddView = (TextView) parent.findViewById(R.id.tv_count_add);
    countReduceView = (TextView) parent.findViewById(R.id.tv_count_reduce);
    countAddView.setOnClickListener(this);
    countReduceView.setOnClickListener(this);

    countView = (TextView) parent.findViewById(R.id.tv_count);
    // The starting count comes from tv_count's text in the layout. Commit is switched off right
    // after updatePrice enabled it, so nothing can be submitted until the user changes the count.
    updatePrice(Integer.valueOf(countView.getText().toString()));
    selectedCount = leftTimes;
    commitButton.setEnabled(false);
  }

  /**
   * A preset larger than the remaining count shows a toast and leaves the count alone; for
   * example, with 8 left the ten button is refused.
   */
  private void selectCount(int selectedCount) {
    if (leftTimes >= selectedCount) {
      this.selectedCount = selectedCount;
      updatePrice(this.selectedCount);
    } else {
      ToastUtil.showLongToast(getActivity(), String.format("剩余次数少于%s", selectedCount));
    }
  }

  public void setOnSnatchListener(OnSnatchListener listener) {
    this.listener = listener;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_cancel:
        dialog.dismiss();
        break;
      case R.id.bt_once:
        selectCount(1);
        break;
      case R.id.bt_ten:
        selectCount(10);
        break;
      case R.id.bt_twenty:
        selectCount(20);
        break;
      case R.id.bt_all:
        // Shows and prices the entire remaining count.
        updatePrice(leftTimes);
        break;
      case R.id.tv_count_reduce:
        // Minus reads the current count from the text view and floors it at 0. Reaching 0 disables
        // commit again after updatePrice enabled it; for example, 1 becomes 0 and commit turns
        // off.
        int reduceCount = Integer.valueOf(countView.getText().toString());
        if (reduceCount > 0) {
          countView.setText(String.valueOf(--reduceCount));
          updatePrice(reduceCount);

          if (reduceCount == 0) {
            commitButton.setEnabled(false);
          }
        } else {
          ToastUtil.showLongToast(getActivity(), "已达最小夺宝次数");
        }
        break;
      case R.id.tv_count_add:
        // Plus stops at leftTimes: with 8 left, 7 becomes 8, and 8 gives the maximum toast.
        int addCount = Integer.valueOf(countView.getText().toString());
        if (addCount < leftTimes) {
          countView.setText(String.valueOf(++addCount));
          updatePrice(addCount);
        } else {
          ToastUtil.showLongToast(getActivity(), "已达最大夺宝次数");
        }
        break;
      case R.id.bt_commit:
        // listener is not checked for null, so setOnSnatchListener must be called before the user
        // can commit.
        listener.onCommit(countView.getText().toString());
        break;
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.dialog_snatch, container);

    // Read before bindViews, which uses leftTimes.
    leftTimes = getArguments().getInt("LEFTTIME");
    perPrice = getArguments().getInt("PERPRICE");
    bindViews(view);

    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    dialog = null;
  }

  /**
   * Full-width, transparent window with lp.y pushed to the display height, matching the other
   * bottom sheets.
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

  public interface OnSnatchListener {
    void onCommit(String count);
  }
}
