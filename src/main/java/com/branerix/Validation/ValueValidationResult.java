/*
 * Pairs a field's resource id with whether its value passed validation, both set once by the
 * constructor and only read afterwards through the two getters.
 */
package com.branerix.Validation;

/**
 * The outcome of validating one field's value, found by the field's resource id. A
 * DependencyValidatorInterface reads these to tell whether its crux field exists and is valid.
 */
public class ValueValidationResult {

	private int resID;
	private boolean valid;

	public ValueValidationResult(int resID, boolean valid) {
		this.resID = resID;
		this.valid = valid;
	}

	public int getResID() {
		return resID;
	}

	public boolean isValid() {
		return valid;
	}
}
