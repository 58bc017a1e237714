/*
 * Contract for a detector that takes motion events, reports whether scaling is in progress and
 * notifies a gesture listener.
 */
package com.wz.worker.photoview;

import android.view.MotionEvent;

public interface GestureDetector {
        abstract public boolean onTouchEvent(MotionEvent ev);

        abstract public boolean isScaling();

        abstract public void setOnGestureListener(OnGestureListener listener);
}
