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

void main() {
    // BT.601 full-range Y, U, V of each pixel, in r, g and b.
    vec3 c = sampleInput(v_TexCoord).rgb;
    float y = dot(c, vec3(0.299, 0.587, 0.114));
    float u = dot(c, vec3(-0.168736, -0.331264, 0.5)) + 0.5;
    float v = dot(c, vec3(0.5, -0.418688, -0.081312)) + 0.5;
    gl_FragColor = vec4(y, u, v, 1.0);
}
