package neighborhood;

import data.Image;
import data.Index;

import java.util.List;

/**
 * A kind of neighbourhood of a pixel
 */
public interface NeighborhoodTypeI {

    /**
     * @return the existing pixels around (row, column), the pixel itself excluded
     */
    List<Index> getNeighbours(Image image, int row, int column);
}
