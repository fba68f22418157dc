package com.obtaro.lonsdale.view;

/**
 * Receives each position passed to BottomBar.setSelectedState while this listener is set.
 */
public interface BottomBar$OnItemChangedListener
{
    void onItemChanged(int position);
}
