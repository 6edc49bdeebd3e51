/*
 * Stand-in for the face SDK's face-box model (face.model.BoxModel), whose encrypted model cannot be had.
 * Rule, deterministic: the frame (written by NativeFaceApi.writeFrameInputBuffer, stretched to 128 x 128 RGB after
 * an 8-byte header with the frame's width and height) is marked skin where R > 95, G > 40, B > 20,
 * max - min > 15, |R - G| > 15, R > G and R > B (a common RGB skin-colour rule). Each 4-connected skin region is
 * a face when it covers at least 1% of the frame, fills 45% to 95% of its bounding box (an oval with eyes and a
 * mouth does; a flat skin-coloured area fills all of it) and its box, in the frame's own proportions, is 0.8 to
 * 2.2 times as high as wide. Output as the model's: 0 = boxes (y1, x1, y2, x2 in 0..1), 1 = their indexes,
 * 2 = the face count in one byte; largest faces first, at most 127.
 */
package face.model;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxModel {
    public static final int SIZE = 128;

    private final ByteBuffer input = ByteBuffer.allocate(8 + SIZE * SIZE * 3);

    public ByteBuffer getInputBuffer() {
        return input;
    }

    public Map<Integer, Object> run() {
        input.rewind();
        int frameWidth = Math.max(1, input.getInt());
        int frameHeight = Math.max(1, input.getInt());
        boolean[] skin = new boolean[SIZE * SIZE];
        for (int i = 0; i < skin.length; i++) {
            int r = input.get() & 0xff;
            int g = input.get() & 0xff;
            int b = input.get() & 0xff;
            int max = Math.max(r, Math.max(g, b));
            int min = Math.min(r, Math.min(g, b));
            skin[i] = r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
        }

        List<float[]> boxes = new ArrayList<>();
        List<Integer> areas = new ArrayList<>();
        boolean[] seen = new boolean[skin.length];
        int[] queue = new int[skin.length];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) continue;
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            int minX = SIZE, minY = SIZE, maxX = -1, maxY = -1;
            while (head < tail) {
                int p = queue[head++];
                int x = p % SIZE;
                int y = p / SIZE;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? p - 1 : -1, x < SIZE - 1 ? p + 1 : -1, y > 0 ? p - SIZE : -1,
                        y < SIZE - 1 ? p + SIZE : -1};
                for (int q : next) {
                    if (q >= 0 && skin[q] && !seen[q]) {
                        seen[q] = true;
                        queue[tail++] = q;
                    }
                }
            }
            int area = tail;
            int boxW = maxX - minX + 1;
            int boxH = maxY - minY + 1;
            float fill = area / (float) (boxW * boxH);
            float aspect = (boxH * (float) frameHeight) / (boxW * (float) frameWidth);
            if (area >= SIZE * SIZE / 100 && fill >= 0.45f && fill <= 0.95f && aspect >= 0.8f && aspect <= 2.2f) {
                int at = 0;
                while (at < areas.size() && areas.get(at) >= area) at++;
                areas.add(at, area);
                boxes.add(at, new float[]{minY / (float) SIZE, minX / (float) SIZE,
                        (maxY + 1) / (float) SIZE, (maxX + 1) / (float) SIZE});
            }
        }

        int count = Math.min(boxes.size(), 127);
        float[][] out = new float[count][];
        int[] indexes = new int[count];
        for (int i = 0; i < count; i++) {
            out[i] = boxes.get(i);
            indexes[i] = i;
        }
        ByteBuffer countBuffer = ByteBuffer.allocate(1);
        countBuffer.put(0, (byte) count);
        Map<Integer, Object> result = new HashMap<>();
        result.put(0, out);
        result.put(1, indexes);
        result.put(2, countBuffer);
        return result;
    }
}
