/*
 * Abstract lazily-loading fragment base whose subclasses must implement getData.
 */
package com.obtaro.lonsdale.fragment;

import com.shizhefei.fragment.LazyFragment;

public abstract class MyLazyFragment extends LazyFragment {

    public abstract void getData();
}
