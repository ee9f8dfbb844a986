package neighborhood;

import data.Image;
import data.Index;

import java.util.ArrayList;
import java.util.List;

/**
 * The pixels of the square centred on the pixel: |row distance| and |column distance| up to the
 * radius
 */
public class SquareNeighborhoodType implements NeighborhoodTypeI {

    protected final int radius;

    public SquareNeighborhoodType(int radius) {
        this.radius = radius;
    }

    @Override
    public List<Index> getNeighbours(Image image, int row, int column) {
        List<Index> neighbours = new ArrayList<Index>();
        for (int r = row - radius; r <= row + radius; r++)
            for (int c = column - radius; c <= column + radius; c++)
                if ((r != row || c != column) && image.existExample(r, c))
                    neighbours.add(new Index(r, c));
        return neighbours;
    }

    @Override
    public String toString() {
        return "square" + radius;
    }
}
