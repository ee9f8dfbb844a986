/*
 * Builds one classifier for each attribute set on top of the descriptor view that the base
 * constructor already learned and applied. A consensus function then combines the views for each
 * testing pixel. A pixel whose consensus reaches the threshold gets the consensus class written
 * into the image; the others keep the class the descriptor view gave them. compute returns a
 * one-line report with the count.
 */
package classifier.meta;

import classifier.single.Classifier;
import classifier.single.GridSearchEnum;
import classifier.single.PCAEnum;

import data.Attribute;
import data.Image;
import data.Index;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * One classifier for each view, trained once. A testing pixel whose consensus of all the views
 * reaches the threshold takes that class; the others keep the class of the descriptor view.
 */
public class Ensemble extends MultiViewClassifierSchema {

    public Ensemble(Image i, List<Set<Attribute>> listAttr, double threshold, int max_iteration, PCAEnum isPCA, GridSearchEnum gridSearch, ConsensusEnum consensus, int descriptorClassifierPosition, int N, boolean isLogistic) throws Exception {
        super(i, listAttr, threshold, max_iteration, isPCA, gridSearch, consensus, descriptorClassifierPosition, N, isLogistic);
    }

    @Override
    public List<String> compute() throws Exception {
        System.out.println("Computing ensemble with threshold:" + threshold + " consensus:" + consensusType);
        LinkedList<String> report = new LinkedList<String>();
        // Rebuilds the relational values from the classes the descriptor view assigned in the
        // constructor, before the other views learn.
        image.initRelationalValues();
        classifiers = new ArrayList<Classifier>();
        //the descriptor view is the initial classifier, the others use unsupervised PCA
        for (int kk = 0; kk < listAttr.size(); kk++) {
            // The descriptor view is reused rather than relearned, so its place in classifiers
            // matches its place in listAttr.
            if (kk == descriptorClassifierPosition) {
                classifiers.add(initialClassifier);
                continue;
            }
            Classifier c = new Classifier(image, listAttr.get(kk), PCAEnum.unsupervised, gridSearch);
            c.learn(isLogistic);
            classifiers.add(c);
        }
        // Any consensus type other than MajorityVote selects SoftConsensus, which takes its priors
        // and class values from the first classifier.
        ConsensusFunction cf = consensusType == ConsensusEnum.MajorityVote ? new MajorityConsensus(classifiers)
                : new SoftConsensus(classifiers, classifiers.get(0).aprioriProbabilityClasses(), classifiers.get(0).classValues());
        int j = 0, consensusClassified = 0;
        // j numbers the testing pixels in the descriptor view's order and is the index passed to
        // the consensus function, so every view's confidences and votes must follow that same
        // order.
        for (Index index : classifiers.get(descriptorClassifierPosition).getTestingListIndex()) {
            ConsensusClass cClass = computeConsensusClass(j++, cf);
            // Equality counts as reaching the threshold: with threshold 0.6, a consensus of 0.6
            // replaces the class and 0.59 does not.
            if (cClass.getConsensus() >= getThreshold()) {
                image.getExample(index.getRow(), index.getColumn()).setEffectiveClass(cClass.getClassValue());
                consensusClassified++;
            }
        }
        System.out.println("Ensemble classified:" + consensusClassified);
        report.add("Pixels classified by the consensus of the views: " + consensusClassified + " of " + j);
        return report;
    }
}
