package face.result;

/**
 * Attributes of one detected face: age, gender, race and its box in image pixels.
 */
public class FaceFeature {

    public enum Gender {
        Male, Female
    }

    public enum Race {
        Whites, Black, Asian, Indian, Other
    }

    public static class Rect {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public Rect(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    private int age;
    private Gender gender;
    private Race race;
    private Rect rect;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Race getRace() {
        return race;
    }

    public void setRace(Race race) {
        this.race = race;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
