/*
 * Base fragment that loads its data lazily: loadData runs only after the activity is created and
 * the fragment has first become visible to the user. The first of those two events only arms the
 * tryLoadData gate and the second one loads. The layout comes from getLayoutId and is inflated in
 * onCreateView, followed by the initView and initDataRequest hooks. The class also provides a
 * loading dialog that is created on demand and a toast helper.
 */
package com.lanvoro.androidaaa.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    private LoadingDialog loadingDialog;
    /**
     * Cleared on the first visible hint, so only that first hint takes part in the load gate.
     */
    private boolean isFirstVisible = true;
    private boolean isPrepared = false;

    // Loads data on the second call, once both the view is prepared and the fragment is visible
    private synchronized void tryLoadData() {
        // The two calls may come in either order. If setUserVisibleHint never reports true and
        // onVisible is not called in another way, loadData never runs.
        if (isPrepared) {
            loadData();
        } else {
            isPrepared = true;
        }
    }

    protected abstract void loadData();

    protected void initView(View view) {
    }

    protected void showMsg(String msg) {
        ToastUtil.showToastWithText(getActivity(), msg);
    }

    protected abstract int getLayoutId();

    protected void initParams() {
    }

    protected void initDataRequest() {
    }

    public void onVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            tryLoadData();
        }
    }

    public void onInvisible() {
    }

    protected void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());
        // The dialog is created on demand and set to null by dismissLoading, so the next show
        // builds a new one.
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container does not supply layout params for the root
        // view.
        View view = inflater.inflate(getLayoutId(), null);
        initView(view);
        initDataRequest();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }
}
