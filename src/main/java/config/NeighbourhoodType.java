package config;

/**
 * A neighbourhood named by the configuration
 */
public abstract class NeighbourhoodType {

    private final int radius;

    public NeighbourhoodType(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }
}
