package com.lib.glide.request.target;

import com.lib.glide.request.transition.Transition;

/**
 * Stand-in for the image loader's target: receives the loaded picture.
 */
public abstract class SimpleTarget<R> {

	public abstract void onResourceReady(R resource, Transition<? super R> transition);
}
