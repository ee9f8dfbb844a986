/*
 * Holds the settings shared by the ensemble and co-training types: N through the parent, the
 * majority threshold and the iteration limit, all fixed at construction.
 */
package config;

/**
 * A classifier with one view for each attribute set
 */
public abstract class MultiviewClassifierType extends ClassifierType {

    private final double majorityThreshold;
    private final int maxIterations;

    public MultiviewClassifierType(int N, double majorityThreshold, int maxIterations) {
        super(N);
        this.majorityThreshold = majorityThreshold;
        this.maxIterations = maxIterations;
    }

    public double getMajorityThreshold() {
        return majorityThreshold;
    }

    public int getMaxIterations() {
        return maxIterations;
    }
}
