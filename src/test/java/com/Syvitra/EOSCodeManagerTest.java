/*
 * Robolectric tests of where EOSCodeManager reads its codes. With no stored file, the bundled raw
 * resource is copied into the files directory and read; a stored file is read as it is.
 * populateEOSCodes then fills SplashScreenDropDown_Paser's static code lists from that file.
 */
package com.Syvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.allavan.eos_du_su.R;
import com.branerix.Paser.SplashScreenDropDown_Paser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EOSCodeManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void missingCodeFileIsCopiedFromTheRawResourceAndFillsTheCodeLists() {
        // These lists are static and may hold entries from earlier tests, so they are emptied
        // before the checks on them.
        SplashScreenDropDown_Paser._RepairCodesList.clear();
        SplashScreenDropDown_Paser._CustomerList_data.clear();
        File stored = new File(context.getFilesDir(), "eos_codes.json");
        assertFalse(stored.exists());
        EOSCodeManager manager = new EOSCodeManager(context, "eos_codes.json", R.raw.eos_codes);
        assertEquals("1.0", manager.getEOSCodesVersion());
        assertTrue(stored.length() > 0);

        // A second manager built from the context alone reads the file the first one wrote.
        new EOSCodeManager(context).populateEOSCodes();
        assertEquals("RP", SplashScreenDropDown_Paser._RepairCodesList.get(0).getCode());
        assertEquals(5, SplashScreenDropDown_Paser._equipmentCodeList.size());
        assertEquals("HRBC", SplashScreenDropDown_Paser._CustomerList_data.get(2).getCustomer_Code());
    }

    @Test
    public void storedCodeFileIsReadAsItIs() throws IOException {
        try (FileOutputStream out = context.openFileOutput("eos_codes.json", Context.MODE_PRIVATE)) {
            // A stored file with version 2.5 and one repair code, which is read instead of the raw
            // resource at version 1.0.
            out.write(("{\"Version\":\"2.5\",\"Data\":{\"RepairCodes\":[{\"ID\":\"9\",\"Code\":\"ZZ\","
                    + "\"Description\":\"Stored\"}]}}").getBytes(StandardCharsets.UTF_8));
        }
        EOSCodeManager manager = new EOSCodeManager(context, "eos_codes.json", R.raw.eos_codes);
        assertEquals("2.5", manager.getEOSCodesVersion());
        manager.populateEOSCodes();
        assertEquals(1, SplashScreenDropDown_Paser._RepairCodesList.size());
        assertEquals("ZZ", SplashScreenDropDown_Paser._RepairCodesList.get(0).getCode());
    }
}
