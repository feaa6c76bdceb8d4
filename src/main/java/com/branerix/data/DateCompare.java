package com.branerix.data;

import java.util.Comparator;

/**
 * This class compares two estimates on the basis of date
 */
class DateCompare implements Comparator<EstimateInWork_Data> {

	@Override
	public int compare(EstimateInWork_Data lhs, EstimateInWork_Data rhs) {
		// Follows getDateTime's natural order and turns the result into exactly -1, 0 or 1. A null
		// lhs date throws.
		return lhs.getDateTime().compareTo(rhs.getDateTime())<0 ? -1 : lhs.getDateTime().compareTo(rhs.getDateTime())>0 ? 1 : 0;
	}

}
