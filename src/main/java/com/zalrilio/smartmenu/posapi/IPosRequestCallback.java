/*
 * Single-method callback that PosAPIThreadPool invokes with each request's response stream.
 */
package com.zalrilio.smartmenu.posapi;

public interface IPosRequestCallback<T> {

    public void onReceiveData(T is);
}
