/*
 * Checked exception for validation failures that carries a display message in errorMessage and,
 * optionally, a FieldFocus naming the field involved.
 */
package com.branerix.Utility;

import com.branerix.data.FieldFocus;

public class ValidationException extends Exception {
	public String	    errorMessage = "";
	public FieldFocus	fieldobj;

	public ValidationException(){}
	public ValidationException(String message){
		super(message);
		errorMessage = message;
	}
	public ValidationException(String message, FieldFocus ViewFlagObj){
		// super() sets no detail message, so getMessage() is null and the text exists only in
		// errorMessage.
		super();
		fieldobj = ViewFlagObj;
		errorMessage = message;
	}
	public ValidationException(String detailMessage, Throwable throwable){
		super(detailMessage, throwable);
		this.errorMessage = detailMessage;
	}
	/**
	 * errorMessage stays "" here, so callers reading it get no text.
	 */
	public ValidationException(Throwable throwable){
		super(throwable);
	}
}
