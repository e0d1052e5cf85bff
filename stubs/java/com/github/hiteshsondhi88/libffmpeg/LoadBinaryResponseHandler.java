// Stands in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg): callbacks of
// FFmpeg.loadBinary.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
