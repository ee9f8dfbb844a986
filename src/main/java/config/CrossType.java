/*
 * Settings of a cross neighbourhood: the step stored here and the radius kept by the parent.
 */
package config;

/**
 * cross STEP RADIUS
 */
public class CrossType extends NeighbourhoodType {

    private final int step;

    public CrossType(int step, int radius) {
        super(radius);
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
