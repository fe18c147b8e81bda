#version 310 es
layout(location = 0) in vec4 a_Position;
uniform mat4 p_Matrix;

void main() {
    gl_Position = p_Matrix * a_Position;
}
