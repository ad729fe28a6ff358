/*
 * Two-pointer pinch handler. Touch events go to a ScaleGestureDetector whose onScale callback
 * marks the gesture as pinching and stores a scale amount. onTouchEvent then copies the first one
 * or two pointer positions into the handler's points. interpolate shifts a value by the change
 * between previous and current, scaled by that amount.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PinchGestureHandler extends GestureHandler {

  public ScaleGestureDetector mScaleDetector;
  public boolean pinching;
  public float scaleAmount = 0;

  public PinchGestureHandler(GestureHandler.Host context) {
    super(context, 2);
    setType(GestureType.PINCH);

    mScaleDetector = new ScaleGestureDetector(context.getContext(),
      new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
          pinching = true;
          // A scale factor of 1 means no change and gives 0; a factor of 1.1 gives (1.1 - 1) * 2 =
          // 0.2.
          scaleAmount = (detector.getScaleFactor() - 1) * 2;
          return true;
        }
      });
    // Quick scale (double-tap and drag) is turned off, so only a two-finger pinch triggers
    // onScale.
    mScaleDetector.setQuickScaleEnabled(false);
  }

  @Override
  public float interpolate(float value, float previous, float current) {
    return value + (getScaleAmount() * (current - previous));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Each new gesture starts out not pinching; once set, the flag stays true until the next
    // ACTION_DOWN.
    if(event.getAction() == MotionEvent.ACTION_DOWN) {
      pinching = false;
    }

    mScaleDetector.onTouchEvent(event);

    // The event counts as handled only after onScale has fired in the current gesture.
    if (pinching) {
      getPoint(0).x = event.getX(0);
      getPoint(0).y = event.getY(0);
      if (event.getPointerCount() > 1) {
        getPoint(1).x = event.getX(1);
        getPoint(1).y = event.getY(1);
      }
      return true;
    }
    return false;
  }

  public float getScaleAmount() {
    return scaleAmount;
  }
}
