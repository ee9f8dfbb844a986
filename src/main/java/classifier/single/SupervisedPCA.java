/*
 * Fits Weka's PrincipalComponents evaluator on the training instances at the first compute call,
 * then transforms every later set of instances with that same fitted evaluator.
 */
package classifier.single;

import weka.attributeSelection.PrincipalComponents;
import weka.core.Instances;

/**
 * Principal components of the training set (weka.attributeSelection.PrincipalComponents)
 */
public class SupervisedPCA extends PCA {

    private PrincipalComponents pc = null;

    public SupervisedPCA(Instances training) {
        super(training);
    }

    @Override
    public Instances compute(Instances instances) throws Exception {
        if (pc == null) {
            PrincipalComponents p = new PrincipalComponents();
            p.buildEvaluator(data);
            pc = p;
        }
        return pc.transformedData(instances);
    }
}
