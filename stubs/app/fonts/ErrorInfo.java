package app.fonts;

/**
 * Stand-in for the in-app billing helper's result: a billing response code (0 = OK) and a
 * message.
 */
public class ErrorInfo {

    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_ERROR = 6;

    private final int response;
    private final String message;

    public ErrorInfo(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "ErrorInfo{response=" + response + ", message=" + message + "}";
    }
}
