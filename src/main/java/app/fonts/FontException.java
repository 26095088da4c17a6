/*
 * Checked exception that carries an ErrorInfo with a code and a message; every constructor leads
 * to the last one, which takes the exception message from that ErrorInfo.
 */
package app.fonts;

public class FontException extends Exception {
	ErrorInfo error;
	
	public FontException(int code, String message) {
		this(new ErrorInfo(code, message));
	}
	
	public FontException(int code, String message, Exception root) {
		this(new ErrorInfo(code, message), root);
	}
	
	public FontException(ErrorInfo error) {
		this(error, null);
	}
	
	public FontException(ErrorInfo error, Exception cause) {
		super(error.getMessage(), cause);
		this.error = error;
	}
	
	public ErrorInfo getError() {
		return error;
	}
}
