/*
 * Builds the presenter in onCreate and passes the activity itself as its view, so mPresenter is
 * set once super.onCreate returns.
 */
package com.talvora.idiom.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseMvpActivity<T extends BaseView, K extends BasePresenter<T>> extends AppCompatActivity implements BaseView {

    protected K mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = buildPresenter(this);
    }

    public abstract K buildPresenter(BaseView view);
}
