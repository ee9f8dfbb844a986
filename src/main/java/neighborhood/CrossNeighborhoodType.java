package neighborhood;

import data.Image;
import data.Index;

import java.util.ArrayList;
import java.util.List;

/**
 * The pixels on the same row or column, at a distance up to the radius that is a multiple of the
 * step
 */
public class CrossNeighborhoodType implements NeighborhoodTypeI {

    private final int step;
    private final int radius;

    public CrossNeighborhoodType(int step, int radius) {
        this.step = step;
        this.radius = radius;
    }

    @Override
    public List<Index> getNeighbours(Image image, int row, int column) {
        List<Index> neighbours = new ArrayList<Index>();
        for (int d = step; d <= radius; d += step) {
            int[][] candidates = {{row - d, column}, {row + d, column}, {row, column - d}, {row, column + d}};
            for (int[] p : candidates)
                if (image.existExample(p[0], p[1]))
                    neighbours.add(new Index(p[0], p[1]));
        }
        return neighbours;
    }

    @Override
    public String toString() {
        return "cross" + step + "-" + radius;
    }
}
