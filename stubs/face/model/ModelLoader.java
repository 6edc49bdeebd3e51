/*
 * Stand-in for the face SDK's model loader (face.model), whose encrypted models and interpreter cannot be had.
 * It builds the stand-in models, which are fixed rules on the pixels and need no weights: the model bytes are
 * ignored, and both backends run on the CPU.
 */
package face.model;

public final class ModelLoader {

    public enum ModelKind { CUT, POINT, features }

    public enum Backend { CPU, GPU }

    private ModelLoader() {
    }

    public static Object load(ModelKind kind, Backend backend, int threads, byte[] model) {
        switch (kind) {
            case CUT:
                return new BoxModel();
            case POINT:
                return new PointModel();
            default:
                return new FeatureModel();
        }
    }
}
