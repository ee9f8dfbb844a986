package operations;

/**
 * Opening: the dilation of the erosion
 */
public class Open extends Operation {

    @Override
    public boolean[] apply(boolean[] mask, int[][] neighbours) {
        return scan(new Erosion().apply(mask, neighbours), neighbours, true);
    }
}
