/*
 * Lets the user type a web link and hands it back to the screen that started it. Typing shows an
 * "add link" row that echoes the text and keeps it in the link field. Tapping that row hides the
 * keyboard and finishes with RESULT_OK and the text under the "link" extra, while the cancel
 * button finishes without setting a result. Page timing for analytics starts in onResume and ends
 * in onPause under the same page name.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.util.KeyboardUtil;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends BaseActivity {

    private EditText       searchInput;
    private Button         cancelButton;
    private LinearLayout   addLinkLayout;
    private TextView       linkText;
    /**
     * Last non-empty text typed; emptying the field hides the row but leaves this value as it was.
     */
    private String         link;

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();

        searchInput        = (EditText)      findViewById(R.id.et_search);
        cancelButton       = (Button)        findViewById(R.id.btn_cancel);
        addLinkLayout      = (LinearLayout)  findViewById(R.id.ll_add);
        linkText           = (TextView)      findViewById(R.id.tv_link);

        // The input gets the keyboard as soon as the screen is built, so the user can type without
        // tapping the field first.
        KeyboardUtil.showKeyboard(searchInput, this);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(SearchActivity.this);
                finish();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing "abc" shows the row with the add_weblink prefix followed by "abc" and
                // sets link to "abc". Deleting back to empty hides the row, so the old link can no
                // longer be sent.
                if (editable.length() > 0) {
                    addLinkLayout.setVisibility(View.VISIBLE);
                    linkText.setText(getString(R.string.add_weblink) + editable.toString());
                    link = editable.toString();

                } else {
                    addLinkLayout.setVisibility(View.GONE);
                }
            }
        });

        addLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(SearchActivity.this);

                Intent intent = new Intent();
                intent.putExtra("link", link);

                // RESULT_OK with the extra is the only result this screen sets; leaving through
                // the cancel button keeps Android's default of RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getString(R.string.weblink));
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getString(R.string.weblink));
    }

}
