/*
 * Stand-in for AChartEngine's GraphicalView, which is not served: a view that draws its chart
 * over its whole area and draws it anew on repaint. No zoom, pan or touch handling.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.LineChart;

public class GraphicalView extends View {
    private final LineChart mChart;
    private final Paint mPaint = new Paint();

    public GraphicalView(Context context, LineChart chart) {
        super(context);
        mChart = chart;
    }

    /** Draws the chart again with the dataset as it is now; may be called from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
    }
}
