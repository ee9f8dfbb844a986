package classifier.meta;

import classifier.ConfusionMatrix;
import classifier.NullImageException;
import classifier.single.Classifier;
import classifier.single.GridSearchEnum;
import classifier.single.PCAEnum;

import data.Attribute;
import data.Image;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * The base of the classifiers with one view for each attribute set. The constructor classifies
 * the training image with the descriptor view (the initial classifier); the subclasses refine the
 * classes of that image, on which error, confusion matrix and the saved image report.
 */
public abstract class MultiViewClassifierSchema {

    protected Image image;
    protected Image i = null;
    protected List<Set<Attribute>> listAttr;
    protected double threshold;
    protected int max_iteration;
    protected PCAEnum isPCA;
    protected GridSearchEnum gridSearch;
    protected ConsensusEnum consensusType;
    protected int descriptorClassifierPosition;
    protected int N;
    protected boolean isLogistic;
    protected List<Classifier> classifiers;
    protected final Classifier initialClassifier;

    public MultiViewClassifierSchema(Image i, List<Set<Attribute>> listAttr, double threshold, int max_iteration, PCAEnum isPCA, GridSearchEnum gridSearch, ConsensusEnum consensus, int descriptorClassifierPosition, int N, boolean isLogistic) throws Exception {
        this.image = i;
        this.listAttr = listAttr;
        this.threshold = threshold;
        this.max_iteration = max_iteration;
        this.isPCA = isPCA;
        this.gridSearch = gridSearch;
        this.consensusType = consensus;
        this.descriptorClassifierPosition = descriptorClassifierPosition;
        this.N = N;
        this.isLogistic = isLogistic;
        initialClassifier = new Classifier(image, listAttr.get(descriptorClassifierPosition), isPCA, gridSearch);
        initialClassifier.learn(isLogistic);
        initialClassifier.classifyImage();
    }

    /**
     * @param i the image with the real classes
     */
    public void setOriginalImage(Image i) {
        this.i = i;
    }

    public double getThreshold() {
        return threshold;
    }

    ConsensusClass computeConsensusClass(int j, ConsensusFunction cf) {
        return cf.get(j);
    }

    /**
     * @return the report
     */
    public abstract List<String> compute() throws Exception;

    /**
     * @return the percentage of testing pixels whose class differs from the one in i
     */
    public double error(Image i) {
        if (i == null)
            throw new NullImageException();
        return initialClassifier.missClassifying(i);
    }

    public ConfusionMatrix confusionMatrix(Image i) {
        if (i == null)
            throw new NullImageException();
        return initialClassifier.confusionMatrix(i);
    }

    public void saveClassifiedImage(String filePath, Image i) throws IOException {
        initialClassifier.saveClassifiedImage(filePath, i);
    }
}
