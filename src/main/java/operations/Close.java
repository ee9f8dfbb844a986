package operations;

/**
 * Closing: the erosion of the dilation
 */
public class Close extends Operation {

    @Override
    public boolean[] apply(boolean[] mask, int[][] neighbours) {
        return scan(new Dilation().apply(mask, neighbours), neighbours, false);
    }
}
