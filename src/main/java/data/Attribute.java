package data;

/**
 * An attribute of the examples: its name and its position in the example's list of values
 */
public abstract class Attribute implements Comparable<Attribute> {

    private final String name;
    private final int index;

    public Attribute(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int compareTo(Attribute o) {
        return name.compareTo(o.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
