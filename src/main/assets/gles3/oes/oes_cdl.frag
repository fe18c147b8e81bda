#version 310 es
#extension GL_OES_EGL_image_external_essl3 : require
precision highp float;
uniform highp samplerExternalOES s_Texture;
in vec2 v_TexCoord;
out vec4 fragColor;

vec4 sampleInput(vec2 uv) {
    return texture(s_Texture, uv);
}
uniform vec3 s_Slope;
uniform vec3 s_Offset;
uniform vec3 s_Power;
uniform float s_Saturation;
const vec3 LUMA = vec3(0.2126, 0.7152, 0.0722);

void main() {
    // ASC CDL: out = (in * slope + offset) ^ power, then saturation around the Rec. 709 luma.
    vec4 color = sampleInput(v_TexCoord);
    vec3 graded = pow(clamp(color.rgb * s_Slope + s_Offset, 0.0, 1.0), s_Power);
    float y = dot(graded, LUMA);
    fragColor = vec4(clamp(vec3(y) + s_Saturation * (graded - vec3(y)), 0.0, 1.0), color.a);
}
