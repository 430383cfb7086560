/*
 * Inflates the layout resource named by the subclass in onCreate, so subclasses can look up views
 * after super.onCreate returns.
 */
package com.talvora.idiom.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResourceId());
    }

    public abstract int layoutResourceId();
}
