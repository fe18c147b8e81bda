#version 100

attribute vec4 a_Position;
uniform mat4 p_Matrix;

void main() {
    gl_Position = p_Matrix * a_Position;
}
