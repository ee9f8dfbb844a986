package example;

/**
 * The value of a feature (descriptor or relational) of an example
 */
public abstract class FeatureValue {

    public abstract Object getValue();

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
