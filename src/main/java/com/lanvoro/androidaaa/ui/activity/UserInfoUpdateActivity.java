/*
 * Lets the user edit their profile: showUserInfo fills the form from a UserEntity, and the user
 * changes it through text inputs, an image picker and gender, birth and area dialogs. The header's
 * right button calls the presenter's onEditProfile, and the getter methods expose the current form
 * state. The presenter is created in newInstance but reaches this screen only through
 * setPresenter, so the presenter field stays null until that call. refreshProfile posts a
 * UserInfoEvent on the shared EventBus and closes the screen. The activity stays registered on
 * that bus from onCreate to onDestroy and starts or stops the presenter in onResume and onPause.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.UserInfoEvent;
import com.lanvoro.androidaaa.ui.dialog.AreaDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.BirthDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.GenderDialogFragment;
import com.lanvoro.androidaaa.ui.listener.StringCallback;
import com.lanvoro.androidaaa.ui.contract.UserInfoContract;
import com.lanvoro.androidaaa.ui.presenter.UserInfoEditPresenter;
import com.lanvoro.androidaaa.widget.HeaderView;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

public class UserInfoUpdateActivity extends BaseActivity implements View.OnClickListener,
        UserInfoContract.UserInfoView, TextWatcher {

    private HeaderView header;

    private ImageView avatarView;
    private ImageView photoView;

    private EditText nicknameEdit;
    private EditText profileEdit;

    private TextView genderText;
    private TextView birthText;
    private TextView areaText;
    private TextView numberText;

    // user profile
    private String gender = "1";
    /**
     * Local path of the image picked on this screen; null means no new image was chosen.
     */
    private String avatarPath = null;
    /**
     * Nickname as loaded by showUserInfo; getNickname compares the edit field against it so it
     * reports only a changed name.
     */
    private String originalNickName;
    /**
     * Set only through setPresenter; every presenter call in this class depends on that having
     * happened first.
     */
    private UserInfoContract.UserInfoPresenter presenter;

    @Override
    protected int getLayout() {
        return R.layout.activity_update_user;
    }


    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        presenter.onLogout();
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();

        header    = (HeaderView) findViewById(R.id.view_title);
        avatarView = (ImageView) findViewById(R.id.iv_avater);

        photoView = (ImageView) findViewById(R.id.iv_photo);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        profileEdit  = (EditText) findViewById(R.id.et_profile);

        genderText = (TextView) findViewById(R.id.tv_genger);
        birthText = (TextView) findViewById(R.id.tv_birth);
        areaText = (TextView) findViewById(R.id.tv_area);

        numberText  = (TextView) findViewById(R.id.tv_number);

        header.setOnHeaderClickListener(this);
        photoView.setOnClickListener(this);
        genderText.setOnClickListener(this);
        birthText.setOnClickListener(this);
        areaText.setOnClickListener(this);
        // Only the introduction field drives the length counter; the nickname field has no
        // watcher.
        profileEdit.addTextChangedListener(this);
    }


    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        // The new presenter is not stored here; the presenter field is assigned only when
        // setPresenter is called.
        new UserInfoEditPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_IMAGE is handled. Anything else leaves the current avatar
        // alone.
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            if (data != null) {
                // The picker returns its choices as a serializable list. Only the first path is
                // used, and a null or empty list leaves avatarPath and the preview unchanged.
                ArrayList<String> pathList = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (pathList != null && pathList.size() > 0) {
                    avatarPath = pathList.get(0);
                    // Shows the chosen local file in the avatar view straight away.
                    ImageLoader.displayAvatar(this, new File(avatarPath), avatarView);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing to do
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the introduction length out of 30. For example, 12 characters gives "12/30". The
        // counter only displays the length and does not cut the text.
        numberText.setText(s.length() + "/30");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right:
                // Save action from the header's right button; the getters below expose the form
                // state to the presenter.
                presenter.onEditProfile();
                break;

            case R.id.iv_photo:
                // Opens the image picker; its result comes back in onActivityResult under
                // REQUEST_IMAGE.
                ImageSelectorActivity.start(this, 1, 2, true, false, true);
                break;

            case R.id.tv_genger:
                GenderDialogFragment dialogFragment = new GenderDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), null);
                // The listener is attached after show(). A result of "1" is labelled male and any
                // other value female, while gender keeps the raw value for getGender.
                dialogFragment.setOnGenderSelectedListener(new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        gender = result;
                        genderText.setText("1".equals(result) ? R.string.male : R.string.female);
                    }
                });
                break;

            case R.id.tv_birth:
                BirthDialogFragment birthDialogFragment = new BirthDialogFragment();
                birthDialogFragment.show(getSupportFragmentManager(), null);
                birthDialogFragment.setOnBirthSelectedListener(new BirthDialogFragment.BirthSelectListener() {
                    @Override
                    public void onSelect(String birth) {
                        // The label doubles as the stored value: getBirthDate reads this text
                        // back.
                        birthText.setText(birth);
                    }
                });
                break;

            case R.id.tv_area:
                AreaDialogFragment areaDialogFragment = new AreaDialogFragment();
                areaDialogFragment.show(getSupportFragmentManager(), null);
                areaDialogFragment.setOnAreaSelectedListener(new AreaDialogFragment.AreaSelectListener() {
                    @Override
                    public void onSelect(String area) {
                        areaText.setText(area);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus holds this activity only while it exists.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.update_user_info));
        // The presenter's work follows visibility, stopping here and starting again in onResume.
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.update_user_info));
        presenter.onStart();
    }

    @Override
    public void showErrorView() {
        // nothing to do
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void refreshProfile() {
        EventBus.getInstance().post(new UserInfoEvent());
        finish();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    public void bindPresenter(UserInfoContract.UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getNickname() {
        // Returns null when the name is unchanged. For example, with "abc" loaded, "abc" gives
        // null and "abd" gives "abd". If showUserInfo never ran, originalNickName is null, so any
        // text is returned.
        return nicknameEdit.getText().toString().equals(originalNickName) ? null : nicknameEdit.getText().toString();
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public String getBirthDate() {
        // Returns the label text, so the value is whatever showUserInfo formatted or the birth
        // dialog supplied; before either, it is the layout's text.
        return birthText.getText().toString();
    }

    @Override
    public String getBirthPlace() {
        return areaText.getText().toString();
    }

    @Override
    public String getIntroduction() {
        return profileEdit.getText().toString();
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }

    @Override
    public void showUserInfo(UserEntity entity) {
        // A null entity leaves every field and the stored gender untouched.
        if (entity != null) {
            gender = entity.getGender();
            // Recorded before the edit field is filled, so the loaded name itself counts as
            // unchanged in getNickname.
            originalNickName = entity.getNick_name();

            nicknameEdit.setText(entity.getNick_name());
            // Formatted as yyyy-MM-dd, which is also the text getBirthDate returns unless the
            // dialog replaces it.
            birthText.setText(DateUtil.formatDate(entity.getBirth_date(), "yyyy-MM-dd"));
            genderText.setText("1".equals(entity.getGender()) ? R.string.male : R.string.female);
            areaText.setText(entity.getBirth_place());
            profileEdit.setText(entity.getIntroduction());

            // An empty avatar falls back to the bundled default drawable, passed as a boxed
            // resource id so the loader receives an Integer instead of a String.
            ImageLoader.displayAvatar(this, TextUtils.isEmpty(entity.getAvatar()) ? Integer.valueOf(R.drawable.ic_mine_avater) : entity.getAvatar(),
                    avatarView);
        }
    }

    @Override
    public void setPresenter(UserInfoContract.UserInfoPresenter presenter) {
        bindPresenter(presenter);
    }
}
