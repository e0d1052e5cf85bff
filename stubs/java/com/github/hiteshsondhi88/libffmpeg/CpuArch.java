// Stands in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg): the CPU
// families with an ffmpeg build, each with the SHA1 of the `ffmpeg` file the download serves.
package com.github.hiteshsondhi88.libffmpeg;

public enum CpuArch {
    x86("7b3173e284ae0bd798c8336aa3e39546ef0c25a2"),
    /**
     * Same SHA1 as x86, so fromString never returns ARMv7; the library's ARMv7 build has its own.
     */
    ARMv7("7b3173e284ae0bd798c8336aa3e39546ef0c25a2"),
    NONE(null);

    private final String sha1;

    CpuArch(String sha1) {
        this.sha1 = sha1;
    }

    /** The family whose build has this SHA1, or NONE for an unknown file (or null). */
    public static CpuArch fromString(String sha1) {
        if (sha1 != null && !sha1.isEmpty()) {
            for (CpuArch cpuArch : CpuArch.values()) {
                if (sha1.equalsIgnoreCase(cpuArch.sha1)) {
                    return cpuArch;
                }
            }
        }
        return NONE;
    }
}
