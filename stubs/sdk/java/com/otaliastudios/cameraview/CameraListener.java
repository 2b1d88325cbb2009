/* Stand-in for the otaliastudios CameraView SDK (see CameraView): the picture callback. */
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onPictureTaken(PictureResult result) {
    }
}
