package data;

/**
 * The share of a pixel's neighbours that belong to a class
 */
public class FrequencyAttribute extends RelationalAttribute {

    public FrequencyAttribute(String name, int index) {
        super(name, index);
    }
}
