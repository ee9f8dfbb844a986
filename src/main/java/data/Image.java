/*
 * Loads a pixel grid from a CSV file and keeps each listed pixel as an Example at its row and
 * column; unlisted cells stay null. On top of the grid it draws training pixels, makes copies in
 * which non-training pixels lose their effective class, and computes relational features.
 * initRelationalSchema names one attribute per neighbourhood, type and class, and initNeighborhood
 * caches each pixel's neighbour numbers. initRelationalValues and updateRelationalValues then fill
 * each pixel's relational values from the current classes. The first two must be called with the
 * same neighbourhood list before the values are filled, because the update indexes the schema by
 * the counts of neighbourhoods, types and classes.
 */
package data;

import example.BooleanValue;
import example.ClassValue;
import example.Example;
import example.FeatureValue;
import example.NumericValue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import neighborhood.NeighborhoodTypeI;

import operations.Close;
import operations.Dilation;
import operations.Erosion;
import operations.Open;

/**
 * An image: a grid of pixels (examples) read from a CSV file with the header
 * row,column,descriptor...,class. A pixel that the file does not list does not exist.
 */
public class Image implements Cloneable {

    /**
     * Indexed [row][column]; a null cell is a pixel the file did not list.
     */
    private Example[][] examples;
    private final int rows;
    private final int columns;
    private final List<DescriptorAttribute> descriptorSchema = new ArrayList<DescriptorAttribute>();
    private List<RelationalAttribute> relationalSchema = new ArrayList<RelationalAttribute>();
    /**
     * Number of relational types, used to turn (neighbourhood, type, class) into a schema
     * position.
     */
    private int relationalTypes;
    private final ClassAttribute classAttribute;
    //for each neighbourhood type, the neighbours of each pixel (row * columns + column)
    private List<int[][]> neighbourhoods = new ArrayList<int[][]>();

    /**
     * Loads the image from a CSV file
     */
    public Image(File file) throws IOException {
        List<Example> list = new ArrayList<Example>();
        TreeSet<String> classes = new TreeSet<String>();
        int maxRow = -1, maxColumn = -1;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            // Row and column are the first two fields and the class the last, so descriptors are
            // fields 2 to length-2, indexed from 0: header row,column,r,g,b,class gives r=0, g=1,
            // b=2.
            String[] header = in.readLine().split(",");
            for (int d = 2; d < header.length - 1; d++)
                descriptorSchema.add(new DescriptorAttribute(header[d].trim(), d - 2));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().isEmpty())
                    continue;
                String[] f = line.split(",");
                // Each data line must have exactly as many fields as the header.
                if (f.length != header.length)
                    throw new IOException("Wrong number of fields in line: " + line);
                List<FeatureValue> values = new ArrayList<FeatureValue>();
                for (int d = 2; d < f.length - 1; d++)
                    values.add(new NumericValue(Float.parseFloat(f[d].trim())));
                Index index = new Index(Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()));
                String classValue = f[f.length - 1].trim();
                list.add(new Example(index, values, classValue));
                classes.add(classValue);
                maxRow = Math.max(maxRow, index.getRow());
                maxColumn = Math.max(maxColumn, index.getColumn());
            }
        }
        // The grid size is one more than the largest row and column seen: a file listing only
        // (0,0) and (2,5) gives 3 rows by 6 columns with the other cells null. A file with no data
        // lines gives 0 by 0.
        rows = maxRow + 1;
        columns = maxColumn + 1;
        examples = new Example[rows][columns];
        // A repeated row and column overwrites the earlier pixel in the grid, though its class was
        // still counted.
        for (Example e : list)
            examples[e.getIndex().getRow()][e.getIndex().getColumn()] = e;
        List<ClassValue> values = new ArrayList<ClassValue>();
        // The values come from a TreeSet, so they are in sorted string order. That order fixes
        // each class's position in the relational schema and in the update loop.
        for (String c : classes)
            values.add(new ClassValue(c));
        classAttribute = new ClassAttribute(values);
    }

    /**
     * Prints the path, the size, the descriptors and the number of pixels of each class
     */
    public void reportImage(String path) {
        // Counts use the effective class, so on a sampled copy only training pixels are reported.
        System.out.println("Image " + path + ": " + rows + " rows, " + columns + " columns");
        System.out.println("Descriptors: " + descriptorSchema);
        for (Map.Entry<String, List<Index>> e : pixelsByClass().entrySet())
            System.out.println("Class " + e.getKey() + ": " + e.getValue().size() + " pixels");
    }

    /**
     * Groups the existing pixels by effective class name, skipping those whose effective class has
     * a null value; the TreeMap keeps the names sorted.
     */
    private Map<String, List<Index>> pixelsByClass() {
        Map<String, List<Index>> map = new TreeMap<String, List<Index>>();
        for (Example e : pixels())
            if (e.getEffectiveClass().getValue() != null)
                map.computeIfAbsent(e.getEffectiveClass().getValue(), k -> new ArrayList<Index>()).add(e.getIndex());
        return map;
    }

    /**
     * @return the existing pixels, row by row
     */
    private List<Example> pixels() {
        List<Example> list = new ArrayList<Example>();
        for (Example[] row : examples)
            for (Example e : row)
                if (e != null)
                    list.add(e);
        return list;
    }

    /**
     * @return the number of a pixel in the masks and neighbourhoods (row * columns + column)
     */
    private int position(Index index) {
        // Row-major numbering: with 6 columns, pixel (2,3) is 15.
        return index.getRow() * columns + index.getColumn();
    }

    public int getNumberOfRows() {
        return rows;
    }

    public int getNumberOfColumns() {
        return columns;
    }

    /**
     * Checks the bounds before touching the array, so any row and column can be asked.
     */
    public boolean existExample(int row, int column) {
        return row >= 0 && row < rows && column >= 0 && column < columns && examples[row][column] != null;
    }

    /**
     * Unlike existExample, this does no bounds check; it returns null for a cell with no pixel.
     */
    public Example getExample(int row, int column) {
        return examples[row][column];
    }

    public ClassAttribute getClassAttribute() {
        return classAttribute;
    }

    public List<DescriptorAttribute> getDescriptorSchema() {
        return descriptorSchema;
    }

    public List<RelationalAttribute> getRelationalSchema() {
        return relationalSchema;
    }

    /**
     * @return a copy with its own examples; the schemas and the neighbourhoods are shared
     */
    @Override
    public Image clone() throws CloneNotSupportedException {
        // super.clone copies the fields by reference, so only the examples array is replaced.
        // Because initRelationalSchema and initNeighborhood assign new lists, calling them on one
        // copy later does not change the other.
        Image copy = (Image) super.clone();
        copy.examples = new Example[rows][columns];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < columns; c++)
                if (examples[r][c] != null)
                    copy.examples[r][c] = examples[r][c].clone();
        return copy;
    }

    /**
     * Draws at random, for each class, max(1, round(rate * pixels of the class)) of its pixels and
     * writes them (row,column a line) in a training pixels file
     */
    public void sample(double rate, String path) throws SampleException, IOException {
        // The rate must lie in (0, 1].
        if (rate <= 0 || rate > 1)
            throw new SampleException("The sampling rate must be in (0, 1]: " + rate);
        TreeSet<Index> selected = new TreeSet<Index>();
        for (List<Index> pixels : pixelsByClass().values()) {
            // Shuffles a list from the freshly built map, so the grid's order is not disturbed.
            Collections.shuffle(pixels);
            // Each class gives at least one pixel. Rate 0.1 on 4 pixels rounds 0.4 to 0, which is
            // raised to 1; rate 0.3 on 20 pixels gives 6.
            selected.addAll(pixels.subList(0, (int) Math.max(1, Math.round(rate * pixels.size()))));
        }
        // The TreeSet writes the pixels in Index order, without duplicates.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(path))) {
            for (Index index : selected)
                out.write(index.getRow() + "," + index.getColumn() + "\n");
        }
    }

    /**
     * @return the training image: a copy in which the pixels not listed in the training pixels
     * file have no effective class
     */
    public Image sample(String path) throws SampleException, IOException, CloneNotSupportedException {
        TreeSet<Index> training = new TreeSet<Index>();
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().isEmpty())
                    continue;
                // Accepts only lines such as "12,7" or "12 , 7": two non-negative integers around
                // a comma.
                if (!line.trim().matches("\\d+\\s*,\\s*\\d+"))
                    throw new SampleException("Malformed training pixel: " + line);
                String[] f = line.split(",");
                Index index = new Index(Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()));
                // Positions outside the grid, or cells without a pixel, are rejected before any
                // copy is made.
                if (!existExample(index.getRow(), index.getColumn()))
                    throw new SampleException("The image has no pixel " + index);
                // Repeated lines collapse into one entry.
                training.add(index);
            }
        }
        Image copy = clone();
        for (Example e : copy.pixels())
            if (!training.contains(e.getIndex()))
                e.setEffectiveClass(null);
        return copy;
    }

    /**
     * Builds the relational schema: for each neighbourhood, each type ("Frequency" or an
     * operation) and each class value, one attribute named type_neighbourhood_class
     */
    public void initRelationalSchema(List<String> types, List<NeighborhoodTypeI> neighbourhoodTypes) {
        // Replaces the schema, so a second call drops the earlier attributes and indexes restart
        // at 0.
        relationalSchema = new ArrayList<RelationalAttribute>();
        relationalTypes = types.size();
        for (NeighborhoodTypeI n : neighbourhoodTypes)
            for (String t : types)
                for (ClassValue c : classAttribute) {
                    // The loops run neighbourhood, then type, then class, so the index is (n *
                    // types + t) * classes + k. With 2 types and 3 classes, neighbourhood 1, type
                    // 0, class 2 is at (1*2+0)*3+2 = 8.
                    String name = t + "_" + n + "_" + c;
                    int index = relationalSchema.size();
                    switch (t) {
                        case "Frequency": relationalSchema.add(new FrequencyAttribute(name, index)); break;
                        case "Dilation": relationalSchema.add(new MorphologicalAttribute(name, index, new Dilation())); break;
                        case "Erosion": relationalSchema.add(new MorphologicalAttribute(name, index, new Erosion())); break;
                        case "Open": relationalSchema.add(new MorphologicalAttribute(name, index, new Open())); break;
                        case "Close": relationalSchema.add(new MorphologicalAttribute(name, index, new Close())); break;
                        // Type names are case-sensitive; any other name throws.
                        default: throw new IllegalArgumentException("Unknown relational type: " + t);
                    }
                }
    }

    /**
     * Computes, once, the neighbours of each pixel for each neighbourhood type
     */
    public void initNeighborhood(List<NeighborhoodTypeI> neighbourhoodTypes) {
        neighbourhoods = new ArrayList<int[][]>();
        for (NeighborhoodTypeI n : neighbourhoodTypes) {
            // One slot per grid cell; the slots of cells without a pixel stay null.
            int[][] neighbours = new int[rows * columns][];
            for (Example e : pixels()) {
                // The returned positions are later used to index masks of size rows * columns, so
                // each must lie inside the grid.
                List<Index> list = n.getNeighbours(this, e.getIndex().getRow(), e.getIndex().getColumn());
                int[] positions = new int[list.size()];
                for (int k = 0; k < list.size(); k++)
                    positions[k] = position(list.get(k));
                neighbours[position(e.getIndex())] = positions;
            }
            neighbourhoods.add(neighbours);
        }
    }

    /**
     * Creates the relational values of every pixel from the current classes
     */
    public void initRelationalValues() {
        // Resizes each pixel's relational list to the schema size, filled with null, so the update
        // can set values by index; a shorter list would make set throw IndexOutOfBoundsException.
        for (Example e : pixels()) {
            e.getRelationalValues().clear();
            e.getRelationalValues().addAll(Collections.nCopies(relationalSchema.size(), (FeatureValue) null));
        }
        updateRelationalValues();
    }

    /**
     * Recomputes the relational values from the current classes of the pixels
     */
    public void updateRelationalValues() {
        List<ClassValue> classes = classAttribute.getClassAttribute();
        List<Example> pixels = pixels();
        for (int n = 0; n < neighbourhoods.size(); n++) {
            int[][] neighbours = neighbourhoods.get(n);
            for (int k = 0; k < classes.size(); k++) {
                //the mask of the pixels of the class
                boolean[] mask = new boolean[rows * columns];
                // The mask is true where a pixel's current class equals class k; cells with no
                // pixel stay false.
                for (Example e : pixels)
                    mask[position(e.getIndex())] = classes.get(k).equals(e.getCurrentClass());
                for (int t = 0; t < relationalTypes; t++) {
                    // The same position formula that initRelationalSchema used when naming the
                    // attributes.
                    RelationalAttribute a = relationalSchema.get((n * relationalTypes + t) * classes.size() + k);
                    // A null operation selects the frequency share for each pixel. Otherwise the
                    // operation runs once over the whole mask and each pixel reads its own
                    // boolean.
                    boolean[] result = a.getOp() == null ? null : a.getOp().apply(mask, neighbours);
                    for (Example e : pixels) {
                        int p = position(e.getIndex());
                        e.getRelationalValues().set(a.getIndex(), result == null ? frequency(mask, neighbours[p]) : new BooleanValue(result[p]));
                    }
                }
            }
        }
    }

    /**
     * @return the share of the neighbours that are in the mask (0 with no neighbours)
     */
    private static NumericValue frequency(boolean[] mask, int[] neighbours) {
        // Example: 3 of 8 neighbours in the mask gives 0.375.
        int count = 0;
        for (int q : neighbours)
            if (mask[q])
                count++;
        return new NumericValue(neighbours.length == 0 ? 0 : (float) count / neighbours.length);
    }

    /**
     * Writes the report lines in the file
     */
    public void writeReport(List<String> report, File file) throws IOException {
        // FileWriter replaces any existing content of the file.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            for (String line : report)
                out.write(line + "\n");
        }
    }
}
