/*
 * Lazily created fragment that inflates the lazy_fragment layout when its content is first built,
 * adding nothing beyond its base class.
 */
package com.obtaro.lonsdale.fragment;

import android.os.Bundle;

import com.shizhefei.fragment.LazyFragment;
import com.obtaro.lonsdale.R;

public class SecondLayerFragment extends LazyFragment {


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.lazy_fragment);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

}
