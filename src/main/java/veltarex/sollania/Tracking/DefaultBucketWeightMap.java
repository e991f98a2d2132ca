/*
 * Holds the default assignment weights for each experiment, keyed by experiment name, which are
 * used when no bucket has been stored yet. Each list pairs a bucket with a relative weight.
 */
package veltarex.sollania.Tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.util.Pair;

public class DefaultBucketWeightMap {

    public static final String EXPERIMENT_ONBOARDING_NO_PICTURE = "noPictureOnboarding";
    public Map<String, List<Pair<ExperimentBucket, Double>>> weightsByExperiment;

    public DefaultBucketWeightMap() {

        Map<String, List<Pair<ExperimentBucket, Double>>> experimentMap = new HashMap<>();

        List<Pair<ExperimentBucket, Double>> noPictureExperiment = new ArrayList<>();
        // The weights are relative, so 65 and 35 give CaseA a probability of 65/100 and CaseB
        // 35/100 when sampled. setHumanReadableCaseName changes the shared enum constant itself,
        // so every constructor call relabels CaseA and CaseB for all users.
        noPictureExperiment.add(new Pair<>(ExperimentBucket.CaseA.setHumanReadableCaseName("A: No Picture screen"), 65D));
        noPictureExperiment.add(new Pair<>(ExperimentBucket.CaseB.setHumanReadableCaseName("B: Picture screen"), 35D));
        experimentMap.put(EXPERIMENT_ONBOARDING_NO_PICTURE, noPictureExperiment);

        // Callers cannot add or remove experiments through the map, but the lists it holds are
        // ordinary ArrayLists.
        weightsByExperiment = Collections.unmodifiableMap(experimentMap);
    }

    public Map<String, List<Pair<ExperimentBucket, Double>>> getWeightsByExperiment() {
        return weightsByExperiment;
    }
}
