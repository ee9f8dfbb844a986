package data;

import operations.Operation;

/**
 * A feature computed from the neighbourhood of a pixel; its index points into
 * Example.getRelationalValues()
 */
public abstract class RelationalAttribute extends Attribute {

    public RelationalAttribute(String name, int index) {
        super(name, index);
    }

    /**
     * @return the morphological operation of the attribute, null for a frequency
     */
    public Operation getOp() {
        return null;
    }
}
