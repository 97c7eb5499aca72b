/*
 * Stand-in for AChartEngine's ChartFactory, which is not served: of the library, only what
 * TongJiActivity calls (a line chart of one dataset drawn with one renderer).
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    private ChartFactory() {
    }

    /**
     * Unlike AChartEngine's factory, this one has no IllegalArgumentException for a null dataset
     * or renderer or for unequal series counts.
     */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, new LineChart(dataset, renderer));
    }
}
