package data;

/**
 * Raised for a sampling rate outside (0, 1] or a wrong training pixels file
 */
public class SampleException extends Exception {

    public SampleException(String message) {
        super(message);
    }
}
