#version 310 es
#extension GL_OES_EGL_image_external_essl3 : require
precision highp float;
precision highp int;
layout(local_size_x = 16, local_size_y = 9) in;
uniform highp samplerExternalOES s_Texture;

// One invocation per input pixel; false outside the picture.
bool samplePixel(out vec4 color, out ivec2 pos, out ivec2 size) {
    size = textureSize(s_Texture, 0);
    pos = ivec2(gl_GlobalInvocationID.xy);
    if (pos.x >= size.x || pos.y >= size.y) {
        return false;
    }
    vec2 uv = (vec2(pos) + 0.5) / vec2(size);
    uv.y = 1.0 - uv.y;
    color = clamp(texture(s_Texture, uv), 0.0, 1.0);
    return true;
}

// Vectorscope: each pixel is plotted at its Rec. 709 chroma (Cb to the right, Cr up), in its own
// colour, on the square image at binding 0.
layout(rgba32f, binding = 0) writeonly uniform highp image2D vectorScope;

void main() {
    vec4 color;
    ivec2 pos;
    ivec2 size;
    if (!samplePixel(color, pos, size)) {
        return;
    }
    float cb = dot(color.rgb, vec3(-0.1146, -0.3854, 0.5));
    float cr = dot(color.rgb, vec3(0.5, -0.4542, -0.0458));
    vec2 scope = vec2(imageSize(vectorScope) - 1);
    ivec2 target = ivec2(round((vec2(cb, cr) + 0.5) * scope));
    imageStore(vectorScope, target, vec4(color.rgb, 1.0));
}
