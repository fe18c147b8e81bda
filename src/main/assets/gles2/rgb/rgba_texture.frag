#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
uniform sampler2D s_Texture;
varying vec2 v_TexCoord;

vec4 sampleInput(vec2 uv) {
    return texture2D(s_Texture, uv);
}
uniform vec4 s_ColorMapper;

void main() {
    // s_ColorMapper keeps or drops each plane (single colour plane display).
    gl_FragColor = sampleInput(v_TexCoord) * s_ColorMapper;
}
