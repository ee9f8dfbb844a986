/*
 * Performs co-training over several attribute views, with one classifier per view, all built on
 * the same image. Each round, classify() trains every classifier that is not stopped. Then, for
 * each classifier, the consensus of all the other classifiers labels its remaining testing
 * instances, and those reaching the threshold move into its training set with that label. Rounds
 * repeat until no instance moves or max_iteration is reached, after which consensusClassify writes
 * the descriptor classifier's labels into the image. classValues and aprioriConfidenceY are
 * captured from the first classifier in round 0 and passed to soft consensus afterwards.
 */
package classifier.meta;

import classifier.ConfusionMatrix;
import classifier.NullImageException;
import classifier.single.Classifier;
import classifier.single.Couple;
import classifier.single.ExtendedClassifier;
import classifier.single.GridSearchEnum;
import classifier.single.PCAEnum;
import classifier.single.UnmodifiebleExtendedClassifier;

import data.Attribute;
import data.Image;
import data.Index;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weka.core.Instance;

public class Cotraining extends MultiViewClassifierSchema {

    /**
     * Both stay null until the first round's classify(), and are then handed to SoftConsensus in
     * every round.
     */
    protected List<String> classValues = null;
    protected List<Double> aprioriConfidenceY = null;

    public Cotraining(Image i, List<Set<Attribute>> listAttr, double threshold, int max_iteration, PCAEnum isPCA, GridSearchEnum gridSearch, ConsensusEnum consensus, int descriptorClassifierPosition, int N, boolean isLogistic) throws Exception {
        super(i, listAttr, threshold, max_iteration, isPCA, gridSearch, consensus, descriptorClassifierPosition, N, isLogistic);
    }

    @Override
    public List<String> compute() throws Exception {
        System.out.println("Computing cotraining with max iterations=" + max_iteration + " with threshold:" + this.threshold + " gridSearch:" + gridSearch + " for " + N + " iterations");
        LinkedList<String> report = new LinkedList();
        //Report error for the initial classifier
        try {
            // Measured before co-training; a NullImageException means the image has no
            // classification yet, and this initial report is simply skipped.
            double e = error(this.i);
            System.out.println("Descriptor classifier error: " + e);
            report.add("Descriptor classifier error: " + e);
            ConfusionMatrix confusionMatrix = confusionMatrix(this.i);
            report.add("Confusion matrix\n" + confusionMatrix);
            System.out.println("Confusion matrix\n" + confusionMatrix);
        } catch (NullImageException ex) {
            //Image is not classified
        }

        // Set whenever any view moves at least one instance in a round; a round with no moves ends
        // the loop.
        boolean spostamento = true;
        // Per-view counts, indexed like classifiers: the instances moved this round, and those
        // whose consensus label equals the pixel's true class. Both are reset at the start of each
        // view's pass.
        List<Integer> contaSpostamenti = new ArrayList<Integer>();
        List<Integer> contaSpostamentiConClasseCorretta = new ArrayList<Integer>();
        for (int kk = 0; kk < listAttr.size(); kk++) {
            contaSpostamenti.add(0);
            contaSpostamentiConClasseCorretta.add(0);
        }
        int iter = 0;
        // The classifier list is rebuilt on each compute call, and index kk matches the view index
        // in listAttr.
        classifiers = new ArrayList<Classifier>();
        image.initRelationalValues();
        //One classifier for each attribute set
        for (int kk = 0; kk < listAttr.size(); kk++) {
            if (kk == this.descriptorClassifierPosition) //Descriptor classifier uses the configured PCA and gridSearch
            {
                classifiers.add(new UnmodifiebleExtendedClassifier(image, listAttr.get(kk), isPCA, gridSearch));
            } //others use unsupervised PCA
            else {
                classifiers.add(new UnmodifiebleExtendedClassifier(image, listAttr.get(kk), PCAEnum.unsupervised, gridSearch));
            }
        }
        do {
            long inizio = System.currentTimeMillis();
            System.out.println("Iteration " + iter);
            // PCA is applied only in round 0, and grid search runs in rounds 0 to N-1. For
            // example, with N = 2 rounds 0 and 1 search, and later rounds do not.
            if (iter >= 1) {
                for (Classifier c : classifiers) {
                    c.setPCA(PCAEnum.none);
                }
            }
            if (iter >= N) {
                for (Classifier c : classifiers) {
                    c.setGridSearch(GridSearchEnum.None);
                }
            }

            classify();
            // Class values and priors are taken once, from the first classifier after its first
            // training.
            if (iter == 0) {
                classValues = classifiers.get(0).classValues();
                aprioriConfidenceY = classifiers.get(0).aprioriProbabilityClasses();
            }

            spostamento = false;
            // The loop variable i shadows the image field i, which is why the image is reached as
            // this.i below.
            for (int i = 0; i < classifiers.size(); i++) {
                contaSpostamenti.set(i, 0);
                contaSpostamentiConClasseCorretta.set(i, 0);
                Classifier c = classifiers.get(i);
                // The consensus for view c comes only from the other views, compared by reference;
                // with three views, two vote on each of c's instances.
                List<Classifier> ensambleClassifiers = new ArrayList<Classifier>();
                for (Classifier d : classifiers) {
                    if (c != d) {
                        ensambleClassifiers.add(d);
                    }
                }
                ConsensusFunction cf = null;
                // MajorityVote uses MajorityConsensus, and SoftConfidence uses SoftConsensus with
                // the round-0 priors and class values.
                if (consensusType == ConsensusEnum.MajorityVote) {
                    cf = new MajorityConsensus(ensambleClassifiers);
                } else {
                    if (consensusType == ConsensusEnum.SoftConfidence) {
                        cf = new SoftConsensus(ensambleClassifiers, aprioriConfidenceY, classValues);
                    }
                }
                // Moved couples are collected here and removed after the scan, so the
                // unmoved-instance collection is not changed while it is being iterated.
                Set<Couple> selectedTesting = new HashSet<Couple>();
                for (Couple indexCouple : ((UnmodifiebleExtendedClassifier) c).getUnmovedTestingInstances()) {
                    Index index = indexCouple.getIndex();
                    int jTesting = indexCouple.getI();
                    //Calcolo il cosensus class
                    ConsensusClass cClass = computeConsensusClass(jTesting, cf);
                    // The comparison is inclusive: with threshold 0.8, a consensus of exactly 0.8
                    // moves the instance.
                    if (cClass.getConsensus() >= this.getThreshold()) {
                        Instance instance = c.getTesting().instance(jTesting);
                        // The instance gets the consensus class's numeric Weka value before it is
                        // added to training.
                        instance.setClassValue(cClass.getWekaClass());
                        ((UnmodifiebleExtendedClassifier) c).addTestingIstanceToTraining(instance);
                        selectedTesting.add(indexCouple);
                        // The check against the pixel's true class only feeds the statistics; it
                        // does not affect which instances move.
                        if (((this.i.getExample(index.getRow(), index.getColumn()).getEffectiveClass().getValue()).equals(cClass.getClassValue()))) {
                            contaSpostamentiConClasseCorretta.set(i, contaSpostamentiConClasseCorretta.get(i) + 1);
                        }
                        contaSpostamenti.set(i, contaSpostamenti.get(i) + 1);
                        spostamento = true;

                    }
                }
                for (Couple indexCouple : selectedTesting) {
                    ((UnmodifiebleExtendedClassifier) c).removeTestingUnmovedInstance(indexCouple);
                }

            }
            long fine = System.currentTimeMillis();
            System.out.println("Computaiton time: " + (fine - inizio) + " msecs");
            report.add("Computation time: " + (fine - inizio) + " msecs");
            System.out.println("Number of pixels moved from the training set to the testing set with the correct class:" + contaSpostamentiConClasseCorretta.toString() + "\nNumber of pixels moved from the training set to the testing set: " + contaSpostamenti.toString());
            report.add("Number of pixels moved from the training set to the testing set with the correct class:" + contaSpostamentiConClasseCorretta.toString() + "\nNumber of pixels moved from the training set to the testing set: " + contaSpostamenti.toString());
            // Because this is a do-while, at least one round runs even if max_iteration is 0 or
            // less; iter ends as the number of rounds run, which is reported at the end.
            iter++;
        } while (spostamento && iter < max_iteration);

        //Consensus classification
        long inizio = System.currentTimeMillis();
        // Final labels come from the descriptor view alone, after the other views have contributed
        // training instances to it.
        consensusClassify();
        long fine = System.currentTimeMillis();
        System.out.println("Computation time: " + (fine - inizio) + " msecs");
        report.add("Computation time: " + (fine - inizio) + " msecs");
        try {
            // Here i is the image field again, since the shadowing loop variable is out of scope.
            double e = error(i);
            System.out.println("Classification error: " + e);
            report.add("Classification error: " + e);
            ConfusionMatrix confusionMatrix = confusionMatrix(i);
            report.add("Confusion matrix\n" + confusionMatrix);
            System.out.println("Confusion matrix\n" + confusionMatrix);
        } catch (NullImageException ex) {
            //Image is not classified
        }
        report.add("Total number of iterations: " + iter);
        return report;
    }

    /**
     * Labels every testing pixel with the majority consensus of the descriptor classifier alone. j
     * is the position in the first classifier's testing index list and is used as the descriptor
     * classifier's testing instance index, so all classifiers must list testing pixels in the same
     * order. The predicted class is cleared after the effective class is overwritten.
     */
    protected void consensusClassify() {
        ArrayList<Classifier> extendedClassifiers = new ArrayList<Classifier>();
        extendedClassifiers.add(classifiers.get(descriptorClassifierPosition));
        ConsensusFunction cf = new MajorityConsensus(extendedClassifiers);
        int j = -1;
        int cotrainingClassified = 0;
        int descriptorClassified = 0;
        for (Index index : classifiers.get(0).getTestingListIndex()) {
            j++;
            ConsensusClass cClass = computeConsensusClass(j, cf);
            image.getExample(index.getRow(), index.getColumn()).setEffectiveClass(cClass.getClassValue());
            image.getExample(index.getRow(), index.getColumn()).setPredictedClass(null);
            cotrainingClassified++;
        }
        System.out.println("Cotraining classified:" + cotrainingClassified);
        System.out.println("Descriptor classified:" + descriptorClassified);
    }

    /**
     * Builds a matrix with rows for the true class and columns for the consensus class, using the
     * same descriptor-only majority consensus as consensusClassify.
     */
    protected ConfusionMatrix consensusConfusionMatrix() {
        ArrayList<Classifier> extendedClassifiers = new ArrayList<>();
        extendedClassifiers.add(classifiers.get(descriptorClassifierPosition));
        ConsensusFunction cf = new MajorityConsensus(extendedClassifiers);

        int[][] mat = new int[i.getClassAttribute().size()][i.getClassAttribute().size()];
        for (int ii = 0; ii < i.getClassAttribute().size(); ii++) {
            for (int jj = 0; jj < i.getClassAttribute().size(); jj++) {
                mat[ii][jj] = 0;
            }
        }
        int j = -1;
        // Maps each class value to a row and column index in the class attribute's iteration
        // order. Lookups with a newly built ClassValue rely on ClassValue equality by value.
        Map<example.ClassValue, Integer> schema = new HashMap<>();
        int indexMat = 0;
        for (example.ClassValue c : i.getClassAttribute()) {
            schema.put(c, indexMat++);
        }
        if (i != null) {
            for (Index index : classifiers.get(0).getTestingListIndex()) {
                j++;
                //Calcolo il cosensus class
                ConsensusClass cClass = computeConsensusClass(j, cf);
                example.ClassValue predicted = new example.ClassValue(cClass.getClassValue());
                example.ClassValue real = i.getExample(index.getRow(), index.getColumn()).getEffectiveClass();
                mat[schema.get(real)][schema.get(predicted)]++;
            }
            return new ConfusionMatrix(mat, i.getClassAttribute().getClassAttribute());
        } else {
            throw new NullImageException();
        }
    }

    /**
     * Trains each classifier that is not stopped, then marks a classifier stopped once it has no
     * unmoved testing instances left; it still trains in that round but is skipped from the next.
     * The casts require every entry to be an ExtendedClassifier.
     */
    protected void classify() throws Exception {

        //for each classifier c
        for (Classifier c : classifiers) {
            //c->learn
            if (!((ExtendedClassifier) c).isStopped()) {
                c.learn(isLogistic);
            }
            //if testing istances is empty
            if (((ExtendedClassifier) c).getUnmovedTestingInstances().size() == 0) {
                ((ExtendedClassifier) c).setStopped(true);
            }
        }
    }

}
