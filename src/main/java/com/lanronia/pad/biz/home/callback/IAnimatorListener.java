/*
 * Single-method callback for the end of an animation, usable as a lambda.
 */
package com.lanronia.pad.biz.home.callback;

public interface IAnimatorListener {
    /*
     动画结束
    * */
    void onAnimationFinish();
}
