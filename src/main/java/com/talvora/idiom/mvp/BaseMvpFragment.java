/*
 * Inflates the subclass layout into mView without attaching it to the container, then builds the
 * presenter with the fragment as its view.
 */
package com.talvora.idiom.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseMvpFragment<T extends BaseView, K extends BasePresenter<T>> extends Fragment implements BaseView {

    public K mPresenter;
    public View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(onBindLayout(), container, false);
        // The presenter is built after inflation and rebuilt whenever the view is recreated, so it
        // is null before the first onCreateView.
        mPresenter = buildPresenter(this);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract int onBindLayout();
    public abstract K buildPresenter(BaseView view);
}
