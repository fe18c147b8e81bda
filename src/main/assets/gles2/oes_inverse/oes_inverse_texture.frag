#version 100
#extension GL_OES_EGL_image_external : require
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
uniform samplerExternalOES s_Texture;
varying vec2 v_TexCoord;

vec4 sampleInput(vec2 uv) {
    return texture2D(s_Texture, vec2(uv.x, 1.0 - uv.y));
}
uniform vec4 s_ColorMapper;

void main() {
    // s_ColorMapper keeps or drops each plane (single colour plane display).
    gl_FragColor = sampleInput(v_TexCoord) * s_ColorMapper;
}
