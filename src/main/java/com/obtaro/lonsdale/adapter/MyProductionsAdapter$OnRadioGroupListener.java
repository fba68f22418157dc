package com.obtaro.lonsdale.adapter;

/**
 * Declares no methods. The adapter only keeps the instance it is given.
 */
public interface MyProductionsAdapter$OnRadioGroupListener {
}
