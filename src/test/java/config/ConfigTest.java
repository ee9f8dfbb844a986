/*
 * Loads the example property files and checks that Config yields the right classifier type, its
 * options, the PCA mode and the neighbourhood list. A second test checks that an unknown
 * classifier or neighbourhood raises IllegalArgumentException naming the offending entry.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import classifier.meta.ConsensusEnum;
import classifier.meta.CotrainingEnum;
import classifier.single.PCAEnum;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void readsEachClassifierType() throws Exception {
        assertTrue(new Config("examples/descriptor.properties").getClassifierType() instanceof DescriptorType);
        assertTrue(new Config("examples/relational.properties").getClassifierType() instanceof RelationalType);
        EnsembleType e = (EnsembleType) new Config("examples/ensemble.properties").getClassifierType();
        // The ensemble example sets soft-confidence consensus and a majority threshold of 0.8.
        assertEquals(ConsensusEnum.SoftConfidence, e.getConsensus());
        assertEquals(0.8, e.getMajorityThreshold(), 0);
        Config c = new Config("examples/extended.properties");
        CotrainingType co = (CotrainingType) c.getClassifierType();
        assertEquals(CotrainingEnum.Extended, co.getTypeCotraining());
        assertEquals(3, co.getMaxIterations());
        assertEquals(PCAEnum.unsupervised, c.getPCA());
        StringBuilder n = new StringBuilder();
        // Iterating a Config yields its neighbourhood types; the expected string fixes their
        // order, kinds and radii.
        for (NeighbourhoodType t : c)
            n.append(t.getClass().getSimpleName()).append(t.getRadius()).append(' ');
        assertEquals("SquareType1 CrossType2 FeatureType1 ", n.toString());
    }

    @Test
    public void unknownWordIsNamed() throws Exception {
        File f = File.createTempFile("config", ".properties");
        f.deleteOnExit();
        // Neighbourhoods are separated by semicolons; the message quotes the whole unknown entry,
        // circle 2, with its radius.
        Files.write(f.toPath(), "classifier=Descriptor\npca=none\ngridSearch=None\nneighbourhoods=square 1; circle 2\n".getBytes());
        assertEquals("Unknown neighbourhood: circle 2", assertThrows(IllegalArgumentException.class, () -> new Config(f.getPath())).getMessage());
        // Overwriting the file leaves only the classifier name wrong, so that is the error
        // reported.
        Files.write(f.toPath(), "classifier=Bayes\npca=none\ngridSearch=None\n".getBytes());
        assertEquals("Unknown classifier: Bayes", assertThrows(IllegalArgumentException.class, () -> new Config(f.getPath())).getMessage());
    }
}
