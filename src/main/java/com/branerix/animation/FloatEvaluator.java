package com.branerix.animation;

public class FloatEvaluator implements TypeEvaluator<Number> {

    /**
     * This function returns the result of linearly interpolating the start and end values,
     * with fraction representing the proportion between the start and end values. The
     * calculation is a simple parametric calculation: result = x0 + t * (x1 - x0),
     * where x0 is startValue, x1 is endValue,
     * and t is fraction.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start value.
     * @param endValue   The end value.
     * @return A linear interpolation between the start and end values, given the
     *         fraction parameter.
     */
    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        // The fraction is not clamped, so values outside 0..1 extrapolate. For example, 0 to 10 at
        // 1.5 gives 15. Inputs go through floatValue, so large long or double values lose
        // precision.
        return (startFloat + fraction * (endValue.floatValue() - startFloat));
    }
}
