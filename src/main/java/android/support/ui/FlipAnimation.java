/*
 * Animates a view by rotating a Camera about the x, y and z axes between start and end degrees for
 * each axis while moving the camera, then centres the result on the view. flipX, flipY, flipZ and
 * translate only set fields; initialize supplies the centre before any frame is drawn.
 */
package android.support.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D翻转动画，绕视图中心旋转
 */
public class FlipAnimation extends Animation {
    private final Camera camera = new Camera();
    // from and to degrees per axis: x, y, z
    private final float[] from = new float[3], to = new float[3];
    private float x, y, z, centerX, centerY;
    private boolean xyIn, zIn;

    public FlipAnimation flipX(float fromDegrees, float toDegrees) { return flip(0, fromDegrees, toDegrees); }
    public FlipAnimation flipY(float fromDegrees, float toDegrees) { return flip(1, fromDegrees, toDegrees); }
    public FlipAnimation flipZ(float fromDegrees, float toDegrees) { return flip(2, fromDegrees, toDegrees); }

    private FlipAnimation flip(int axis, float fromDegrees, float toDegrees) {
        from[axis] = fromDegrees;
        to[axis] = toDegrees;
        return this;
    }

    /**
     * Camera offset. An "in" flag runs that offset from its value down to 0, otherwise from 0 up to
     * it; xyIn is for x and y, zIn for the depth z.
     */
    public FlipAnimation translate(float x, float y, float z, boolean xyIn, boolean zIn) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xyIn = xyIn;
        this.zIn = zIn;
        return this;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        // t runs from 0 to 1. For example, x = 100 with xyIn true gives an offset of 75 at t =
        // 0.25, and flipY(0, 180) gives 90 degrees at t = 0.5.
        float xy = xyIn ? 1 - t : t, d = zIn ? 1 - t : t;
        Matrix matrix = transformation.getMatrix();
        // save and restore stop each frame's translation and rotations from building up on the
        // shared Camera.
        camera.save();
        camera.translate(x * xy, y * xy, z * d);
        camera.rotateX(from[0] + (to[0] - from[0]) * t);
        camera.rotateY(from[1] + (to[1] - from[1]) * t);
        camera.rotateZ(from[2] + (to[2] - from[2]) * t);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the camera matrix and back afterwards makes the
        // view pivot on its centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
