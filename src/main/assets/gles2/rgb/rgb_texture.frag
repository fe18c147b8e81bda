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
    // An RGB texture is opaque.
    gl_FragColor = vec4(sampleInput(v_TexCoord).rgb, 1.0) * s_ColorMapper;
}
