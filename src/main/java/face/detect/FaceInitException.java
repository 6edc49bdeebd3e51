/*
 * Checked failure of a GPU box-model load; initModels reports it as 403.
 */
package face.detect;

public class FaceInitException extends Exception {

    public int errorCode = 402;

    public FaceInitException(String detailMessage) {
        super(detailMessage);

    }
}
