package classifier.single;

import data.Index;

/**
 * A training pixel, its position and its class value, ordered by the pixel
 */
public class CoupleIndex implements Comparable<CoupleIndex> {

    private final Index index;
    private final int position;
    private final String classValue;

    public CoupleIndex(Index index, int position, String classValue) {
        this.index = index;
        this.position = position;
        this.classValue = classValue;
    }

    public Index getIndex() {
        return index;
    }

    public String getClassValue() {
        return classValue;
    }

    @Override
    public int compareTo(CoupleIndex o) {
        return index.compareTo(o.index);
    }
}
