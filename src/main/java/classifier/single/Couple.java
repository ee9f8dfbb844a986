package classifier.single;

import data.Index;

/**
 * A testing pixel and its position in the testing set
 */
public class Couple {

    private final Index index;
    private final int i;

    public Couple(Index index, int i) {
        this.index = index;
        this.i = i;
    }

    public Index getIndex() {
        return index;
    }

    public int getI() {
        return i;
    }
}
