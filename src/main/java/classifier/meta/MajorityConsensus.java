/*
 * Picks a class by majority vote: each classifier's label for the same testing instance is
 * counted, and the most frequent label is returned with its vote count.
 */
package classifier.meta;

import classifier.single.Classifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MajorityConsensus extends ConsensusFunction {

	public MajorityConsensus(final List<Classifier> classifiers) {
		super(classifiers);
	}

	@Override
	ConsensusClass get(final int index) {
		// A single voter is left to the base class.
		if (classifiers.size() == 1) {
			return super.get(index);
		}
		final Map<String, WekaElement> mapClasses = new HashMap<String, WekaElement>();
		for (final Classifier c : classifiers) {
			final String val = c.getTesting().instance(index)
					.toString(c.getTesting().numAttributes() - 1);
			final double wekaVal = c.getTesting().instance(index).classValue();
			if (mapClasses.containsKey(val)) {
				mapClasses.get(val).frequency++;
			} else {
				mapClasses.put(val, new WekaElement(wekaVal, 1));
			}
		}
		String classe = null;
		// The frequency of -1 lets the first counted label win; ties go to whichever label the
		// HashMap yields first. For example, votes A, A, B give A with 2.
		WekaElement max = new WekaElement(0, -1);
		for (final String c : mapClasses.keySet()) {
			final WekaElement m = mapClasses.get(c);
			if (m.frequency > max.frequency) {
				classe = c;
				max = m;
			}
		}
		return new ConsensusClass(classe, max.wekaClass, max.frequency);
	}

}
