/*
 * Two small holder classes: one empty, and one wrapping a mutable int with a getter and setter.
 */
package app.push;

public class Containers {

    public static class EmptyHolder {
    }

    public static class IntHolder {
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
