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
const vec3 LUMA = vec3(0.2126, 0.7152, 0.0722);

void main() {
    // False colour: luma runs through blue, cyan, green, yellow to red.
    vec4 color = sampleInput(v_TexCoord);
    float y = dot(color.rgb, LUMA);
    vec3 ramp = clamp(vec3(1.5 - abs(4.0 * y - 3.0), 1.5 - abs(4.0 * y - 2.0), 1.5 - abs(4.0 * y - 1.0)), 0.0, 1.0);
    gl_FragColor = vec4(ramp, color.a);
}
