package face.detect;

/**
 * Thrown when CPU model loading fails with an Exception; initModels reports it as 405. Not a subclass of
 * FaceInitException, which initModels catches first.
 */
public class FaceCpuInitException extends Exception {

    public FaceCpuInitException(String detailMessage) {
        super(detailMessage);
    }
}
