/*
 * Base activity that creates its presenter in onCreate through createPresenter. It attaches itself
 * as the view on every onResume and detaches it in onDestroy before the superclass teardown.
 */
package com.xyz.wubixuexi.mvp;

import android.os.Bundle;
import android.widget.Toast;

import com.xyz.wubixuexi.base.TitleBarActivity;

public abstract class BaseActivity<V, T extends BasePresenter<V>> extends TitleBarActivity {


    public T presenter;

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }


    public abstract T createPresenter();

    @Override
    protected void onResume() {
        super.onResume();
        // The cast is unchecked, so a subclass must itself implement V.
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

}
