package classifier;

/**
 * Raised when an error or a confusion matrix is asked with no original image
 */
public class NullImageException extends RuntimeException {

    public NullImageException() {
        super("No original image to compare with");
    }
}
