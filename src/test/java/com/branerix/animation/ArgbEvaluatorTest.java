/*
 * Checks ArgbEvaluator halfway between two colours: each channel, alpha included, falls to half,
 * for example red from 0x20 to 0x10.
 */
package com.branerix.animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArgbEvaluatorTest {

    @Test
    public void opaqueFadesToTransparentThroughHalfAlpha() {
        assertEquals(0x80102030, new ArgbEvaluator().evaluate(0.5f, 0xff204060, 0x00000000));
    }
}
