package classifier.meta;

import classifier.single.GridSearchEnum;
import classifier.single.PCAEnum;

import data.Attribute;
import data.Image;

import java.util.Set;

/**
 * Classifies the testing pixels of the training image over the descriptors and the relational
 * features
 */
public class RelationalClassifier extends DescriptorClassifier {

    public RelationalClassifier(Image image, PCAEnum isPCA, GridSearchEnum gridSearch, boolean isLogistic) {
        super(image, isPCA, gridSearch, isLogistic);
    }

    /**
     * Computes the relational values of the image first
     */
    @Override
    protected Set<Attribute> attributes() {
        image.initRelationalValues();
        Set<Attribute> attributes = super.attributes();
        attributes.addAll(image.getRelationalSchema());
        return attributes;
    }
}
