/*
 * Single callback with no arguments, invoked through ok.
 */
package com.obnodor.Interface;

public interface onAnimator {
    void ok();
}
