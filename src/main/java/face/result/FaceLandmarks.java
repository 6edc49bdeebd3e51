package face.result;

/**
 * The landmark points of one face as x, y pairs in image pixels (point k at 2k and 2k + 1), and its Euler angles.
 */
public class FaceLandmarks {
    private float[] points = new float[0];
    private double[] eulerAngles = new double[3];

    public float[] getPoints() {
        return points;
    }

    public void setPoints(double[] values) {
        points = new float[values.length];
        for (int i = 0; i < values.length; i++) points[i] = (float) values[i];
    }

    public double[] getEulerAngles() {
        return eulerAngles;
    }

    public void setEulerAngles(double[] angles) {
        eulerAngles = angles;
    }
}
