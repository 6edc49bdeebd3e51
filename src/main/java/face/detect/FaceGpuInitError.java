/*
 * Error for a failed GPU box-model load; initModels reports it as 404.
 */
package face.detect;

public class FaceGpuInitError extends Error {

    public FaceGpuInitError(String msg) {
        super(msg);
    }
}
