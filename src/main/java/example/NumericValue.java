/*
 * Wraps a float feature value as a Float, which FeatureValue.toString prints.
 */
package example;

/**
 * A numeric feature value
 */
public class NumericValue extends FeatureValue {

    private final Float value;

    public NumericValue(float value) {
        this.value = value;
    }

    @Override
    public Float getValue() {
        return value;
    }
}
