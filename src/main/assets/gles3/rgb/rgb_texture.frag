#version 310 es
precision highp float;
uniform highp sampler2D s_Texture;
in vec2 v_TexCoord;
out vec4 fragColor;

vec4 sampleInput(vec2 uv) {
    return texture(s_Texture, uv);
}
uniform vec4 s_ColorMapper;

void main() {
    // An RGB texture is opaque.
    fragColor = vec4(sampleInput(v_TexCoord).rgb, 1.0) * s_ColorMapper;
}
