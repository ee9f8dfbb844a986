package config;

/**
 * A classifier over the descriptors
 */
public class DescriptorType extends ClassifierType {

    public DescriptorType(int N) {
        super(N);
    }
}
