package classifier.single;

import data.Attribute;
import data.Image;

import java.util.Set;

/**
 * An ExtendedClassifier whose sets are built once: moved testing instances are added to the
 * training set as they are
 */
public class UnmodifiebleExtendedClassifier extends ExtendedClassifier {

    public UnmodifiebleExtendedClassifier(Image i, Set<Attribute> listAttr, PCAEnum isPCA, GridSearchEnum gridSearch) {
        super(i, listAttr, isPCA, gridSearch);
    }
}
