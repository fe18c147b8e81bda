#version 310 es
#extension GL_OES_EGL_image_external_essl3 : require
precision highp float;
uniform highp samplerExternalOES s_Texture;
in vec2 v_TexCoord;
out vec4 fragColor;

vec4 sampleInput(vec2 uv) {
    return texture(s_Texture, uv);
}
uniform highp sampler2DArray s_LutTexture;
uniform int lutSize;

void main() {
    // The LUT is a lutSize^3 RGBA32F array: x red, y green, layer blue. Float textures need not
    // be filterable, so the trilinear interpolation is done here.
    vec4 color = sampleInput(v_TexCoord);
    int last = lutSize - 1;
    vec3 c = clamp(color.rgb, 0.0, 1.0) * float(last);
    ivec3 i0 = ivec3(floor(c));
    ivec3 i1 = min(i0 + 1, ivec3(last));
    vec3 f = c - vec3(i0);
    vec3 c00 = mix(texelFetch(s_LutTexture, ivec3(i0.x, i0.y, i0.z), 0).rgb, texelFetch(s_LutTexture, ivec3(i1.x, i0.y, i0.z), 0).rgb, f.r);
    vec3 c10 = mix(texelFetch(s_LutTexture, ivec3(i0.x, i1.y, i0.z), 0).rgb, texelFetch(s_LutTexture, ivec3(i1.x, i1.y, i0.z), 0).rgb, f.r);
    vec3 c01 = mix(texelFetch(s_LutTexture, ivec3(i0.x, i0.y, i1.z), 0).rgb, texelFetch(s_LutTexture, ivec3(i1.x, i0.y, i1.z), 0).rgb, f.r);
    vec3 c11 = mix(texelFetch(s_LutTexture, ivec3(i0.x, i1.y, i1.z), 0).rgb, texelFetch(s_LutTexture, ivec3(i1.x, i1.y, i1.z), 0).rgb, f.r);
    fragColor = vec4(mix(mix(c00, c10, f.g), mix(c01, c11, f.g), f.b), color.a);
}
