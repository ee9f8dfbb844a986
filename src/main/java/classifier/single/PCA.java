package classifier.single;

import weka.core.Instances;

/**
 * A principal component analysis, built on the data given to the constructor the first time it
 * computes
 */
public abstract class PCA {

    protected final Instances data;

    public PCA(Instances data) {
        this.data = data;
    }

    /**
     * @return the instances in the space of the principal components, the class last
     */
    public abstract Instances compute(Instances instances) throws Exception;
}
