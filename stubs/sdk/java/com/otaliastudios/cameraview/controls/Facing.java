/* Stand-in for the otaliastudios CameraView SDK (see CameraView): which camera faces the scene. */
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK, FRONT
}
