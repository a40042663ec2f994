package exceptions;

/** The network status could not be read. */
public class StatusException extends Exception {
    public StatusException(String message) {
        super(message);
    }
}
