package data;

import operations.Operation;

/**
 * A morphological operation applied to the mask of a class over a pixel and its neighbours
 */
public class MorphologicalAttribute extends RelationalAttribute {

    private final Operation op;

    public MorphologicalAttribute(String name, int index, Operation op) {
        super(name, index);
        this.op = op;
    }

    @Override
    public Operation getOp() {
        return op;
    }
}
