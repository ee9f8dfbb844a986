package operations;

/**
 * Erosion: true when the pixel and all its neighbours are in the mask
 */
public class Erosion extends Operation {

    private static final Materialization last = new Materialization();

    /**
     * @param flag true keeps the last result, reused when the same mask is given again
     */
    public static void setMaterializationFlag(boolean flag) {
        last.flag = flag;
    }

    @Override
    public boolean[] apply(boolean[] mask, int[][] neighbours) {
        return last.get(mask, neighbours, false);
    }
}
