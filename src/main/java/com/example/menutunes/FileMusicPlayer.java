/*
 * Plays one OGG Vorbis file at a time through OpenAL, apart from the game's sound system, keeping
 * its single source and buffer in static fields where zero means none. play decodes the whole file
 * and replaces what was playing; tick, called regularly, keeps the gain following the game's
 * option and releases the source once it stops; stop frees both handles at any time.
 */
package com.example.menutunes;

import static org.lwjgl.openal.AL10.*;

import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.class_3419;

import org.lwjgl.openal.AL;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.libc.LibCStdlib;

public final class FileMusicPlayer {
    private static int source;
    private static int buffer;
    private static float volume;

    public static boolean play(Path file, float volume) {
        stop();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Throws when the game has no sound device open.
            AL.getCapabilities();
            IntBuffer channels = stack.mallocInt(1);
            IntBuffer rate = stack.mallocInt(1);
            ShortBuffer pcm = STBVorbis.stb_vorbis_decode_filename(file.toString(), channels, rate);
            if (pcm == null) {
                throw new IllegalStateException("Not a readable OGG Vorbis file");
            }
            buffer = alGenBuffers();
            // Any channel count but one is sent as 16-bit stereo.
            alBufferData(buffer, channels.get(0) == 1 ? AL_FORMAT_MONO16 : AL_FORMAT_STEREO16, pcm, rate.get(0));
            // alBufferData copies the samples, so the block stb allocated with malloc is freed at
            // once.
            LibCStdlib.free(pcm);
            source = alGenSources();
            alSourcei(source, AL_BUFFER, buffer);
            alSourcef(source, AL_GAIN, volume);
            alSourcePlay(source);
            FileMusicPlayer.volume = volume;
            return true;
        } catch (Exception e) {
            MenuTunesLog.error("Could not play " + file, e);
            stop();
            return false;
        }
    }

    public static boolean isPlaying() {
        // Stays true after the sound ends until the next tick sees the stopped state.
        return source != 0;
    }

    public static void tick(class_310 client) {
        if (source == 0) {
            return;
        }
        if (alGetSourcei(source, AL_SOURCE_STATE) == AL_STOPPED) {
            stop();
            return;
        }
        // Gain is play's volume times the game's option for category field_15253, reapplied each
        // tick.
        alSourcef(source, AL_GAIN, volume * client.field_1690.method_1630(class_3419.field_15253));
    }

    public static void stop() {
        if (source != 0) {
            alSourceStop(source);
            alDeleteSources(source);
            source = 0;
        }
        if (buffer != 0) {
            alDeleteBuffers(buffer);
            buffer = 0;
        }
    }
}
