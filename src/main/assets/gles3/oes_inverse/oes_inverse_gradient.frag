#version 310 es
#extension GL_OES_EGL_image_external_essl3 : require
precision highp float;
uniform highp samplerExternalOES s_Texture;
in vec2 v_TexCoord;
out vec4 fragColor;

vec4 sampleInput(vec2 uv) {
    return texture(s_Texture, vec2(uv.x, 1.0 - uv.y));
}
const vec3 LUMA = vec3(0.2126, 0.7152, 0.0722);

void main() {
    // False colour: luma runs through blue, cyan, green, yellow to red.
    vec4 color = sampleInput(v_TexCoord);
    float y = dot(color.rgb, LUMA);
    vec3 ramp = clamp(vec3(1.5 - abs(4.0 * y - 3.0), 1.5 - abs(4.0 * y - 2.0), 1.5 - abs(4.0 * y - 1.0)), 0.0, 1.0);
    fragColor = vec4(ramp, color.a);
}
