/*
 * Chooses the y value a line series' fill area extends to, from the series' own range and the
 * chart's data and axis ranges.
 */
package unnamed;

public class FillBoundaryFormatter implements FillPositionFormatter {
    @Override
    public float getFillPosition(LineSeries dataSet, LineChartProvider dataProvider) {
        float chartMaxY = dataProvider.getYChartMax();
        float chartMinY = dataProvider.getYChartMin();
        LineChartData data = dataProvider.getLineData();
        float fillMin;

        // A data set spanning zero fills to the zero line
        if (dataSet.getMaxY() > 0f && dataSet.getMinY() < 0f) {
            fillMin = 0f;
        } else {
            float max;
            if (data.getMaxY() > 0f)
                max = 0f;
            else
                max = chartMaxY;

            float min;
            if (data.getMinY() < 0f)
                min = 0f;
            else
                min = chartMinY;

            // Example: a series from 2 to 5 with chart data down to 1 fills to chartMinY, while a
            // series from -4 to -1 with data reaching 3 fills to 0.
            if (dataSet.getMinY() >= 0f)
                fillMin = min;
            else
                fillMin = max;
        }

        return fillMin;
    }
}
