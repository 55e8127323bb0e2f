#version 150
// Places a destroyer vertex: ViewTransform holds the camera's rotation and the ship's placement.
// The view-space position goes on to the fragment shader's test against the scene's depth.
in vec3 Position;
in vec2 UV;
in float Shade;
uniform mat4 ViewTransform;
uniform mat4 Projection;
out vec3 viewPosition;
out vec2 uv;
out float shade;

void main() {
    vec4 view = ViewTransform * vec4(Position, 1.0);
    viewPosition = view.xyz;
    uv = UV;
    shade = Shade;
    gl_Position = Projection * view;
}
