package example;

/**
 * A boolean feature value ("true"/"false" as a nominal value)
 */
public class BooleanValue extends FeatureValue {

    private final Boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        return value;
    }
}
