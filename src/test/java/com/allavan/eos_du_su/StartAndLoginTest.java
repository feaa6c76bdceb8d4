package com.allavan.eos_du_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Test
    public void startWithNoUserLoadsCodeListsAndOpensLogin() {
        Intent next = AppDriver.start();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(AppDriver.app().getFilesDir(), "eos_codes.json").length() > 0);
    }
}
