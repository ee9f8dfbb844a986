/*
 * Builds a 4x4 image with one descriptor in a fresh temporary folder before each test. It then
 * checks sampling errors, training images built from a pixel list, the three neighbourhood types
 * and the relational values. The relational test follows the required order of calls: schema,
 * neighbourhoods, values. It then calls updateRelationalValues after a class changes.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import measures.EuclideanDistance;

import neighborhood.CrossNeighborhoodType;
import neighborhood.NeighborhoodTypeI;
import neighborhood.SpaceCharacteristicNeighborhoodType;
import neighborhood.SquareNeighborhoodType;

import operations.Dilation;
import operations.Erosion;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A 4x4 image, pixel (2,1) missing, x in the top-left block and o elsewhere:
 * x x o o / x x o o / x - o o / o o o o
 */
public class ImageTest {

    /**
     * A new folder for each test, so written files never carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Image image;

    @Before
    public void load() throws Exception {
        StringBuilder csv = new StringBuilder("row,column,a,class\n");
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++)
                if (r != 2 || c != 1)
                    csv.append(r + "," + c + "," + (r < 3 && c < 2 ? "0," + "x" : "1,o") + "\n");
        image = new Image(write("image.csv", csv.toString()));
    }

    private File write(String name, String text) throws Exception {
        File f = new File(folder.getRoot(), name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    @Test
    public void wrongRateOrTrainingFileRaisesSampleException() throws Exception {
        String out = folder.getRoot() + "/out.txt";
        // Rates 0 and 1.5 fall outside (0, 1].
        assertThrows(SampleException.class, () -> image.sample(0, out));
        assertThrows(SampleException.class, () -> image.sample(1.5, out));
        // A line using a semicolon instead of a comma, and a listed pixel the image lacks, (2,1),
        // each make the training file wrong.
        assertThrows(SampleException.class, () -> image.sample(write("bad.txt", "0,0\n1;2\n").getPath()));
        assertThrows(SampleException.class, () -> image.sample(write("missing.txt", "2,1\n").getPath()));
    }

    @Test
    public void trainingImageKeepsOnlyListedClasses() throws Exception {
        // The training image keeps the classes of listed pixels only; other pixels become unknown,
        // while the source image keeps all its classes.
        Image training = image.sample(write("t.txt", "0,0\n3,3\n").getPath());
        assertEquals("x", training.getExample(0, 0).getEffectiveClass().getValue());
        assertEquals("o", training.getExample(3, 3).getEffectiveClass().getValue());
        assertNull(training.getExample(0, 1).getEffectiveClass().getValue());
        assertEquals("x", image.getExample(0, 1).getEffectiveClass().getValue());
    }

    @Test
    public void neighbourhoodsHoldExistingPixelsOnly() {
        assertEquals("[(0,1), (1,0), (1,1)]", new SquareNeighborhoodType(1).getNeighbours(image, 0, 0).toString());
        // Around (2,0), the positions off the left edge and the missing (2,1) are dropped, leaving
        // four.
        assertEquals("[(1,0), (1,1), (3,0), (3,1)]", new SquareNeighborhoodType(1).getNeighbours(image, 2, 0).toString());
        // With step 2 and radius 3 only distance 2 is tried; from (0,0) the negative positions do
        // not exist.
        assertEquals("[(2,0), (0,2)]", new CrossNeighborhoodType(2, 3).getNeighbours(image, 0, 0).toString());
        NeighborhoodTypeI feature = new SpaceCharacteristicNeighborhoodType(0.5, new EuclideanDistance(image.getDescriptorSchema()), 1);
        // Around (1,1), where a=0, the x pixels are at distance 0 and the o pixels at 1, above
        // 0.5.
        assertEquals("[(0,0), (0,1), (1,0), (2,0)]", feature.getNeighbours(image, 1, 1).toString());
    }

    /**
     * Returns the value at (r, c) of the relational attribute for that operation over the square-1
     * neighbourhood and class x.
     */
    private String value(String type, int r, int c) {
        for (RelationalAttribute a : image.getRelationalSchema())
            if (a.getName().equals(type + "_square1_x"))
                return image.getExample(r, c).getRelationalValues().get(a.getIndex()).toString();
        throw new AssertionError(type);
    }

    @Test
    public void relationalValuesFollowTheCurrentClasses() {
        // With the flag on, a repeated call with the same mask and neighbour arrays returns the
        // stored result.
        Dilation.setMaterializationFlag(true);
        Erosion.setMaterializationFlag(true);
        List<NeighborhoodTypeI> square = Arrays.<NeighborhoodTypeI>asList(new SquareNeighborhoodType(1));
        image.initRelationalSchema(Arrays.asList("Frequency", "Dilation", "Erosion", "Open", "Close"), square);
        image.initNeighborhood(square);
        image.initRelationalValues();
        // Four of the seven existing neighbours of (1,1) are x: (0,0), (0,1), (1,0) and (2,0).
        assertEquals(String.valueOf(4f / 7), value("Frequency", 1, 1));
        // (0,2) touches x at (0,1) and (1,1); no pixel around (0,3) is x.
        assertEquals("true false", value("Dilation", 0, 2) + " " + value("Dilation", 0, 3));
        // (0,0) and (1,0) have only x around them; (1,1) touches o at (0,2).
        assertEquals("true true false", value("Erosion", 0, 0) + " " + value("Erosion", 1, 0) + " " + value("Erosion", 1, 1));
        // Only (0,0) and (1,0) survive erosion; (0,1) and (2,0) touch them, (0,2) does not.
        assertEquals("true true false", value("Open", 0, 1) + " " + value("Open", 2, 0) + " " + value("Open", 0, 2));
        // Every pixel around (1,1) and (2,0) is dilated; (0,3), next to (0,2), is not.
        assertEquals("true true false", value("Close", 1, 1) + " " + value("Close", 2, 0) + " " + value("Close", 0, 2));
        image.getExample(0, 2).setEffectiveClass("x");
        // Relational values do not follow class changes on their own, so they must be recomputed
        // from the current classes.
        image.updateRelationalValues();
        // (0,2) now counts as x, so (1,1) has 5 of 7.
        assertEquals(String.valueOf(5f / 7), value("Frequency", 1, 1));
        // (0,3) now touches x at (0,2), so every pixel around (0,2) is dilated and its closing
        // turns true.
        assertEquals("true true", value("Dilation", 0, 3) + " " + value("Close", 0, 2));
    }
}
