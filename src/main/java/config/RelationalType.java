package config;

/**
 * A classifier over the descriptors and the relational features
 */
public class RelationalType extends ClassifierType {

    public RelationalType(int N) {
        super(N);
    }
}
