/* Stand-in for AChartEngine's PointStyle, which is not served: the point shapes a series may use. */
package org.achartengine.chart;

public enum PointStyle {
    /**
     * Only two shapes, where AChartEngine's enum also has X, TRIANGLE, SQUARE and DIAMOND.
     */
    POINT, CIRCLE
}
