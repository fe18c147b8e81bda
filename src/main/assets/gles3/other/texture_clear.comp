#version 310 es
precision highp float;
layout(local_size_x = 16, local_size_y = 9) in;
// Clears the image at binding 0 to transparent black.
layout(rgba32f, binding = 0) writeonly uniform highp image2D target;

void main() {
    ivec2 pos = ivec2(gl_GlobalInvocationID.xy);
    if (pos.x < imageSize(target).x && pos.y < imageSize(target).y) {
        imageStore(target, pos, vec4(0.0));
    }
}
