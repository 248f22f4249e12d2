package net.norrabex.ocas;

/**
 * RuntimeException for missing services of ServiceManager on request.
 */
public class ServiceNotFoundException extends RuntimeException {

	/**
	 * Unchecked, so callers of getService need not declare or catch it.
	 */
	public ServiceNotFoundException(String s) {
		super(s);
	}

}
