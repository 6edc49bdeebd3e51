/*
 * Error for a failed CPU box-model load; initModels reports it as 406.
 */
package face.detect;

public class FaceInitError  extends Error{

    public FaceInitError(String msg) {
        super(msg);
    }
}
