#version 310 es
#extension GL_OES_EGL_image_external_essl3 : require
precision highp float;
uniform highp samplerExternalOES s_Texture;
in vec2 v_TexCoord;
out vec4 fragColor;

vec4 sampleInput(vec2 uv) {
    return texture(s_Texture, vec2(uv.x, 1.0 - uv.y));
}

void main() {
    // BT.601 full-range Y, U, V of each pixel, in r, g and b.
    vec3 c = sampleInput(v_TexCoord).rgb;
    float y = dot(c, vec3(0.299, 0.587, 0.114));
    float u = dot(c, vec3(-0.168736, -0.331264, 0.5)) + 0.5;
    float v = dot(c, vec3(0.5, -0.418688, -0.081312)) + 0.5;
    fragColor = vec4(y, u, v, 1.0);
}
