/*
 * Fits Weka's unsupervised PrincipalComponents filter on the constructor's instances at the first
 * compute call and reuses it for every later call.
 */
package classifier.single;

import weka.core.Instances;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.PrincipalComponents;

/**
 * Principal components of the training and testing sets together
 * (weka.filters.unsupervised.attribute.PrincipalComponents)
 */
public class UnsupervisedPCA extends PCA {

    private PrincipalComponents filter = null;

    public UnsupervisedPCA(Instances image) {
        super(image);
    }

    @Override
    public Instances compute(Instances instances) throws Exception {
        if (filter == null) {
            PrincipalComponents f = new PrincipalComponents();
            f.setInputFormat(data);
            // This first batch fixes the components, and its output is dropped.
            Filter.useFilter(data, f);
            filter = f;
        }
        return Filter.useFilter(instances, filter);
    }
}
