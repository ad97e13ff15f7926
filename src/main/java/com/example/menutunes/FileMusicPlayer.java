package com.example.menutunes;

import java.io.IOException;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.class_3419;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC10;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.libc.LibCStdlib;

/**
 * Plays one imported OGG file on an OpenAL source in the game's current context. Client thread
 * only.
 */
public final class FileMusicPlayer {
    private static int source;
    private static int buffer;
    private static float volume;

    private FileMusicPlayer() {
    }

    public static boolean play(Path file, float volume) {
        stop();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            if (ALC10.alcGetCurrentContext() == 0L) {
                throw new IllegalStateException("No current OpenAL context");
            }
            IntBuffer channels = stack.mallocInt(1);
            IntBuffer rate = stack.mallocInt(1);
            ShortBuffer pcm = STBVorbis.stb_vorbis_decode_filename(file.toString(), channels, rate);
            if (pcm == null) {
                throw new IOException("Not a readable OGG Vorbis file");
            }
            buffer = AL10.alGenBuffers();
            AL10.alBufferData(buffer, channels.get(0) == 1 ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16, pcm, rate.get(0));
            LibCStdlib.free(pcm);
            source = AL10.alGenSources();
            AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
            AL10.alSourcef(source, AL10.AL_GAIN, volume);
            AL10.alSourcePlay(source);
            FileMusicPlayer.volume = volume;
            return true;
        } catch (Exception e) {
            MenuTunesLog.error("Could not play " + file, e);
            stop();
            return false;
        }
    }

    public static boolean isPlaying() {
        return source != 0;
    }

    /**
     * Releases the file once it has played out; until then keeps its gain at the volume given to
     * play times the game's music volume.
     */
    public static void tick(class_310 client) {
        if (source == 0) {
            return;
        }
        if (AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_STOPPED) {
            stop();
            return;
        }
        AL10.alSourcef(source, AL10.AL_GAIN, volume * client.field_1690.method_1630(class_3419.field_15253));
    }

    public static void stop() {
        if (source != 0) {
            AL10.alSourceStop(source);
            AL10.alDeleteSources(source);
            source = 0;
        }
        if (buffer != 0) {
            AL10.alDeleteBuffers(buffer);
            buffer = 0;
        }
    }
}
