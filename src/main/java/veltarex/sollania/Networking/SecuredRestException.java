package veltarex.sollania.Networking;

/**
 * Unchecked failure of a call to the server; a wrapped exception keeps its cause's text as the
 * message.
 */
public class SecuredRestException extends RuntimeException {

    public SecuredRestException(String message) {
        super(message);
    }

    /**
     * The message becomes cause.toString(): the cause's class name followed by its message.
     */
    public SecuredRestException(Exception cause) {
        super(cause);
    }
}
