package classifier.meta;

import classifier.ConfusionMatrix;
import classifier.NullImageException;
import classifier.single.Classifier;
import classifier.single.GridSearchEnum;
import classifier.single.PCAEnum;

import data.Attribute;
import data.Image;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Classifies the testing pixels of the training image with a Classifier over the descriptors
 */
public class DescriptorClassifier {

    protected Image image;
    protected Image i = null;
    private final PCAEnum isPCA;
    private final GridSearchEnum gridSearch;
    private final boolean isLogistic;
    private Classifier classifier;

    public DescriptorClassifier(Image image, PCAEnum isPCA, GridSearchEnum gridSearch, boolean isLogistic) {
        this.image = image;
        this.isPCA = isPCA;
        this.gridSearch = gridSearch;
        this.isLogistic = isLogistic;
    }

    /**
     * @param i the image with the real classes
     */
    public void setOriginalImage(Image i) {
        this.i = i;
    }

    /**
     * @return the attributes the classifier learns from
     */
    protected Set<Attribute> attributes() {
        return new TreeSet<Attribute>(image.getDescriptorSchema());
    }

    /**
     * Learns the classifier and copies its predicted classes into the training image
     * @return the report
     */
    public List<String> compute() throws Exception {
        Set<Attribute> attributes = attributes();
        classifier = new Classifier(image, attributes, isPCA, gridSearch);
        classifier.learn(isLogistic);
        classifier.classifyImage();
        LinkedList<String> report = new LinkedList<String>();
        report.add(getClass().getSimpleName() + " on " + attributes.size() + " attributes, PCA:" + isPCA
                + " gridSearch:" + gridSearch + " gamma:" + classifier.getGamma() + " C:" + classifier.getC());
        return report;
    }

    /**
     * @return the percentage of testing pixels whose class differs from the one in i
     */
    public double error(Image i) {
        if (i == null)
            throw new NullImageException();
        return classifier.missClassifying(i);
    }

    public ConfusionMatrix confusionMatrix(Image i) {
        if (i == null)
            throw new NullImageException();
        return classifier.confusionMatrix(i);
    }

    public void saveClassifiedImage(String filePath, Image i) throws IOException {
        classifier.saveClassifiedImage(filePath, i);
    }
}
