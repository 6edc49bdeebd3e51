/*
 * Stand-in for the face SDK's landmark model (face.model.PointModel), whose encrypted model cannot be had.
 * It does not look for the features: it lays a fixed 51-point template on each face box it reads from the point
 * data (y1, x1, y2, x2 per face, 0..1): points 0-32 along the lower half of the box's oval from the left edge
 * through the chin (16) to the right edge, 33-41 round the left eye and 42-50 round the right eye, both at 40% of
 * the box height. Output: 102 floats (x, y in 0..1 of the frame) per face.
 */
package face.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PointModel {
    public static final int POINTS = 51;

    public ByteBuffer run(ByteBuffer boxes, int faceCount) {
        ByteBuffer out = ByteBuffer.allocateDirect(faceCount * POINTS * 2 * 4).order(ByteOrder.nativeOrder());
        for (int f = 0; f < faceCount; f++) {
            float y1 = boxes.getFloat((f * 4) * 4);
            float x1 = boxes.getFloat((f * 4 + 1) * 4);
            float y2 = boxes.getFloat((f * 4 + 2) * 4);
            float x2 = boxes.getFloat((f * 4 + 3) * 4);
            float cx = (x1 + x2) / 2;
            float cy = (y1 + y2) / 2;
            float rx = (x2 - x1) / 2;
            float ry = (y2 - y1) / 2;
            for (int k = 0; k <= 32; k++) {
                double angle = Math.PI - Math.PI * k / 32; // left edge, chin, right edge
                out.putFloat((float) (cx + rx * Math.cos(angle)));
                out.putFloat((float) (cy + ry * Math.sin(angle)));
            }
            float eyeY = y1 + 0.4f * (y2 - y1);
            for (int eye = 0; eye < 2; eye++) {
                float ex = cx + (eye == 0 ? -0.4f : 0.4f) * rx;
                for (int k = 0; k < 9; k++) {
                    double angle = 2 * Math.PI * k / 9;
                    out.putFloat((float) (ex + 0.15f * rx * Math.cos(angle)));
                    out.putFloat((float) (eyeY + 0.08f * ry * Math.sin(angle)));
                }
            }
        }
        out.rewind();
        return out;
    }
}
