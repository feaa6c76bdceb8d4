package com.branerix.animation;

/**
 * This interface allows animation of objects along any arbitrary property.
 */

public interface TypeEvaluator<T> {
	/**
	 * Calculates the value between the start and end values for the given fraction
	 *
	 * @param fraction The fraction from the starting to the ending values
	 * @param startValue The start value.
	 * @param endValue The end value.
	 * @return An interpolation between the start and end values, given the
	 *         <code>fraction</code> parameter.
	 */
	public T evaluate(float fraction, T startValue, T endValue);
}
