package com.zalrovel.core;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Batch shaders. The class, and so the shader, is made on first use, which is a draw call, once
 * libGDX runs.
 */
public class Shaders {

	/** Draws in grey: the brightness of each pixel, with the batch colour's alpha. */
	public static ShaderProgram shader = createGreyShader();

	private static ShaderProgram createGreyShader() {
		String vertex = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ "uniform mat4 u_projTrans;\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "void main() {\n"
				+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ "  v_color.a = v_color.a * (255.0/254.0);\n"
				+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "}\n";
		String fragment = "#ifdef GL_ES\n"
				+ "precision mediump float;\n"
				+ "#endif\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "void main() {\n"
				+ "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "  float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
				+ "  gl_FragColor = vec4(grey, grey, grey, c.a);\n"
				+ "}\n";
		ShaderProgram program = new ShaderProgram(vertex, fragment);
		if (!program.isCompiled()) throw new GdxRuntimeException("Error compiling shader: " + program.getLog());
		return program;
	}
}
