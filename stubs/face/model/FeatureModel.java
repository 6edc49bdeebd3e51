/*
 * Stand-in for the face SDK's attribute model (face.model.FeatureModel), whose encrypted model cannot be had.
 * It estimates no attribute: it answers "unknown" in the model's output form, age 0, equal gender scores and the
 * last ("other") race class. The app only checks that a face has features.
 */
package face.model;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class FeatureModel {

    public Map<Integer, float[][]> run(ByteBuffer face) {
        Map<Integer, float[][]> result = new HashMap<>();
        result.put(0, new float[][]{{0f}});
        result.put(1, new float[][]{{0.5f, 0.5f}});
        result.put(2, new float[][]{{0f, 0f, 0f, 0f, 1f}});
        return result;
    }
}
