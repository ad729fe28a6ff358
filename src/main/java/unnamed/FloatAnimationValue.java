/*
 * A float animatable value, either fixed at 0 or driven by keyframes, that animates through a
 * FloatKeyframeAnimator built over its keyframes.
 */
package unnamed;

import java.util.List;

public class FloatAnimationValue extends AnimatableValueBase<Float, Float> {

    public FloatAnimationValue() {
        super(0f);
    }

    public FloatAnimationValue(List<AnimationKeyframe<Float>> keyFrames) {
        super(keyFrames);
    }

    @Override
    public KeyframeAnimator<Float, Float> createAnimation() {
        return new FloatKeyframeAnimator(keyframes);
    }
}
