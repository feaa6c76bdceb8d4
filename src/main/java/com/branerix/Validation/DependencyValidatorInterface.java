/*
 * Contract for a validator whose result for one field depends on a second "crux" field. The crux
 * field must exist or be valid, as configured by the required flags. Its display name and its
 * messages for invalid, missing and unsatisfied cases come through setters.
 */
package com.branerix.Validation;

import java.util.List;

public interface DependencyValidatorInterface
{
  Object getCruxFieldKey();

  Object getCruxFieldSource();

  Object getSource();

  int getSourceResID();

  boolean isCruxFieldExistent();

  /**
   * Paired with setCruxFieldRequiredToBeValid and setCruxFieldRequiredToExist, these flags choose
   * which checks validateDependency applies.
   */
  boolean isCruxFieldRequiredToBeValid();

  boolean isCruxFieldRequiredToExist();

  boolean isCruxFieldValid();

  boolean isDependencySatisfied();

  void setCruxFieldDisplayName(String displayName);

  void setCruxFieldInvalidMessage(String invalidMessage);

  void setCruxFieldNonExistentMessage(String noExMessage);

  void setCruxFieldRequiredToBeValid(boolean CruxFieldRequiredToBeValidFlag);

  void setCruxFieldRequiredToExist(boolean CruxFieldRequiredToExitFlag);

  void setCruxFieldResID(int resID);

  void setSource(Object source);

  void setSourceResID(int sourceResID);

  void setUnsatisfiedMessage(String unsatisfiedMessage);

  void setValueValidationResults(List<ValueValidationResult> valResults);

  /**
   * Takes the value being checked and earlier value-validation results, and returns a
   * DependencyValidationResult.
   */
  DependencyValidationResult validateDependency(String Value, List<ValueValidationResult> listValidationResults);
}
