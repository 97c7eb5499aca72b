/*
 * Stand-in for AChartEngine's LineChart, which is not served: draws each series of the dataset
 * as a line with its points and values, over a grid with labelled X and Y axes and a legend,
 * in the renderer's sizes and colours. As it cannot pan, it shows every point: the X axis runs
 * from the lower of the renderer's X minimum and the first point to the last point, the Y axis
 * from 0 to a whole step above the largest value. A value that repeats the last one written is
 * left out while it lies within the series' chart values distance of it.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Unlike AChartEngine's LineChart, this draw takes no X maximum, no Y range and no label counts
 * from the renderer, so such settings set there have no effect on the axes here.
 */
public class LineChart {
    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (mRenderer.isApplyBackgroundColor()) {
            paint.setColor(mRenderer.getMarginsColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        double minX = mRenderer.getXAxisMin();
        double maxX = -Double.MAX_VALUE;
        double maxY = 0;
        int seriesCount = mDataset.getSeriesCount();
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (maxX < minX) {
            minX = minX == Double.MAX_VALUE ? 0 : minX;
            maxX = minX + 1;
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        int yStep = Math.max(1, (int) Math.ceil(maxY / 5));
        int yMax = yStep * ((int) Math.ceil(maxY / yStep) + 1);

        float text = mRenderer.getLabelsTextSize();
        float legend = seriesCount > 0 ? mRenderer.getLegendTextSize() * 1.6f : 0;
        paint.setTextSize(text);
        int[] margins = mRenderer.getMargins();
        float left = x + margins[1] + paint.measureText(String.valueOf(yMax)) + text * 0.5f;
        float right = x + width - margins[3] - text;
        float top = y + margins[0] + text;
        float bottom = y + height - margins[2] - text * 1.5f - legend;
        if (right <= left || bottom <= top) {
            return;
        }
        if (mRenderer.isApplyBackgroundColor()) {
            paint.setColor(mRenderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Y labels and grid lines at whole steps.
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int v = 0; v <= yMax; v += yStep) {
            float py = bottom - (bottom - top) * v / yMax;
            paint.setColor(mRenderer.getYLabelsColor(0));
            canvas.drawText(String.valueOf(v), left - text * 0.3f, py + text / 3, paint);
            if (mRenderer.isShowGrid()) {
                paint.setColor(mRenderer.getGridColor());
                canvas.drawLine(left, py, right, py, paint);
            }
        }
        // X labels at whole numbers, as many as fit side by side.
        paint.setTextAlign(Paint.Align.CENTER);
        float labelWidth = paint.measureText(String.valueOf((int) maxX)) + text * 0.6f;
        int xStep = Math.max(1, (int) Math.ceil((maxX - minX + 1) * labelWidth / (right - left)));
        for (int v = (int) Math.ceil(minX); v <= maxX; v += xStep) {
            float px = (float) (left + (right - left) * (v - minX) / (maxX - minX));
            paint.setColor(mRenderer.getXLabelsColor());
            canvas.drawText(String.valueOf(v), px, bottom + text * 1.2f, paint);
            if (mRenderer.isShowGrid()) {
                paint.setColor(mRenderer.getGridColor());
                canvas.drawLine(px, top, px, bottom, paint);
            }
        }
        paint.setColor(mRenderer.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        float legendX = left;
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer look = mRenderer.getSeriesRendererAt(s);
            int count = series.getItemCount();
            float[] points = new float[count * 2];
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                points[2 * i] = (float) (left + (right - left) * (series.getX(i) - minX) / (maxX - minX));
                points[2 * i + 1] = (float) (bottom - (bottom - top) * series.getY(i) / yMax);
                if (i == 0) {
                    line.moveTo(points[0], points[1]);
                } else {
                    line.lineTo(points[2 * i], points[2 * i + 1]);
                }
            }
            paint.setColor(look.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(look.getLineWidth());
            canvas.drawPath(line, paint);
            // Only the circle style gets markers in this stub; AChartEngine's LineChart also draws
            // markers for its other point styles, such as square, triangle and diamond.
            if (look.getPointStyle() == PointStyle.CIRCLE) {
                paint.setStyle(look.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeWidth(look.getPointStrokeWidth());
                for (int i = 0; i < count; i++) {
                    canvas.drawCircle(points[2 * i], points[2 * i + 1], mRenderer.getPointSize(), paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            if (look.isDisplayChartValues()) {
                float lastX = -Float.MAX_VALUE;
                double lastValue = Double.NaN;
                int distance = look.getDisplayChartValuesDistance();
                for (int i = 0; i < count; i++) {
                    float px = points[2 * i];
                    // This stub skips a value only when it equals the last one written;
                    // AChartEngine decides by the on-screen distance between points alone,
                    // whatever their values.
                    if (series.getY(i) != lastValue || Math.abs(px - lastX) > distance) {
                        canvas.drawText(label(series.getY(i)), px, points[2 * i + 1] - mRenderer.getPointSize()
                                - text * 0.3f, paint);
                        lastX = px;
                        lastValue = series.getY(i);
                    }
                }
            }
            // Legend: a short line in the series' colour and its title.
            paint.setTextSize(mRenderer.getLegendTextSize());
            paint.setTextAlign(Paint.Align.LEFT);
            // This stub draws the legend for every series with no show-legend check, while
            // AChartEngine's renderer has a setting that turns the legend off.
            float legendY = y + height - margins[2] - legend * 0.3f;
            paint.setStrokeWidth(look.getLineWidth());
            canvas.drawLine(legendX, legendY - legend * 0.2f, legendX + legend, legendY - legend * 0.2f, paint);
            paint.setStrokeWidth(0);
            canvas.drawText(series.getTitle(), legendX + legend * 1.3f, legendY, paint);
            legendX += legend * 2 + paint.measureText(series.getTitle());
            paint.setTextSize(text);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private static String label(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
