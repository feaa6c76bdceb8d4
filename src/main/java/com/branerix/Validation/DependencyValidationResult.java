/*
 * Holds a flag and a message that the validator builds once; there are no setters, so they are
 * only read afterwards.
 */
package com.branerix.Validation;

/**
 * The outcome of DependencyValidatorInterface.validateDependency: whether the dependency is
 * satisfied and, when it is not, the message to show (the unsatisfied, invalid or non-existent
 * crux field message).
 */
public class DependencyValidationResult {

	private boolean dependencySatisfied;
	/**
	 * The constructor does not check it, so when the dependency is satisfied it may hold anything,
	 * including null.
	 */
	private String message;

	public DependencyValidationResult(boolean dependencySatisfied, String message) {
		this.dependencySatisfied = dependencySatisfied;
		this.message = message;
	}

	public boolean isDependencySatisfied() {
		return dependencySatisfied;
	}

	public String getMessage() {
		return message;
	}
}
