package example;

import java.util.Objects;

/**
 * A class label of a pixel. Its value is null when the class is unknown.
 */
public class ClassValue {

    private final String value;

    public ClassValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassValue && Objects.equals(value, ((ClassValue) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
