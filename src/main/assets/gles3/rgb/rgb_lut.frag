#version 310 es
precision highp float;
uniform highp sampler2D s_Texture;
in vec2 v_TexCoord;
out vec4 fragColor;

vec4 sampleInput(vec2 uv) {
    return texture(s_Texture, uv);
}
// The .cube table as RGBA floats in file order (red fastest, then green, then blue).
layout(std430, binding = 0) readonly buffer Lut {
    vec4 table[];
};
uniform int lutSize;

vec3 entry(ivec3 i) {
    return table[i.x + i.y * lutSize + i.z * lutSize * lutSize].rgb;
}

void main() {
    vec4 color = sampleInput(v_TexCoord);
    int last = lutSize - 1;
    vec3 c = clamp(color.rgb, 0.0, 1.0) * float(last);
    ivec3 i0 = ivec3(floor(c));
    ivec3 i1 = min(i0 + 1, ivec3(last));
    vec3 f = c - vec3(i0);
    vec3 c00 = mix(entry(ivec3(i0.x, i0.y, i0.z)), entry(ivec3(i1.x, i0.y, i0.z)), f.r);
    vec3 c10 = mix(entry(ivec3(i0.x, i1.y, i0.z)), entry(ivec3(i1.x, i1.y, i0.z)), f.r);
    vec3 c01 = mix(entry(ivec3(i0.x, i0.y, i1.z)), entry(ivec3(i1.x, i0.y, i1.z)), f.r);
    vec3 c11 = mix(entry(ivec3(i0.x, i1.y, i1.z)), entry(ivec3(i1.x, i1.y, i1.z)), f.r);
    fragColor = vec4(mix(mix(c00, c10, f.g), mix(c01, c11, f.g), f.b), color.a);
}
