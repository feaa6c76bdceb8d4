package com.branerix.animation;

/**
 * Implements the raw TypeEvaluator, so both values must be Integer; any other type throws
 * ClassCastException.
 */
public class ArgbEvaluator implements TypeEvaluator {

    /**
     * This function returns the calculated in-between value for a color
     * interpolation animation. This function assumes that the start and end values are colors,
     * with each color being represented as an integer.
     *
     * @param fraction The fraction from the starting to the ending values
     * @param startValue The start value; should be a color value, represented by an integer
     * @param endValue The end value; should be a color value, represented by an integer
     * @return A color value, represented as an int value with each byte of the integer
     * containing the corresponding color component (alpha, red, green, blue) of the color,
     * in the form 0xAARRGGBB.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer)startValue;
        // Alpha is masked like the other channels, so 0xFF000000 gives 255, not -1.
        int	startA = (startInt >> 24) & 0xff;
        int	startR = (startInt >> 16) & 0xff;
        int	startG = (startInt >> 8) & 0xff;
        int	startB = startInt & 0xff;

        int endInt = (Integer)endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel is truncated toward zero. For example, red from 0 to 255 at fraction 0.5
        // gives 127.
        return (int)((startA + (int)(fraction * (endA - startA))) << 24) |
                (int)((startR + (int)(fraction * (endR - startR))) << 16) |
                (int)((startG + (int)(fraction * (endG - startG))) << 8) |
                (int)((startB + (int)(fraction * (endB - startB))));
    }
}
