/*
 * Runs MainClass end to end on the example image, first writing a sampled training file and then
 * classifying with each configuration. The classify helper runs one job, checks the written image,
 * the error figure and the confusion matrix, then returns the report lines. Each test inspects
 * those lines for its own job. All outputs go to one temporary folder shared by the class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import classifier.NullImageException;
import classifier.meta.DescriptorClassifier;
import classifier.single.GridSearchEnum;
import classifier.single.PCAEnum;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every job through MainClass on the example files
 */
public class JobsTest {

    /**
     * Shared by every test; newFile gives each job its own report and config, so runs do not
     * overwrite each other.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static final String training = "examples/training.txt";

    @Test
    public void samplingWritesExistingPixelsPerClass() throws Exception {
        String sample = folder.getRoot() + "/training.txt";
        // A rate of 0.1 samples that share of each class and writes the chosen pixel positions to
        // the sample file.
        MainClass.main(new String[]{"-image", "examples/image.csv", "-rate", "0.1", sample});
        Map<String, String> classes = new TreeMap<String, String>();
        for (String line : Files.readAllLines(new File("examples/image.csv").toPath()))
            classes.put(line.substring(0, line.indexOf(',', line.indexOf(',') + 1)), line.substring(line.lastIndexOf(',') + 1));
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (String pixel : Files.readAllLines(new File(sample).toPath()))
            counts.merge(classes.get(pixel), 1, Integer::sum);
        // 179 grass, 118 soil and 95 water pixels: 10% of each, rounded
        assertEquals("{grass=18, soil=12, water=10}", counts.toString());
    }

    private static List<String> classify(String config) throws Exception {
        String report = folder.newFile().getPath();
        MainClass.main(new String[]{"-image", "examples/image.csv", "-config", config, "-training", training, "-output", report});
        // The classified image is written beside the report with an .image suffix and must keep
        // one line per input line.
        List<String> image = Files.readAllLines(new File(report + ".image").toPath());
        assertEquals(Files.readAllLines(new File("examples/image.csv").toPath()).size(), image.size());
        List<String> lines = Files.readAllLines(new File(report).toPath());
        // The error value sits on the line after the last Classification error heading.
        int at = lines.lastIndexOf("Classification error");
        double error = Double.parseDouble(lines.get(at + 1));
        assertTrue("error " + error, error < 30);
        // the confusion matrix counts the testing pixels, its diagonal the correct ones
        int all = 0, correct = 0;
        // The three class rows start four lines below the heading; column 0 is a label, so counts
        // start at 1 and the diagonal is c == r + 1.
        for (int r = 0; r < 3; r++) {
            String[] row = lines.get(at + 4 + r).split("\t");
            for (int c = 1; c < row.length; c++) {
                all += Integer.parseInt(row[c]);
                correct += c == r + 1 ? Integer.parseInt(row[c]) : 0;
            }
        }
        // Of 179 + 118 + 95 = 392 pixels, minus the header line and the 40 training pixels, 352
        // are tested.
        assertEquals(image.size() - 1 - 40, all);
        // The error is the off-diagonal share in percent, e.g. 35 wrong of 352 gives about 9.94.
        assertEquals(error, 100.0 * (all - correct) / all, 1e-9);
        return lines;
    }

    @Test
    public void descriptorJob() throws Exception {
        classify("examples/descriptor.properties");
    }

    @Test
    public void relationalJob() throws Exception {
        assertTrue(classify("examples/relational.properties").get(0).startsWith("RelationalClassifier on 33 attributes"));
    }

    @Test
    public void ensembleJob() throws Exception {
        assertTrue(classify("examples/ensemble.properties").get(0).startsWith("Pixels classified by the consensus of the views: "));
    }

    /**
     * Writes an Ensemble config with majority vote, one iteration and a single square-1
     * neighbourhood, varying only the threshold, and returns the report's first line.
     */
    private static String ensembleMajority(String threshold) throws Exception {
        File config = folder.newFile();
        Files.write(config.toPath(), ("classifier=Ensemble\npca=none\ngridSearch=None\nN=0\nthreshold=" + threshold
                + "\nmaxIterations=1\nconsensus=MajorityVote\nneighbourhoods=square 1\n").getBytes());
        return classify(config.getPath()).get(0);
    }

    @Test
    public void ensembleThresholdIsInclusive() throws Exception {
        // Threshold 3 is met by some of the 352 pixels, so the count must be positive; 3.5 is met
        // by none.
        assertTrue(ensembleMajority("3").matches("Pixels classified by the consensus of the views: [1-9][0-9]* of 352"));
        assertEquals("Pixels classified by the consensus of the views: 0 of 352", ensembleMajority("3.5"));
    }

    @Test
    public void errorWithoutImageRaisesNullImageException() {
        // Calling error on a classifier built without an image must raise NullImageException.
        assertThrows(NullImageException.class, () -> new DescriptorClassifier(null, PCAEnum.none, GridSearchEnum.None, false).error(null));
    }

    @Test
    public void cotrainingJob() throws Exception {
        // The cotraining report must state a single iteration count from 1 to 3.
        assertTrue(classify("examples/cotraining.properties").stream().anyMatch(l -> l.matches("Total number of iterations: [1-3]")));
    }

    @Test
    public void extendedCotrainingJob() throws Exception {
        assertTrue(classify("examples/extended.properties").get(0).startsWith("Descriptor classifier error: "));
    }
}
