/*
 * Single callback, listIsEmpty, taking one boxed Boolean flag.
 */
package com.prisalin;

public interface EmptyViewListener {

	public void listIsEmpty(Boolean value);

}
