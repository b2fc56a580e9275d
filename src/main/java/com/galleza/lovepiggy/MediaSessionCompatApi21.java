/*
 * Keeps separate model, view and projection 4x4 float matrices in the android.opengl.Matrix
 * layout, all starting as identity, and multiplies them into one MVP matrix on request. Model
 * changes can be bracketed by save() and restore(), which push and pop copies on a stack, while
 * setLookAt and frustum overwrite the view and projection matrices in place.
 */
package com.galleza.lovepiggy;

import android.opengl.Matrix;

import java.util.Arrays;
import java.util.Stack;

/*
 * 视图移动是通过改变View矩阵，模型位置改变是通过改变模型矩阵
 *
 * MVPMatrix = projection_matrix * view_matrix * model_matrix
 */
public class MediaSessionCompatApi21 {
	private Stack<float[]> matrixStack = new Stack<>();//模型位移矩阵的备忘录
	private float[] viewMatrix;
	private float[] projectionMatrix;
	private float[] modelMatrix;

	{
		viewMatrix = newIdentity();
		projectionMatrix = newIdentity();
		modelMatrix = newIdentity();

	}

	/* Model Actions */
	public void save() {
		// Pushes a copy, so later scale calls change modelMatrix without altering the saved state.
		matrixStack.push(Arrays.copyOf(modelMatrix, 4 * 4));
	}

	public void restore() {
		// Each restore needs an earlier save; popping an empty java.util.Stack throws
		// EmptyStackException.
		modelMatrix = matrixStack.pop();
	}

	public void scale(float x, float y, float z) {
		Matrix.scaleM(modelMatrix, 0, x, y, z);
	}
	/* View Actions */

	public void setLookAt(float eyeX, float eyeY, float eyeZ, float
	  centerX, float centerY, float centerZ, float upX,
	                      float upY,	float upZ) {

		Matrix.setLookAtM(viewMatrix,0,eyeX,eyeY,eyeZ,centerX, centerY, centerZ, upX, upY,upZ);
	}

	/* Projection Actions */
	public void frustum(float left, float right, float bottom, float top, float near, float far) {
		Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
	}

	public float[] getMvpMatrix() {
		float[] modelViewProjectionMatrix = new float[4 * 4];
		float[] modelViewMatrix = new float[4 * 4];
		// The model matrix is applied first (V*M), then projection on the left; swapping the
		// operands of either multiply gives a different matrix.
		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
		return modelViewProjectionMatrix;
	}

	public float[] newIdentity() {
		float[] identity = new float[4 * 4];
		Matrix.setIdentityM(identity, 0);
		return identity;
	}
}
