package classifier.meta;

import classifier.single.Classifier;

import java.util.List;

/**
 * Combines the confidences of the classifiers with the class priors: for each class the product
 * of the posteriors over prior^(n-1), normalised. The consensus is the probability of the best
 * class.
 */
public class SoftConsensus extends ConsensusFunction {

    private final List<Double> priors;
    private final List<String> classValues;

    public SoftConsensus(List<Classifier> classifiers, List<Double> priors, List<String> classValues) {
        super(classifiers);
        this.priors = priors;
        this.classValues = classValues;
    }

    @Override
    ConsensusClass get(int index) {
        double[] p = new double[classValues.size()];
        double sum = 0;
        for (int k = 0; k < p.length; k++) {
            p[k] = 1 / Math.pow(priors.get(k), classifiers.size() - 1);
            for (Classifier c : classifiers)
                p[k] *= c.getConfidence(index)[k];
            sum += p[k];
        }
        int best = 0;
        for (int k = 1; k < p.length; k++)
            if (p[k] > p[best])
                best = k;
        return new ConsensusClass(classValues.get(best), best, p[best] / sum);
    }
}
