package operations;

/**
 * Dilation: true when the pixel or any neighbour is in the mask
 */
public class Dilation extends Operation {

    private static final Materialization last = new Materialization();

    /**
     * @param flag true keeps the last result, reused when the same mask is given again
     */
    public static void setMaterializationFlag(boolean flag) {
        last.flag = flag;
    }

    @Override
    public boolean[] apply(boolean[] mask, int[][] neighbours) {
        return last.get(mask, neighbours, true);
    }
}
