#version 310 es
precision highp float;
uniform highp sampler2D s_Texture;
in vec2 v_TexCoord;
out vec4 fragColor;

vec4 sampleInput(vec2 uv) {
    return texture(s_Texture, uv);
}
uniform float width;
uniform float height;
uniform float value;
uniform vec4 s_Color;
uniform vec4 s_ColorMapper;
const vec3 LUMA = vec3(0.2126, 0.7152, 0.0722);

void main() {
    // Focus peaking: the Sobel gradient of luma over the 3x3 neighbourhood; edges at or above
    // the threshold are painted s_Color, the rest is the picture times s_ColorMapper.
    vec2 dx = vec2(1.0 / width, 0.0);
    vec2 dy = vec2(0.0, 1.0 / height);
    vec2 uv = v_TexCoord;
    float tl = dot(sampleInput(uv - dx + dy).rgb, LUMA);
    float t = dot(sampleInput(uv + dy).rgb, LUMA);
    float tr = dot(sampleInput(uv + dx + dy).rgb, LUMA);
    float l = dot(sampleInput(uv - dx).rgb, LUMA);
    float r = dot(sampleInput(uv + dx).rgb, LUMA);
    float bl = dot(sampleInput(uv - dx - dy).rgb, LUMA);
    float b = dot(sampleInput(uv - dy).rgb, LUMA);
    float br = dot(sampleInput(uv + dx - dy).rgb, LUMA);
    float gx = (tr + 2.0 * r + br) - (tl + 2.0 * l + bl);
    float gy = (tl + 2.0 * t + tr) - (bl + 2.0 * b + br);
    if (length(vec2(gx, gy)) >= value) {
        fragColor = s_Color;
    } else {
        fragColor = sampleInput(uv) * s_ColorMapper;
    }
}
