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
    return texture2D(s_Texture, uv);
}
uniform sampler2D s_LutTexture;
uniform int lutSize;

void main() {
    // The LUT texture is lutSize wide and lutSize * lutSize high: x is red, y is green plus
    // blue * lutSize (the .cube order). Red and green are filtered by the sampler, blue between
    // two slices here.
    vec4 color = sampleInput(v_TexCoord);
    float n = float(lutSize);
    vec3 c = clamp(color.rgb, 0.0, 1.0) * (n - 1.0);
    float b0 = floor(c.b);
    float b1 = min(b0 + 1.0, n - 1.0);
    float x = (c.r + 0.5) / n;
    vec3 lo = texture2D(s_LutTexture, vec2(x, (c.g + b0 * n + 0.5) / (n * n))).rgb;
    vec3 hi = texture2D(s_LutTexture, vec2(x, (c.g + b1 * n + 0.5) / (n * n))).rgb;
    gl_FragColor = vec4(mix(lo, hi, c.b - b0), color.a);
}
