package tech.solnonia.exception;

/**
 * Unchecked exception carrying the caller's message, thrown by MGL_Asserts and MGL_OfficeUtils.
 */
public class GlobalException extends RuntimeException {

	public GlobalException(String message) {
		super(message);
	}
}
