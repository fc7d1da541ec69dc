package app.util;

/**
 * Event posted on the bus when the connection to the PC fails.
 */
public class ErrorEvent {
    public String message;

    public ErrorEvent(String message) {
        this.message = message;
    }
}
