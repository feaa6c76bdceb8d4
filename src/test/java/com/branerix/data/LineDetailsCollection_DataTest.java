/*
 * Checks LineDetailsCollection_Data.CalculateTotals on a mixed list of lines, with a default tax
 * of 10 percent and a labour rate of 30 on every line.
 */
package com.branerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.shared_preference.SharedPref;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cost summary's rules: per-party totals of hours, labour, material, tax and total. */
@RunWith(RobolectricTestRunner.class)
public class LineDetailsCollection_DataTest {

    @Test
    public void totalsPerPartyWithTaxByRule() throws Exception {
        SharedPref.writeString("DEF_TAX_VALUE", "10");
        LineDetailsCollection_Data totals = new LineDetailsCollection_Data();
        totals.CalculateTotals(Arrays.asList(
                line("U", "L-Labour", "2", "40.0"),    // labour 60, tax on labour 6
                line("U", "M", "1", "10.0"),           // labour 30, tax on material 1
                line("O", "B", "1.5", "20.0"),         // labour 45, tax on both 6.5
                line("T", "N", "1", "5.0"),            // no tax
                line("S", "", "1", "5.0"),             // no rule, no tax
                line("X", "B", "4", "100.0"),          // a deleted line has its own bucket
                line("Q", "B", "9", "9.0")));          // an unknown party is left out

        // U sums two lines: hours 2+1=3, labour 3×30=90, material 40+10=50, tax 6+1=7, and total
        // 90+50+7=147.
        assertParty(totals.UParty, 3, 90, 50, 7, 147);
        // Rule B taxes both labour and material: 10 percent of 45+20 gives 6.5, so the total is
        // 71.5.
        assertParty(totals.OParty, 1.5f, 45, 20, 6.5f, 71.5f);
        assertParty(totals.TParty, 1, 30, 5, 0, 35);
        assertParty(totals.SParty, 1, 30, 5, 0, 35);
        // The same rule gives X 10 percent of 120+100, which is 22, for a total of 242.
        assertParty(totals.XParty, 4, 120, 100, 22, 242);
        assertParty(totals.DParty, 0, 0, 0, 0, 0);
        assertParty(totals.IParty, 0, 0, 0, 0, 0);
        assertTrue(totals.UParty.PartyPresent && totals.XParty.PartyPresent);
        assertFalse(totals.DParty.PartyPresent || totals.IParty.PartyPresent);
    }

    /**
     * Every value is passed as a string, as the data class holds them; the labour rate is fixed at
     * 30, so labour is always hours × 30.
     */
    private static LineDetails_data line(String party, String taxRule, String hours, String materialCost) {
        LineDetails_data line = new LineDetails_data();
        line.setParty(party);
        line.setTaxRule(taxRule);
        line.setHours(hours);
        line.setLabor_Rate("30");
        line.setMaterial_Cost(materialCost);
        return line;
    }

    /**
     * Floats are compared with a tolerance of 0.001, since sums such as 6.5 may not come out
     * exact.
     */
    private static void assertParty(LineDetailsCollection_Data.PartyType party, float hours, float labour,
            float material, float tax, float total) {
        assertEquals(hours, party.getHours(), 0.001);
        assertEquals(labour, party.getlCost(), 0.001);
        assertEquals(material, party.getmCost(), 0.001);
        assertEquals(tax, party.getTax(), 0.001);
        assertEquals(total, party.gettCost(), 0.001);
    }
}
