package veltarex.sollania.Persistance;

/**
 * A custom Exception to report a performance exception.
 *
 */
public class PerformanceException extends Exception {
    /**
     * The message is passed unchanged to Exception.
     */
    public PerformanceException(String message){
        super(message);
    }
}
