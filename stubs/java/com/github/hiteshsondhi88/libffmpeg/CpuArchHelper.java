// Stands in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg): the ABI names
// the library knows, and the device's CPU family.
package com.github.hiteshsondhi88.libffmpeg;

import android.os.Build;

public class CpuArchHelper {

    public static String getx86CpuAbi() {
        return "x86";
    }

    public static String getx86_64CpuAbi() {
        return "x86_64";
    }

    public static String getArm64CpuAbi() {
        return "arm64-v8a";
    }

    public static String getArmeabiv7CpuAbi() {
        return "armeabi-v7a";
    }

    static CpuArch getCpuArch() {
        if (Build.CPU_ABI.equals(getx86CpuAbi()) || Build.CPU_ABI.equals(getx86_64CpuAbi())) {
            return CpuArch.x86;
        }
        else if (Build.CPU_ABI.equals(getArmeabiv7CpuAbi())) {
            ArmArchHelper armArchHelper = new ArmArchHelper();
            // cpuArchFromJNI here returns "armeabi-v7a", which contains "v7", so this branch
            // always gives ARMv7.
            if (armArchHelper.isARM_v7_CPU(armArchHelper.cpuArchFromJNI())) {
                return CpuArch.ARMv7;
            }
        }
        else if (Build.CPU_ABI.equals(getArm64CpuAbi())) {
            return CpuArch.ARMv7;
        }
        return CpuArch.NONE;
    }
}
