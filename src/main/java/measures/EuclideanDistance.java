/*
 * Sums the squared differences of two examples over the descriptors of a schema, then takes the
 * square root; each descriptor's index selects the value in both examples.
 */
package measures;

import data.DescriptorAttribute;

import example.Example;
import example.NumericValue;

import java.util.List;

/**
 * Euclidean distance of two examples over a list of descriptors
 */
public class EuclideanDistance {

    private final List<DescriptorAttribute> schema;

    public EuclideanDistance(List<DescriptorAttribute> schema) {
        this.schema = schema;
    }

    public double distance(Example a, Example b) {
        double sum = 0;
        for (DescriptorAttribute d : schema) {
            // Each listed descriptor must hold a NumericValue in both examples, or the cast fails.
            double diff = ((NumericValue) a.getValues().get(d.getIndex())).getValue() - ((NumericValue) b.getValues().get(d.getIndex())).getValue();
            sum += diff * diff;
        }
        return Math.sqrt(sum);
    }
}
