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
    // Full range (0-255) into limited (video) range (16-235).
    vec4 color = sampleInput(v_TexCoord);
    fragColor = vec4(color.rgb * (219.0 / 255.0) + 16.0 / 255.0, color.a);
}
