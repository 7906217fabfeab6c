/*
 * Collects up to ten keyframes and turns them into a three-channel CurveFit. Each keyframe is an
 * integer time with a value, a period and an offset. Callers add points with addPoint and then
 * call setup. setup sorts the parallel times and values arrays together, drops repeated times,
 * scales the times by 0.01, and stores the result of CurveFit.get in spline. The largest wave
 * shape passed to any point selects the waveform that getWaveValue evaluates.
 */
package app.curve;

import androidx.constraintlayout.core.motion.utils.CurveFit;

import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * Collects points of (time, three values) and later builds a CurveFit from them. Points must be
 * added before setup is called.
 */
public abstract class CurvePoints {
    public boolean isSetUp = false;
    public float lastValue = Float.NaN;
    /**
     * Row i of values belongs to times[i]. addPoint never resizes either array, so ten points is
     * the limit.
     */
    public int[] times = new int[10];
    public String name;
    public int pointCount;
    public long splineType;
    public CurveFit spline;
    public float[][] values;
    public int waveShape = 0;
    public float[] tmpValues;
    public CurvePoints() {
        this.values = new float[this.times.length][3];
        this.tmpValues = new float[3];
    }

    /**
     * With no points added, only an error line is printed, and spline keeps its previous value.
     */
    public void setup(int curveType) {
        int count = this.pointCount;
        if (count == 0) {
            PrintStream printStream = System.err;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Error no points added to ");
            stringBuilder.append(this.name);
            printStream.println(stringBuilder.toString());
            return;
        }
        int[] times = this.times;
        float[][] values = this.values;
        // Iterative quicksort of the points by time, using an explicit stack of (hi, lo) pairs.
        int[] stack = new int[times.length + 10];
        stack[0] = count - 1;
        stack[1] = 0;
        int top = 2;
        // Each pass pops a lo and a hi, and ranges of fewer than two elements are dropped. The
        // partition uses the last time as the pivot and moves every smaller-or-equal time, with
        // its row, to the left. For times 30, 10, 20, the pivot 20 first leaves 10 at index 0, and
        // the final swap gives 10, 20, 30.
        while (top > 0) {
            int lo = stack[--top];
            int hi = stack[--top];
            if (lo < hi) {
                int pivot = times[hi];
                int store = lo;
                for (int j = lo; j < hi; j++) {
                    if (times[j] <= pivot) {
                        int tmp = times[store];
                        times[store] = times[j];
                        times[j] = tmp;
                        float[] row = values[store];
                        values[store] = values[j];
                        values[j] = row;
                        store++;
                    }
                }
                int tmp = times[store];
                times[store] = times[hi];
                times[hi] = tmp;
                float[] row = values[store];
                values[store] = values[hi];
                values[hi] = row;
                stack[top++] = store - 1;
                stack[top++] = lo;
                stack[top++] = hi;
                stack[top++] = store + 1;
            }
        }
        // Counts the distinct times in the now-sorted array so the output arrays are sized
        // exactly. Times 10, 10, 40 give two.
        int distinct = 1;
        for (int k = 1; k < this.pointCount; k++) {
            if (this.times[k] != this.times[k - 1]) {
                distinct++;
            }
        }
        double[] positions = new double[distinct];
        double[][] points = new double[distinct][3];
        int index = 0;
        for (int k = 0; k < this.pointCount; k++) {
            // Only the first row of each run of equal times is kept, and later duplicates are
            // skipped. A time of 50 becomes position 0.5.
            if (k <= 0 || this.times[k] != this.times[k - 1]) {
                positions[index] = this.times[k] * 0.01;
                points[index][0] = this.values[k][0];
                points[index][1] = this.values[k][1];
                points[index][2] = this.values[k][2];
                index++;
            }
        }
        this.spline = CurveFit.get(curveType, positions, points);
    }

    /**
     * Maps a phase f to the waveform chosen by waveShape, where one unit of f is one full cycle,
     * and unknown shapes fall back to sine. For shape 3, f 0.25 gives ((0.5 + 1) % 2) - 1 = 0.5.
     * For shape 6, f 0.25 gives 1 and f 0 gives 0.
     */
    public final float getWaveValue(float f) {
        switch (this.waveShape) {
            case 1:
                return Math.signum(f * 6.2831855f);
            case 2:
                return 1.0f - Math.abs(f);
            case 3:
                return ((((f * 2.0f) + 1.0f) % 2.0f) - 1.0f);
            case 4:
                return 1.0f - (((f * 2.0f) + 1.0f) % 2.0f);
            case 5:
                return (float) Math.cos(f * 6.2831855f);
            case 6:
                f = 1.0f - Math.abs(((f * 4.0f) % 4.0f) - 2.0f);
                return 1.0f - (f * f);
            default:
                return (float) Math.sin(f * 6.2831855f);
        }
    }

    /**
     * The row order value, period, offset is the order setup copies into the three CurveFit
     * channels.
     */
    public void addPoint(int time, float value, float period, int shape, float offset) {
        this.times[this.pointCount] = time;
        this.values[this.pointCount][0] = value;
        this.values[this.pointCount][1] = period;
        this.values[this.pointCount][2] = offset;
        // Only the largest shape is kept, so one wave shape applies to all points.
        this.waveShape = Math.max(this.waveShape, shape);
        this.pointCount++;
    }

    @Override
    public final String toString() {
        String str = this.name;
        // The pattern prints at most two fraction digits, so 1.234 shows as 1.23.
        Format decimalFormat = new DecimalFormat("##.##");
        for (int i = 0; i < this.pointCount; i++) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str);
            stringBuilder.append("[");
            stringBuilder.append(this.times[i]);
            stringBuilder.append(" , ");
            stringBuilder.append(decimalFormat.format(this.values[i][0]) + " , " + decimalFormat.format(this.values[i][1]) + " , " + decimalFormat.format(this.values[i][2]));
            stringBuilder.append("] ");
            str = stringBuilder.toString();
        }
        return str;
    }
}
