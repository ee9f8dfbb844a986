/*
 * Narrows the square neighbourhood of a pixel to the neighbours whose descriptors lie within the
 * similarity of the pixel's own, by Euclidean distance with the bound inclusive. The square has
 * already dropped the pixel itself and any position without an example, so only the distance test
 * is added here.
 */
package neighborhood;

import data.Image;
import data.Index;

import java.util.ArrayList;
import java.util.List;

import measures.EuclideanDistance;

/**
 * The pixels of the square of the radius whose descriptors are within the similarity of the pixel
 */
public class SpaceCharacteristicNeighborhoodType extends SquareNeighborhoodType {

    private final double similarity;
    private final EuclideanDistance distance;

    public SpaceCharacteristicNeighborhoodType(double similarity, EuclideanDistance distance, int radius) {
        super(radius);
        this.similarity = similarity;
        this.distance = distance;
    }

    @Override
    public List<Index> getNeighbours(Image image, int row, int column) {
        List<Index> neighbours = new ArrayList<Index>();
        for (Index n : super.getNeighbours(image, row, column))
            if (distance.distance(image.getExample(row, column), image.getExample(n.getRow(), n.getColumn())) <= similarity)
                neighbours.add(n);
        return neighbours;
    }

    @Override
    public String toString() {
        // Similarity 0.5 and radius 1 give the label feature0.5-1.
        return "feature" + similarity + "-" + radius;
    }
}
