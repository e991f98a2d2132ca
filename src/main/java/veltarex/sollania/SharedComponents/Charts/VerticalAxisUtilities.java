package veltarex.sollania.SharedComponents.Charts;

public class VerticalAxisUtilities {

    /**
     * Picks Y axis bounds and a label count from the data's min and max. A null argument throws
     * NullPointerException. Bounds are first rounded outward to whole numbers, e.g. 3.2 to 8.6
     * becomes 3 to 9.
     */
    public static VerticalAxisParameters yAxisComputeRange(MinAndMaxValues yAxisMinAndMax){
        VerticalAxisParameters axisParameters;

        float yMinValue = (float) Math.floor(yAxisMinAndMax.getMinValue());
        float yMaxValue = (float) Math.ceil(yAxisMinAndMax.getMaxValue());

        // Tick count limit for the Y axis. To avoid having .5 values for axis labels
        // (i.e. a value for every tick fits the range)
        // we have to take this into account!
        int MAX_TICK_COUNT = 7;

        Float axisParametersLabelCount = (float) (MAX_TICK_COUNT - 1);
        Float currentRange;
        currentRange = yMaxValue - yMinValue;
        // The digit count of the whole-number range picks the branch: 0 to 9 gives 1, 10 to 99
        // gives 2, 100 to 999 gives 3. A range of 1000 or more skips both widening steps below.
        Integer rangeDigits = currentRange.intValue();

        // A negative range would count its minus sign here.
        rangeDigits = Integer.valueOf(rangeDigits).toString().length();

        Float axisParameterMinValue = yMinValue;
        Float axisParameterMaxValue = yMaxValue;

        // If min and max have decimal points, correct the values
        //This should fix the wrong chart values (such as a max y chart value of 15.71)
        axisParameterMinValue = (float) Math.floor(axisParameterMinValue);
        axisParameterMaxValue = (float) Math.ceil(axisParameterMaxValue);
        currentRange = yMaxValue - yMinValue;

        // If the range has three digits, keep the bounds and the default label count.
        if (rangeDigits == 3){
            axisParametersLabelCount = (float) (MAX_TICK_COUNT - 1);
            axisParameters = new VerticalAxisParameters(
                    axisParametersLabelCount,
                    axisParameterMinValue,
                    axisParameterMaxValue
            );
        } else {
            // Example: 3 to 9 (range 6) widens to 2 to 10, range 8, which then gets 4 labels
            // below.
            if (rangeDigits == 1){
                //If the min value is 0 we will establish is at 0, otherwise (min - 1); the max will be (max + 1).
                if (yMinValue == 0){
                    axisParameterMinValue = 0F;
                } else {
                    axisParameterMinValue = yMinValue - 1;
                }
                axisParameterMaxValue = yMaxValue + 1;
            }

            // If the range has two digits, widen the bounds by up to 2 so that the labels are easily readable.
            currentRange = yMaxValue - yMinValue;
            // Odd minimums drop by 1 and even ones by 2; a zero minimum stays at 0 so the axis
            // never dips below zero. Example: 0 to 15 becomes 0 to 17.
            if (rangeDigits == 2){
                if (yMinValue == 0){
                    axisParameterMinValue = 0F;
                } else {
                    if (yMinValue % 2 != 0){
                        axisParameterMinValue = yMinValue - 1;
                    } else {
                        if (yMinValue % 2 == 0){
                            axisParameterMinValue = yMinValue - 2;
                        }
                    }
                }
                axisParameterMaxValue = yMaxValue + 2;
            }

            //Recompute range
            currentRange = axisParameterMaxValue - axisParameterMinValue;

            //Very small ranges (7 or below) fall into the "easy" location...
            if (currentRange <= MAX_TICK_COUNT){
                axisParametersLabelCount = currentRange;
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            // If range is 8, 9, 10, hard code a scale to make things easy.
            if (currentRange == MAX_TICK_COUNT + 1){
                axisParametersLabelCount = (float)(MAX_TICK_COUNT - 3);
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }
            if (currentRange == MAX_TICK_COUNT + 2){
                axisParametersLabelCount = (float)(MAX_TICK_COUNT - 4);
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }
            if (currentRange == MAX_TICK_COUNT + 3){
                axisParametersLabelCount = (float)(MAX_TICK_COUNT - 2);
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            // If range is below 20 and it's divisible by three, then hard code a label count
            if (currentRange < 20F &&
                    currentRange % (MAX_TICK_COUNT-4) == 0){
                axisParametersLabelCount = currentRange / (MAX_TICK_COUNT-4);
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }


            // Raise the upper bound while the range is divisible by every tick count from 4 to 10.
            while (true){
                if (currentRange % (MAX_TICK_COUNT-3) == 0 &&
                        currentRange % (MAX_TICK_COUNT-2) == 0 &&
                        currentRange % (MAX_TICK_COUNT-1) == 0 &&
                        currentRange % (MAX_TICK_COUNT) == 0 &&
                        currentRange % (MAX_TICK_COUNT+1) == 0 &&
                        currentRange % (MAX_TICK_COUNT+2) == 0 &&
                        currentRange % (MAX_TICK_COUNT+3) == 0) {
                    axisParameterMaxValue += 2;
                } else {
                    break;
                }
                currentRange = axisParameterMaxValue - axisParameterMinValue;
            }

            // The checks that follow use the first divisor in order from 2 that divides the range
            // evenly and gives fewer than 7 labels. Example: 0 to 17 matches no divisor and falls
            // through to the default label count.
            if ((currentRange % 2) == 0 && ((currentRange / 2) < MAX_TICK_COUNT)){
                axisParametersLabelCount = (currentRange / 2);
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            if ((currentRange % 3) == 0 && ((currentRange / 3) < MAX_TICK_COUNT)){
                axisParametersLabelCount = currentRange / 3;
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            if ((currentRange % 4) == 0 && ((currentRange / 4) < MAX_TICK_COUNT)){
                axisParametersLabelCount = currentRange / 4;
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            if ((currentRange % 5) == 0 && ((currentRange / 5) < MAX_TICK_COUNT)){
                axisParametersLabelCount = currentRange / 5;
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            // From divisor 6 on, the result is still limited to fewer than 7 labels.
            if ((currentRange % 6) == 0 && ((currentRange / 6) < MAX_TICK_COUNT)){
                axisParametersLabelCount = currentRange / 6;
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            if ((currentRange % MAX_TICK_COUNT) == 0 && ((currentRange / MAX_TICK_COUNT) < MAX_TICK_COUNT)){
                axisParametersLabelCount = currentRange / MAX_TICK_COUNT;
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            if ((currentRange % (MAX_TICK_COUNT + 1)) == 0 && ((currentRange / (MAX_TICK_COUNT + 1)) < MAX_TICK_COUNT)){
                axisParametersLabelCount = currentRange / (MAX_TICK_COUNT + 1);
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            if ((currentRange % (MAX_TICK_COUNT + 2)) == 0 && ((currentRange / (MAX_TICK_COUNT + 2)) < MAX_TICK_COUNT)){
                axisParametersLabelCount = currentRange / (MAX_TICK_COUNT + 2);
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            if ((currentRange % (MAX_TICK_COUNT + 3)) == 0 && ((currentRange / (MAX_TICK_COUNT + 3)) < MAX_TICK_COUNT)){
                axisParametersLabelCount = currentRange / (MAX_TICK_COUNT + 3);
                axisParameters = new VerticalAxisParameters(
                        axisParametersLabelCount,
                        axisParameterMinValue,
                        axisParameterMaxValue
                );
                return axisParameters;
            }

            // If none of the above succeeded, return the parameters as is. Chart will be ugly, but not worry about it here.
            axisParameters = new VerticalAxisParameters(
                    axisParametersLabelCount,
                    axisParameterMinValue,
                    axisParameterMaxValue
            );
            return axisParameters;
        }
        return axisParameters;
    }
}
