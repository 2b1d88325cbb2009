/* Stand-in for the otaliastudios CameraView SDK (see CameraView): told when a picture file is written. */
package com.otaliastudios.cameraview;

import androidx.annotation.Nullable;

import java.io.File;

public interface FileCallback {
    void onFileReady(@Nullable File file);
}
