#version 310 es
precision highp float;
uniform highp sampler2D s_Texture;
in vec2 v_TexCoord;
out vec4 fragColor;

vec4 sampleInput(vec2 uv) {
    return texture(s_Texture, uv);
}
uniform float s_Threshold;
uniform float s_offset;
const vec3 LUMA = vec3(0.2126, 0.7152, 0.0722);

void main() {
    // Pixels at or above the threshold get diagonal stripes that move with s_offset.
    vec4 color = sampleInput(v_TexCoord);
    float y = dot(color.rgb, LUMA);
    if (y >= s_Threshold) {
        float stripe = mod(gl_FragCoord.x + gl_FragCoord.y + s_offset, 16.0);
        fragColor = stripe < 8.0 ? vec4(0.0, 0.0, 0.0, 1.0) : vec4(1.0);
    } else {
        fragColor = color;
    }
}
