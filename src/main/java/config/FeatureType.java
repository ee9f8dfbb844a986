/*
 * Settings of a feature neighbourhood: a similarity parsed as a double, and a radius kept by the
 * parent.
 */
package config;

/**
 * feature SIMILARITY RADIUS
 */
public class FeatureType extends NeighbourhoodType {

    private final double similarity;

    public FeatureType(double similarity, int radius) {
        super(radius);
        this.similarity = similarity;
    }

    public double getSimilarity() {
        return similarity;
    }
}
