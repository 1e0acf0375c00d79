package com.lib.glide.request.transition;

/**
 * Stand-in for the image loader's transition type; this loader shows pictures without one.
 */
public interface Transition<R> {
}
