#version 310 es
// Position in pixels, mapped to clip space by p_Matrix; the texture coordinate passes through.
layout(location = 0) in vec4 a_Position;
layout(location = 1) in vec2 a_TexCoord;
uniform mat4 p_Matrix;
out vec2 v_TexCoord;

void main() {
    gl_Position = p_Matrix * a_Position;
    v_TexCoord = a_TexCoord;
}
