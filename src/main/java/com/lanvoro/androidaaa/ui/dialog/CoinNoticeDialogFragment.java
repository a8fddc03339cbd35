package com.lanvoro.androidaaa.ui.dialog;

import android.os.Bundle;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;

/**
 * The daily coin notice on the main screen: the common notice dialog with the coin texts.
 */
public class CoinNoticeDialogFragment extends NoticeDialogFragment {

    public CoinNoticeDialogFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("notice", App.getInstance().getString(R.string.coin_notice_title));
        bundle.putString("msg", App.getInstance().getString(R.string.coin_notice_message));
        setArguments(bundle);
    }
}
