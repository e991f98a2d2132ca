package veltarex.sollania.DailyTip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math3.distribution.EnumeratedDistribution;
import org.apache.commons.math3.util.Pair;

public class DailyTipUtilities {

    /**
     * This method should return a single item from the list inputted into the method, based on the
     * weight of each item in the list
     *
     * @param list of pairs of items and percentage for each item.
     * @param <T> type of the items
     * @return returns a single item based on the percentage of each item in the weighted.
     */
    private static <T> T getRandomWeightedItems(List<Pair<T, Double>> list){
        T item;
        // The weights are normalised by the distribution. An empty list, or negative, NaN or
        // all-zero weights, make this constructor throw.
        EnumeratedDistribution<T> distribution = new EnumeratedDistribution<T>(list);
        item = distribution.sample();

        return item;
    }

    /**
     * Creates a List of Pairs with all DailyTip items and their respective tip value
     * @param list of daily tips you want to convert
     * @return the list of pairs of daily tips and their tip values
     */
    private static List<Pair<DailyTip, Double>> makePairList(List<DailyTip> list){
        List<Pair<DailyTip, Double>> itemWeights = new ArrayList<>();
        for(DailyTip i : list) {
            itemWeights.add(new Pair<DailyTip, Double>(i, Double.valueOf(i.getTipValue())));
        }

        return itemWeights;
    }

    /**
     * This method should return a single tip from a list of daily tips based on the tip values
     *
     * @param list of tips that should be sorted and based on the tip value return one tip
     * @return a single tip based on the daily tips tip value.
     */
    public static DailyTip randomTip(List<DailyTip> list){
        Collections.sort(list, Collections.<DailyTip>reverseOrder());
        List<Pair<DailyTip, Double>> pairList = makePairList(list);

        DailyTip tip = getRandomWeightedItems(pairList);

        return tip;
    }
}
