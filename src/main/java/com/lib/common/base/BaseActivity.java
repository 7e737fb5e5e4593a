package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaeger.library.StatusBarUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends BaseCommonActivity {

    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        if (isStatusBarEnabled()) {
            StatusBarUtil.strictfp__8(this, 0, getStatusBarTargetView());
        }
        initData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected View getStatusBarTargetView() {
        return null;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
