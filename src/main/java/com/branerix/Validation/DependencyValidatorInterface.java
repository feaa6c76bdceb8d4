package com.branerix.Validation;

import java.util.List;

public abstract interface DependencyValidatorInterface
{
  public abstract Object getCruxFieldKey();

  public abstract Object getCruxFieldSource();

  public abstract Object getSource();

  public abstract int getSourceResID();

  public abstract boolean isCruxFieldExistent();

  public abstract boolean isCruxFieldRequiredToBeValid();

  public abstract boolean isCruxFieldRequiredToExist();

  public abstract boolean isCruxFieldValid();

  public abstract boolean isDependencySatisfied();

  public abstract void setCruxFieldDisplayName(String displayName);

  public abstract void setCruxFieldInvalidMessage(String invalidMessage);

  public abstract void setCruxFieldNonExistentMessage(String noExMessage);

  public abstract void setCruxFieldRequiredToBeValid(boolean CruxFieldRequiredToBeValidFlag);

  public abstract void setCruxFieldRequiredToExist(boolean CruxFieldRequiredToExitFlag);

  public abstract void setCruxFieldResID(int resID);

  public abstract void setSource(Object source);

  public abstract void setSourceResID(int sourceResID);

  public abstract void setUnsatisfiedMessage(String unsatisfiedMessage);

  public abstract void setValueValidationResults(List<ValueValidationResult> valResults);

  public abstract DependencyValidationResult validateDependency(String Value, List<ValueValidationResult> listValidationResults);
}
