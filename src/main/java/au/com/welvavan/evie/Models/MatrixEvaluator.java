/*
 * Builds the matrix for each frame from the two endpoints at the given fraction and returns a new
 * Matrix on every call. The two scratch arrays are reused between calls, so one evaluator should
 * serve one animation at a time.
 */
package au.com.welvavan.evie.Models;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * Interpolates each of the nine matrix values linearly, for ObjectAnimator on "imageMatrix".
 */
public class MatrixEvaluator implements TypeEvaluator<Matrix> {

    private final float[] startValues = new float[9];
    private final float[] endValues = new float[9];

    @Override
    public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
        startValue.getValues(startValues);
        endValue.getValues(endValues);

        float[] values = new float[9];
        for (int i = 0; i < 9; i++) {
            // A scale of 1 at the start and 3 at the end gives 2 at fraction 0.5.
            values[i] = startValues[i] + (endValues[i] - startValues[i]) * fraction;
        }

        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
