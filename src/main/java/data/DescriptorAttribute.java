package data;

/**
 * A descriptor of the image file; its index points into Example.getValues()
 */
public class DescriptorAttribute extends Attribute {

    public DescriptorAttribute(String name, int index) {
        super(name, index);
    }
}
