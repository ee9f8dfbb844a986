/*
 * Base for consensus strategies over a list of classifiers. get(index) reads only the first
 * classifier, taking the testing instance's class label from the last attribute, its numeric class
 * value, and the confidence getConfidence(index) gives for that class.
 */
package classifier.meta;

import classifier.single.Classifier;

import java.util.List;

public abstract class ConsensusFunction {
    
    protected List<Classifier> classifiers;

    public ConsensusFunction(List<Classifier> classifiers) {
        this.classifiers = classifiers;
    }

    ConsensusClass get(int index) {
        Classifier c = this.classifiers.get(0);
        String value = c.getTesting().instance(index).toString(c.getTesting().numAttributes() - 1);

        double wekaValue = c.getTesting().instance(index).classValue();
        double[] conf = c.getConfidence(index);
        int confIndex = (int) c.getTesting().instance(index).value(c
                .getTesting().attribute(c.getTesting().numAttributes() - 1));
        
        return new ConsensusClass(value, wekaValue, conf[confIndex]);
    }

}
