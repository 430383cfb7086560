/*
 * Stores the view passed to the constructor for subclass presenters to call.
 */
package com.talvora.idiom.mvp;

public class BasePresenter<T extends BaseView> {

    protected T view;

    public BasePresenter(T view){
        this.view = view;
    }
}
