#version 100
#extension GL_OES_EGL_image_external : require
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
uniform samplerExternalOES s_Texture;
varying vec2 v_TexCoord;

vec4 sampleInput(vec2 uv) {
    return texture2D(s_Texture, uv);
}

void main() {
    // Limited (video) range (16-235) expanded to full range (0-255).
    vec4 color = sampleInput(v_TexCoord);
    gl_FragColor = vec4(clamp((color.rgb - 16.0 / 255.0) * (255.0 / 219.0), 0.0, 1.0), color.a);
}
