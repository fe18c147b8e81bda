#version 310 es
#extension GL_OES_EGL_image_external_essl3 : require
precision highp float;
uniform highp samplerExternalOES s_Texture;
in vec2 v_TexCoord;
out vec4 fragColor;

vec4 sampleInput(vec2 uv) {
    return texture(s_Texture, uv);
}
const vec3 LUMA = vec3(0.2126, 0.7152, 0.0722);

void main() {
    vec4 color = sampleInput(v_TexCoord);
    fragColor = vec4(vec3(dot(color.rgb, LUMA)), color.a);
}
