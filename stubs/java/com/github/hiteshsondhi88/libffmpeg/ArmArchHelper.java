// Stands in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg): its native
// CPU probe is not rebuilt; the device's ABI name answers it.
package com.github.hiteshsondhi88.libffmpeg;

import android.os.Build;

public class ArmArchHelper {

    public String cpuArchFromJNI() {
        return Build.CPU_ABI;
    }

    public boolean isARM_v7_CPU(String cpuInfoString) {
        return cpuInfoString.contains("v7");
    }
}
