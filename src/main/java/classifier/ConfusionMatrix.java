/*
 * Prints a count table of real against predicted classes as tab-separated text: a header line of
 * the class values, then one line per matrix row. Row r is labelled with classValues.get(r), so
 * the list needs at least as many entries as the matrix has rows.
 */
package classifier;

import example.ClassValue;

import java.util.List;

/**
 * A confusion matrix: rows are the real classes, columns the predicted ones
 */
public class ConfusionMatrix {

    private final int[][] matrix;
    private final List<ClassValue> classValues;

    public ConfusionMatrix(int[][] matrix, List<ClassValue> classValues) {
        this.matrix = matrix;
        this.classValues = classValues;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("real\\predicted");
        for (ClassValue c : classValues)
            s.append('\t').append(c);
        for (int r = 0; r < matrix.length; r++) {
            s.append('\n').append(classValues.get(r));
            for (int count : matrix[r])
                s.append('\t').append(count);
        }
        return s.toString();
    }
}
