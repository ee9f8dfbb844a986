package operations;

/**
 * A morphological operation on the mask of a class. Pixels are numbered row by row
 * (row * columns + column); neighbours[p] holds the neighbours of pixel p (null when p does not
 * exist).
 */
public abstract class Operation {

    /**
     * @return for each pixel, the operation applied to the mask over the pixel and its neighbours
     */
    public abstract boolean[] apply(boolean[] mask, int[][] neighbours);

    /**
     * @param any true: any pixel of the mask (dilation); false: all of them (erosion)
     */
    static boolean[] scan(boolean[] mask, int[][] neighbours, boolean any) {
        boolean[] result = new boolean[mask.length];
        for (int p = 0; p < mask.length; p++) {
            if (neighbours[p] == null)
                continue;
            boolean value = mask[p];
            for (int q : neighbours[p])
                value = any ? value || mask[q] : value && mask[q];
            result[p] = value;
        }
        return result;
    }

    /**
     * Keeps the last result of an operation for the mask it was given
     */
    static class Materialization {
        boolean flag = false;
        private boolean[] mask;
        private int[][] neighbours;
        private boolean[] result;

        boolean[] get(boolean[] mask, int[][] neighbours, boolean any) {
            if (flag && mask == this.mask && neighbours == this.neighbours)
                return result;
            boolean[] r = scan(mask, neighbours, any);
            if (flag) {
                this.mask = mask;
                this.neighbours = neighbours;
                this.result = r;
            }
            return r;
        }
    }
}
