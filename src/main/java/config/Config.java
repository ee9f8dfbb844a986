/*
 * Reads a properties file into a classifier type, the PCA and grid-search choices, and a list of
 * neighbourhood types that this object iterates over. Read values are trimmed. A missing required
 * key, or an unknown classifier or neighbourhood name, raises IllegalArgumentException; bad
 * numbers or enum names raise the parser's own exception.
 */
package config;

import classifier.meta.ConsensusEnum;
import classifier.meta.CotrainingEnum;
import classifier.single.GridSearchEnum;
import classifier.single.PCAEnum;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * The configuration of a classification, read from a properties file: classifier, pca,
 * gridSearch, N, threshold, maxIterations, consensus, cotraining and neighbourhoods (entries split
 * by ";": square RADIUS, cross STEP RADIUS or feature SIMILARITY RADIUS)
 */
public class Config implements Iterable<NeighbourhoodType> {

    private final ClassifierType classifierType;
    private final PCAEnum pca;
    private final GridSearchEnum gridSearch;
    private final List<NeighbourhoodType> neighbourhoods = new ArrayList<NeighbourhoodType>();

    public Config(String path) throws IOException {
        Properties p = new Properties();
        try (Reader in = new FileReader(path)) {
            p.load(in);
        }
        // Enum names must match a constant exactly, case included: pca=unsupervised works,
        // Unsupervised throws.
        pca = PCAEnum.valueOf(get(p, "pca"));
        gridSearch = GridSearchEnum.valueOf(get(p, "gridSearch"));
        String classifier = get(p, "classifier");
        // Descriptor and Relational treat N as optional and default it to 0. Ensemble and
        // Cotraining require N, threshold, maxIterations and consensus, and Cotraining also
        // requires cotraining.
        if (classifier.equals("Descriptor"))
            classifierType = new DescriptorType(Integer.parseInt(p.getProperty("N", "0").trim()));
        else if (classifier.equals("Relational"))
            classifierType = new RelationalType(Integer.parseInt(p.getProperty("N", "0").trim()));
        else if (classifier.equals("Ensemble") || classifier.equals("Cotraining")) {
            int N = Integer.parseInt(get(p, "N"));
            double threshold = Double.parseDouble(get(p, "threshold"));
            int maxIterations = Integer.parseInt(get(p, "maxIterations"));
            ConsensusEnum consensus = ConsensusEnum.valueOf(get(p, "consensus"));
            if (classifier.equals("Ensemble"))
                classifierType = new EnsembleType(N, threshold, maxIterations, consensus);
            else
                classifierType = new CotrainingType(N, threshold, maxIterations, consensus, CotrainingEnum.valueOf(get(p, "cotraining")));
        } else
            throw new IllegalArgumentException("Unknown classifier: " + classifier);
        // A missing key gives one empty entry, which is skipped, so the list can be empty.
        // Example: "square 2; cross 1 3" gives SquareType(2) and CrossType with step 1 and radius
        // 3.
        for (String entry : p.getProperty("neighbourhoods", "").split(";")) {
            // Splitting an empty trimmed entry yields one empty field, so f[0] is always there.
            String[] f = entry.trim().split("\\s+");
            // The field count is checked with the name, so "square 2 3" is rejected rather than
            // read partly.
            if (f[0].equals("square") && f.length == 2)
                neighbourhoods.add(new SquareType(Integer.parseInt(f[1])));
            else if (f[0].equals("cross") && f.length == 3)
                neighbourhoods.add(new CrossType(Integer.parseInt(f[1]), Integer.parseInt(f[2])));
            else if (f[0].equals("feature") && f.length == 3)
                neighbourhoods.add(new FeatureType(Double.parseDouble(f[1]), Integer.parseInt(f[2])));
            else if (!entry.trim().isEmpty())
                throw new IllegalArgumentException("Unknown neighbourhood: " + entry.trim());
        }
    }

    /**
     * Only an absent key is an error here; an empty value passes and fails later when it is
     * parsed.
     */
    private static String get(Properties p, String key) {
        if (p.getProperty(key) == null)
            throw new IllegalArgumentException("Missing configuration key: " + key);
        return p.getProperty(key).trim();
    }

    public ClassifierType getClassifierType() {
        return classifierType;
    }

    public PCAEnum getPCA() {
        return pca;
    }

    public GridSearchEnum getGridSearch() {
        return gridSearch;
    }

    @Override
    public Iterator<NeighbourhoodType> iterator() {
        return neighbourhoods.iterator();
    }
}
