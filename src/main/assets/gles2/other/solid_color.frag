#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

uniform vec4 s_Color;

void main() {
    gl_FragColor = s_Color;
}
