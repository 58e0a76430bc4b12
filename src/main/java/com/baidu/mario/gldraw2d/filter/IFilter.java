/*
 * Supplies a GLSL statement that SurfaceDrawer pastes into its fragment shader.
 */
package com.baidu.mario.gldraw2d.filter;

/**
 * A look applied while frames are drawn: a fragment shader body that turns the sampled color
 * "color" into "gl_FragColor".
 */
public interface IFilter {
    String getColorTransform();
}
