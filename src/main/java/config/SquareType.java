/*
 * Settings of a square neighbourhood: only the radius, held by the parent.
 */
package config;

/**
 * square RADIUS
 */
public class SquareType extends NeighbourhoodType {

    public SquareType(int radius) {
        super(radius);
    }
}
