/*
 * Checks SoftConsensus with two stub views that return fixed class confidences. The chosen class
 * maximises the product of confidences divided by the class prior. Its consensus is that score's
 * share of the sum over classes.
 */
package classifier.meta;

import static org.junit.Assert.assertEquals;

import classifier.single.Classifier;
import classifier.single.GridSearchEnum;
import classifier.single.PCAEnum;

import data.Attribute;
import data.Image;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class SoftConsensusTest {

    /**
     * The stub ignores the pixel index and returns the same confidences for every pixel.
     */
    private static Classifier confident(Image image, double... confidence) {
        return new Classifier(image, new TreeSet<Attribute>(image.getDescriptorSchema()), PCAEnum.none, GridSearchEnum.None) {
            @Override
            public double[] getConfidence(int index) {
                return confidence;
            }
        };
    }

    @Test
    public void productOfPosteriorsOverPriors() throws Exception {
        Image image = new Image(new File("examples/image.csv"));
        List<Classifier> views = Arrays.asList(confident(image, 0.6, 0.4), confident(image, 0.7, 0.3));
        // equal priors: 0.42 against 0.12
        ConsensusClass c = new SoftConsensus(views, Arrays.asList(0.5, 0.5), Arrays.asList("a", "b")).get(0);
        assertEquals("a", c.getClassValue());
        assertEquals(0.42 / 0.54, c.getConsensus(), 1e-9);
        // 0.42 / 0.8 against 0.12 / 0.2: the rare class wins
        c = new SoftConsensus(views, Arrays.asList(0.8, 0.2), Arrays.asList("a", "b")).get(0);
        assertEquals("b", c.getClassValue());
        // getWekaClass is the class's position in the class list: b is 1.
        assertEquals(1.0, c.getWekaClass(), 0);
        assertEquals(0.6 / 1.125, c.getConsensus(), 1e-9);
    }
}
