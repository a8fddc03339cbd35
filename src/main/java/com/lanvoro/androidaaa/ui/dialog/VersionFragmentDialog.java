/*
 * Update prompt showing a new version number and its notes, taken from a VersionEntity passed as a
 * serializable argument. Cancel only dismisses. Confirm dismisses and starts ApkDownloader on a
 * new thread with the entity's download address. onStart makes the dialog non-cancelable, so the
 * user has to pick one of the two buttons.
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
import android.widget.Button;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.service.ApkDownloader;

/**
 * 检查版本更新的对话框
 */
public class VersionFragmentDialog extends DialogFragment implements View.OnClickListener {
  private Dialog dialog;
  private TextView versionView, describeView;
  private Button cancelButton, confirmButton;
  private VersionEntity entity;

  public static VersionFragmentDialog newInstance(VersionEntity entity) {
    VersionFragmentDialog version = new VersionFragmentDialog();
    Bundle bundle = new Bundle();
    bundle.putSerializable("item", entity);
    version.setArguments(bundle);

    return version;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_cancel:
        dialog.dismiss();
        break;
      // The download runs on a separate thread started after dismissal, and it is handed the
      // activity from getActivity().
      case R.id.btn_confirm:
        dialog.dismiss();
        // 开始下载
        ApkDownloader apkDownloader = new ApkDownloader(entity.getVersion_down(), getActivity());
        new Thread(apkDownloader).start();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read once here; onCreateView and onClick both expect it to be non-null.
    entity = (VersionEntity) getArguments().getSerializable("item");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Inflated with a null parent, so the root's XML layout params are not applied; onStart sets
    // the window size instead.
    View view = inflater.inflate(R.layout.dialog_version, null);
    versionView = (TextView) view.findViewById(R.id.tv_version);
    describeView = (TextView) view.findViewById(R.id.tv_describe);
    cancelButton = (Button) view.findViewById(R.id.btn_cancel);
    confirmButton = (Button) view.findViewById(R.id.btn_confirm);

    cancelButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);

    versionView.setText(String.format(getResources().getString(R.string.version_update), entity.getVersion_number()));
    // Each "|" in the notes becomes an HTML line break; for example, "fix a|add b" shows on two
    // lines.
    String text = entity.getVersion_content().replace("|", "<br>");
    describeView.setText(Html.fromHtml(text));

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

      dialog.setCancelable(false);
    }
  }
}
