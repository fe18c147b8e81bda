#version 310 es
#extension GL_OES_EGL_image_external_essl3 : require
precision highp float;
uniform highp samplerExternalOES s_Texture;
in vec2 v_TexCoord;
out vec4 fragColor;

vec4 sampleInput(vec2 uv) {
    return texture(s_Texture, vec2(uv.x, 1.0 - uv.y));
}
uniform vec4 s_ColorMapper;

void main() {
    // s_ColorMapper keeps or drops each plane (single colour plane display).
    fragColor = sampleInput(v_TexCoord) * s_ColorMapper;
}
