/*
 * Sums estimate line items per party code into labour, material and tax costs. CalculateTotals
 * walks a list of LineDetails_data and hands each item to the PartyType accumulator whose letter
 * matches its party code, then marks that accumulator as present. SetTotal parses the item's text
 * fields and computes labour as hours times rate. It then asks calculateTax for tax, using a rate
 * read from shared preferences, and adds the results to running sums. Those sums stay in the
 * accumulator instances, so repeated calls keep adding to them.
 */
package com.branerix.data;

import android.util.Log;

import com.shared_preference.SharedPref;

import java.util.List;

public class LineDetailsCollection_Data {
    public LineDetailsCollection_Data() {

    }
    /**
     * There is one accumulator per party code that CalculateTotals accepts. A party that no item
     * names keeps zero sums and PartyPresent false.
     */
    public PartyType UParty = new PartyType();
    public PartyType IParty = new PartyType();
    public PartyType TParty = new PartyType();
    public PartyType OParty = new PartyType();
    public PartyType XParty = new PartyType();
    public PartyType SParty = new PartyType();
    public PartyType DParty = new PartyType();

    /**
     * The constructor is private, so only code inside LineDetailsCollection_Data can create these
     * accumulators.
     */
    public class PartyType {

        private PartyType() {

        }

        private float hours = 0;
        private float mCost = 0;
        private float lCost = 0;
        private float tCost = 0;
        private float tax = 0;
        /**
         * CalculateTotals sets this after adding an item of this party; SetTotal itself never
         * touches it.
         */
        public boolean PartyPresent = false;

        public float getTax() {
            return tax;
        }

        public void setTax(float tax) {
            this.tax = tax;
        }


        // Rule prefix picks the taxed cost: L labour, M material, B both, N none
        private Float calculateTax(Float labourCostValue,Float materialCostValue,String selectedTaxRule){
            Float costConsiderationForTax = 0f,taxRateValue;
            // The rate is read from shared preferences on every call and divided by 100, so a
            // stored 5 means 5 percent. Text that does not parse as a float throws
            // NumberFormatException.
            String strTaxRate = SharedPref.readString("DEF_TAX_VALUE");
            taxRateValue = Float.parseFloat(strTaxRate);
            // Only the first character is tested, case-sensitively. A rule starting with any other
            // character leaves the taxed cost at 0, which gives zero tax.
            if(selectedTaxRule.startsWith("L")){
                costConsiderationForTax = labourCostValue;
            }else if(selectedTaxRule.startsWith("M")){
                costConsiderationForTax = materialCostValue;
            }else if(selectedTaxRule.startsWith("B")){
                costConsiderationForTax = labourCostValue + materialCostValue;
            }else if(selectedTaxRule.startsWith("N")){
                costConsiderationForTax = 0f;
            }
            // For example, rate 5 with labour 40, material 60 and rule B gives 5/100 × 100 = 5.
            return (taxRateValue/100)*costConsiderationForTax;
        }


        /**
         * Sums are updated one after another, so a NumberFormatException thrown partway through
         * leaves the sums already updated unchanged back.
         */
        public void SetTotal(LineDetails_data item) throws NumberFormatException {
            hours = hours + Float.parseFloat(item.getHours());
            float currentMaterialCost = Float.parseFloat(item.getMaterial_Cost()) ;
            mCost = currentMaterialCost + mCost;
            Float currentLabourCost = CalculateLaborCost(item);
            lCost = lCost + currentLabourCost;
            String taxRule = item.getTaxRule();
            Float taxOnCost = calculateTax(currentLabourCost,currentMaterialCost,taxRule);
            tax = tax+taxOnCost;
            // The total grows by labour plus material plus tax. For example, 2 hours at rate 20,
            // material 10, rule L and a 10 percent rate give labour 40 and tax 4, adding 54.
            tCost += (calculateTCost(CalculateLaborCost(item), Float.parseFloat(item.getMaterial_Cost()))+taxOnCost);
        }

        private float calculateTCost(float labourCost, float material_Cost) {

            return labourCost + material_Cost;

        }

        /**
         * The three println calls write the inputs and their product to standard output on every
         * call.
         */
        private float CalculateLaborCost(LineDetails_data lineItemObj) {

            System.out.println("hours" + lineItemObj.getHours());
            System.out.println("labor_rate" + lineItemObj.getLabor_Rate());
            System.out.println("hours * labor_rate" + (Float.parseFloat(lineItemObj.getHours()) * Float.parseFloat(lineItemObj.getLabor_Rate())));

            return (Float.parseFloat(lineItemObj.getHours()) * Float.parseFloat(lineItemObj.getLabor_Rate()));
        }

        public float getHours() {
            return hours;
        }

        public void setHours(float hours) {
            this.hours = hours;
        }

        public float getmCost() {
            return mCost;
        }

        public void setmCost(float mCost) {
            this.mCost = mCost;
        }

        public float getlCost() {
            return lCost;
        }

        public void setlCost(float lCost) {
            this.lCost = lCost;
        }

        public float gettCost() {
            return tCost;
        }

        public void settCost(float tCost) {
            this.tCost = tCost;
        }
    }


    /**
     * Calling this again on the same instance adds the list on top of the existing sums. An empty
     * list changes nothing.
     */
    public void CalculateTotals(List<LineDetails_data> list) throws Exception {
        LineDetails_data item;
        int max = list.size();
        for (int i = 0; i < max; i++) {
            item = list.get(i);
            Log.e("TAX", "Here for i::" + i + " party::" + item.getParty());
            // The String switch matches exactly. Codes outside the seven cases are skipped without
            // effect, and a null party throws NullPointerException.
            switch (item.getParty()) {

                case "U":
                    System.out.println("UParty item="+item);
                    UParty.SetTotal(item);
                    UParty.PartyPresent = true;
                    break;

                case "D":
                    DParty.SetTotal(item);
                    DParty.PartyPresent = true;
                    break;

                case "I":
                    IParty.SetTotal(item);
                    IParty.PartyPresent = true;
                    break;

                case "T":
                    TParty.SetTotal(item);
                    TParty.PartyPresent = true;
                    break;

                case "O":
                    Log.e("TAX", "00000 ******* ******* *******");
                    OParty.SetTotal(item);
                    OParty.PartyPresent = true;
                    Log.e("TAX", "******* ******* *******");
                    break;

                case "X":
                    XParty.SetTotal(item);
                    XParty.PartyPresent = true;
                    break;

                case "S":
                    SParty.SetTotal(item);
                    SParty.PartyPresent = true;
                    break;
            }

        }

    }


}
