package example;

import data.Index;

import java.util.ArrayList;
import java.util.List;

/**
 * A pixel of the image: its position, its descriptor values, its relational values, the effective
 * (known) class and the predicted class
 */
public class Example implements Cloneable {

    private final Index index;
    private final List<FeatureValue> values;
    private List<FeatureValue> relationalValues = new ArrayList<FeatureValue>();
    private ClassValue effectiveClass;
    private ClassValue predictedClass = new ClassValue(null);

    public Example(Index index, List<FeatureValue> values, String effectiveClass) {
        this.index = index;
        this.values = values;
        this.effectiveClass = new ClassValue(effectiveClass);
    }

    public Index getIndex() {
        return index;
    }

    /**
     * @return the descriptor values, in the order of the descriptor schema
     */
    public List<FeatureValue> getValues() {
        return values;
    }

    /**
     * @return the relational values, in the order of the relational schema
     */
    public List<FeatureValue> getRelationalValues() {
        return relationalValues;
    }

    public ClassValue getEffectiveClass() {
        return effectiveClass;
    }

    public void setEffectiveClass(String value) {
        effectiveClass = new ClassValue(value);
    }

    public ClassValue getPredictedClass() {
        return predictedClass;
    }

    public void setPredictedClass(String value) {
        predictedClass = new ClassValue(value);
    }

    /**
     * @return the effective class when it is known, else the predicted one
     */
    public ClassValue getCurrentClass() {
        return effectiveClass.getValue() != null ? effectiveClass : predictedClass;
    }

    /**
     * @return a copy with its own relational values and classes (the descriptor values are shared)
     */
    @Override
    public Example clone() throws CloneNotSupportedException {
        Example e = (Example) super.clone();
        e.relationalValues = new ArrayList<FeatureValue>(relationalValues);
        return e;
    }
}
